/*
 * One outlet alarm record: the factor that alarmed, its measured value with unit, and the alarm
 * time, all kept as strings, with the inherited id and name identifying the outlet.
 */
package com.zenvobex.mobile.poms.model.alarm;

import com.zenvobex.mobile.bean.ModelBase;

/**
 * 一条排口报警：id、name 为排口的，PortDetailActivity 以此打开排口。
 */
public class ModelAlarmPort extends ModelBase {

    private String factor;//报警因子
    /**
     * Kept as text, so any numeric use must parse it first.
     */
    private String value;//监测值
    private String unit;//单位
    private String time;//报警时间

    public String getFactor() {
        return factor;
    }

    public void setFactor(String factor) {
        this.factor = factor;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
