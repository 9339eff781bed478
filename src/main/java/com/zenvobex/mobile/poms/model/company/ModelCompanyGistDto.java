/*
 * Summary of alarm and status counts plus a list of company entries. Counts are stored unchanged
 * by the setters and only normalized on read, so an unset count reads as "0" while the company
 * list stays null until setDatas is called. The list is held by reference, so mutating the
 * returned list changes this object.
 */
package com.zenvobex.mobile.poms.model.company;

import com.zenvobex.mobile.bean.ModelBase;

import java.util.ArrayList;

public class ModelCompanyGistDto extends ModelBase{
	private String numOverproof;//超标报警数
    private String numBlockUp;//堵塞报警总数
    private String numTotal;
    private String numNormal;
    private String numAbnormal;
    private String numBreak;

    private ArrayList<ModelCompanyBase> datas; //企业信息列表

    public String getNumOverproof() {
        // Returns "0" for null, e.g. after no set or after setNumOverproof(null); an empty or
        // non-numeric string is returned as is. The other five count getters below follow the same
        // rule.
        return numOverproof==null?"0":numOverproof;
    }

    public void setNumOverproof(String numOverproof) {
        this.numOverproof = numOverproof;
    }

    public String getNumBlockUp() {
        return numBlockUp==null?"0":numBlockUp;
    }

    public void setNumBlockUp(String numBlockUp) {
        this.numBlockUp = numBlockUp;
    }

    public String getNumTotal() {
        return numTotal==null?"0":numTotal;
    }

    public void setNumTotal(String numTotal) {
        this.numTotal = numTotal;
    }

    public String getNumNormal() {
        return numNormal==null?"0":numNormal;
    }

    public void setNumNormal(String numNormal) {
        this.numNormal = numNormal;
    }

    public String getNumAbnormal() {
        return numAbnormal==null?"0":numAbnormal;
    }

    public void setNumAbnormal(String numAbnormal) {
        this.numAbnormal = numAbnormal;
    }

    public String getNumBreak() {
        return numBreak==null?"0":numBreak;
    }

    public void setNumBreak(String numBreak) {
        this.numBreak = numBreak;
    }

    /**
     * No default applies here: a list that was never set reads as null.
     */
    public ArrayList<ModelCompanyBase> getDatas() {
        return datas;
    }

    public void setDatas(ArrayList<ModelCompanyBase> datas) {
        this.datas = datas;
    }
}
