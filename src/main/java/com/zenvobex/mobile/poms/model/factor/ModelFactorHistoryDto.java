/*
 * History series for one factor: total, data unit, the factor itself and a list of time/value
 * points, plus a request-type tag used to tell which request a result answers. The points are
 * ModelValue items, the same type StackedGraphView draws bars from.
 */
package com.zenvobex.mobile.poms.model.factor;

import com.zenvobex.mobile.bean.ModelBase;
import com.zenvobex.mobile.bean.ModelValue;

import java.util.ArrayList;

/**
 * 因子历史数据；type 由 CompanyPresenter 按请求时的类型设置。
 */
public class ModelFactorHistoryDto extends ModelBase {

    private String total;//排放总量
    private String dataUnit;//数据单位
    private ModelFactor modelFactor;//因子
    /**
     * StackedGraphView.setData draws no bars when given an empty list.
     */
    private ArrayList<ModelValue> datas;//历史数据
    private String type;//请求类型：area、company、portFactor、portValue

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getDataUnit() {
        return dataUnit;
    }

    public void setDataUnit(String dataUnit) {
        this.dataUnit = dataUnit;
    }

    public ModelFactor getModelFactor() {
        return modelFactor;
    }

    public void setModelFactor(ModelFactor modelFactor) {
        this.modelFactor = modelFactor;
    }

    public ArrayList<ModelValue> getDatas() {
        return datas;
    }

    public void setDatas(ArrayList<ModelValue> datas) {
        this.datas = datas;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
