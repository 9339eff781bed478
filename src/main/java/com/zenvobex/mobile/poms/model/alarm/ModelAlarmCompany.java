/*
 * Alarm summary for one company: alarm count and latest alarm time, both kept as strings, with
 * identity from the inherited id and name.
 */
package com.zenvobex.mobile.poms.model.alarm;

import com.zenvobex.mobile.bean.ModelBase;

/**
 * 一家企业的报警汇总：id、name 为企业的。
 */
public class ModelAlarmCompany extends ModelBase {

    private String num;//报警数
    private String time;//最新报警时间

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
