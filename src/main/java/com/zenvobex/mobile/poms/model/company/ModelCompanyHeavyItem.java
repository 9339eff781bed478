/*
 * One row of the heavy-discharger ranking: rank, discharged amount with unit, a rate value for bar
 * length and a bar colour string, all stored exactly as given with no parsing.
 */
package com.zenvobex.mobile.poms.model.company;

import com.zenvobex.mobile.bean.ModelBase;

/**
 * 排污大户排行的一行：id、name 为企业的。
 */
public class ModelCompanyHeavyItem extends ModelBase {

    private String rank;//排名
    private String num;//排放量
    private String unit;//单位
    private String rate;//占比值，用于条形长度
    /**
     * Kept as a string like the example; turning it into a colour value is left to whoever draws
     * the bar.
     */
    private String color;//条形颜色，如 #FB0006

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
