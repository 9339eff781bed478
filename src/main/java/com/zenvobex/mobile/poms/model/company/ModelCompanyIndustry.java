/*
 * Holds two option lists, one for management units and one for industry types, and the option
 * currently chosen from each. All four fields start null and are replaced whole by their setters;
 * Type is the id and name pair shared by both lists and both selections.
 */
package com.zenvobex.mobile.poms.model.company;

import java.util.ArrayList;

public class ModelCompanyIndustry{
    private ArrayList<Type> manage;
    private ArrayList<Type> industry;

    /**
     * Each selection is a separate reference: setting it does not check that it appears in its
     * list, nor does it change the list.
     */
    private Type selectManage;//当前页面选择的管理单位
    private Type selectIndustry;//当前页面选择行业类型

    public ArrayList<Type> getIndustry() {
        return industry;
    }

    public void setIndustry(ArrayList<Type> industry) {
        this.industry = industry;
    }

    public ArrayList<Type> getManage() {
        return manage;
    }

    public void setManage(ArrayList<Type> manage) {
        this.manage = manage;
    }

    public Type getSelectIndustry() {
        return selectIndustry;
    }

    public void setSelectIndustry(Type selectIndustry) {
        this.selectIndustry = selectIndustry;
    }

    public Type getSelectManage() {
        return selectManage;
    }

    public void setSelectManage(Type selectManage) {
        this.selectManage = selectManage;
    }

    /**
     * Static, so instances are built without an outer ModelCompanyIndustry; id and name are
     * package-visible and null until set.
     */
    public static class Type{
        String id;
        String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

}
