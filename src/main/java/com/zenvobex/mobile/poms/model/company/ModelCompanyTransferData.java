/*
 * Holds three transfer-related rates and a time for a company, all as strings stored and returned
 * unchanged, so any numeric parsing or percentage formatting is left to the caller.
 */
package com.zenvobex.mobile.poms.model.company;

import com.zenvobex.mobile.bean.ModelBase;

public class ModelCompanyTransferData extends ModelBase{

    /**
     * Rates are not range-checked or converted here; null means not set.
     */
    private String rateTransfer;//传输率(实时传输率)
    private String rateValid;//有效率
    private String rateTransferValid;//传输有效率
    private String time;

    public String getRateTransfer() {
        return rateTransfer;
    }

    public void setRateTransfer(String rateTransfer) {
        this.rateTransfer = rateTransfer;
    }

    public String getRateValid() {
        return rateValid;
    }

    public void setRateValid(String rateValid) {
        this.rateValid = rateValid;
    }

    public String getRateTransferValid() {
        return rateTransferValid;
    }

    public void setRateTransferValid(String rateTransferValid) {
        this.rateTransferValid = rateTransferValid;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
