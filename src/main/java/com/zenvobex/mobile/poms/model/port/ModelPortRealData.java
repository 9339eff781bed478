/*
 * Snapshot of an outlet's live data: the data time, the outlet status and one ModelFactorPort per
 * factor with its value, unit and status.
 */
package com.zenvobex.mobile.poms.model.port;

import com.zenvobex.mobile.bean.ModelBase;
import com.zenvobex.mobile.poms.model.factor.ModelFactorPort;

import java.util.ArrayList;

/**
 * 排口实时数据。
 */
public class ModelPortRealData extends ModelBase {

    private String time;//数据时间
    private String status;//排口状态
    /**
     * Has no initial list, so it stays null until setDatas is called.
     */
    private ArrayList<ModelFactorPort> datas;//各因子实时数据

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ArrayList<ModelFactorPort> getDatas() {
        return datas;
    }

    public void setDatas(ArrayList<ModelFactorPort> datas) {
        this.datas = datas;
    }
}
