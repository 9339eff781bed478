/*
 * Live reading of one factor at an outlet: value, unit and status kept as strings, with the
 * inherited id and name naming the factor; ModelPortRealData holds a list of these.
 */
package com.zenvobex.mobile.poms.model.factor;

import com.zenvobex.mobile.bean.ModelBase;

/**
 * 排口某因子的一条实时数据：id、name 为因子的。
 */
public class ModelFactorPort extends ModelBase {

    private String value;//实时值
    private String unit;//单位
    private String status;//状态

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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
