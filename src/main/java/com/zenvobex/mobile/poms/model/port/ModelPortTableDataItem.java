/*
 * One table row: a time label plus one string per column.
 */
package com.zenvobex.mobile.poms.model.port;

import com.zenvobex.mobile.bean.ModelBase;

import java.util.ArrayList;

/**
 * 排口表格的一行。
 */
public class ModelPortTableDataItem extends ModelBase {

    private String time;//时间
    /**
     * Column i lines up with title i, so both lists need the same length and order.
     */
    private ArrayList<String> datas;//各列的值，顺序同 ModelPortTableData 的 titles

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public ArrayList<String> getDatas() {
        return datas;
    }

    public void setDatas(ArrayList<String> datas) {
        this.datas = datas;
    }
}
