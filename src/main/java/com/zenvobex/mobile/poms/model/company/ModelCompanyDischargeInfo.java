/*
 * Holds a company's allowed and already-discharged yearly amounts as strings and derives the used
 * fraction from them in getPercentDouble.
 */
package com.zenvobex.mobile.poms.model.company;

import com.zenvobex.mobile.bean.ModelBase;
import com.zenvobex.mobile.utils.NumberUtil;

/**
 * 企业当年排放信息：可排放总量与已排放量。
 */
public class ModelCompanyDischargeInfo extends ModelBase {

    private String total;//可排放总量
    private String alreadyTotal;//已排放量
    private String unit;//单位

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getAlreadyTotal() {
        return alreadyTotal;
    }

    public void setAlreadyTotal(String alreadyTotal) {
        this.alreadyTotal = alreadyTotal;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * 已排放量占可排放总量的比例，1.0 即 100%；总量缺失、为 0 或不是数字时返回 0。
     */
    public double getPercentDouble() {
        double dTotal = NumberUtil.parseDouble(total);
        // Zero would divide by zero and a negative total gives no meaningful fraction, so both
        // return 0.
        if (dTotal <= 0) {
            return 0;
        }
        // The result is not capped: alreadyTotal 30 over total 120 gives 0.25, while 150 over 100
        // gives 1.5.
        return NumberUtil.parseDouble(alreadyTotal) / dTotal;
    }
}
