/*
 * A monitoring factor with its unit and a selection flag; id and name come from the inherited
 * base.
 */
package com.zenvobex.mobile.poms.model.factor;

import com.zenvobex.mobile.bean.ModelBase;

/**
 * 监测因子。
 */
public class ModelFactor extends ModelBase {

    private String unit;//单位
    /**
     * A text flag rather than a boolean, so a selection check compares strings.
     */
    private String isSelect;//1 表示选中

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(String isSelect) {
        this.isSelect = isSelect;
    }
}
