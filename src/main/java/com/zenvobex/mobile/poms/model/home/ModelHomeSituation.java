/*
 * Carries the home-page figures: alarm counts, status counts, an outlet count and a rate, all as
 * strings. Every getter returns its field unchanged, so unset values read as null.
 */
package com.zenvobex.mobile.poms.model.home;

import com.zenvobex.mobile.bean.ModelBase;

/**
 * 首页面系统信息和底部按钮相应的数目
 */
public class ModelHomeSituation extends ModelBase {
    /**
     * Unlike ModelCompanyGistDto, whose count getters turn null into "0", these getters pass null
     * through, so a caller that shows or parses a count must guard against null itself.
     */
    private String numOverproof;//超标报警数
    private String numBlockUp;//堵塞报警总数
    private String numTotal;
    private String numNormal;
    private String numAbnormal;
    private String numBreak;
    private String numPort;

    /**
     * Stored as a string with no range check; an unset rate is returned as null.
     */
    private String rate;//系统在线率


    public String getNumOverproof() {
        return numOverproof;
    }

    public void setNumOverproof(String numOverproof) {
        this.numOverproof = numOverproof;
    }

    public String getNumBlockUp() {
        return numBlockUp;
    }

    public void setNumBlockUp(String numBlockUp) {
        this.numBlockUp = numBlockUp;
    }

    public String getNumTotal() {
        return numTotal;
    }

    public void setNumTotal(String numTotal) {
        this.numTotal = numTotal;
    }

    public String getNumNormal() {
        return numNormal;
    }

    public void setNumNormal(String numNormal) {
        this.numNormal = numNormal;
    }

    public String getNumAbnormal() {
        return numAbnormal;
    }

    public void setNumAbnormal(String numAbnormal) {
        this.numAbnormal = numAbnormal;
    }

    public String getNumBreak() {
        return numBreak;
    }

    public void setNumBreak(String numBreak) {
        this.numBreak = numBreak;
    }

    public String getNumPort() {
        return numPort;
    }

    public void setNumPort(String numPort) {
        this.numPort = numPort;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }
}
