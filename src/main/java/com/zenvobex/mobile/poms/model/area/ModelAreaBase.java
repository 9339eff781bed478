/*
 * Carries two string flags for an area node; setters store the string as given and getters return
 * it, null until set, with no check that values are 1 or 0.
 */
package com.zenvobex.mobile.poms.model.area;

import com.zenvobex.mobile.bean.ModelBase;

public class ModelAreaBase extends ModelBase{
    private String hasChild;//是否有子类标志
    private String isSelect;//值：1表示被选择了，0表示没有选择

    public String getHasChild() {
        return hasChild;
    }

    public void setHasChild(String hasChild) {
        this.hasChild = hasChild;
    }

    public String getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(String isSelect) {
        this.isSelect = isSelect;
    }
}
