/*
 * Bundles a time label, a list of items and a factor; all three are plain references, set and read
 * independently, and null until their setter runs.
 */
package com.zenvobex.mobile.poms.model.company;

import com.zenvobex.mobile.bean.ModelBase;
import com.zenvobex.mobile.poms.model.factor.ModelFactor;

import java.util.ArrayList;

public class ModelCompanyHeavyDto extends ModelBase{
    private String time;//时间
    private ArrayList<ModelCompanyHeavyItem> datas;//根据因子发散的值

    /**
     * Set separately from datas; no code here ties the factor to the items in the list.
     */
    private ModelFactor modelFactor;

    public ModelFactor getModelFactor() {
        return modelFactor;
    }

    public void setModelFactor(ModelFactor modelFactor) {
        this.modelFactor = modelFactor;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public ArrayList<ModelCompanyHeavyItem> getDatas() {
        return datas;
    }

    public void setDatas(ArrayList<ModelCompanyHeavyItem> datas) {
        this.datas = datas;
    }
}
