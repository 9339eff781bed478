/*
 * Extends the base company model with a list of named outlet entries, a contact and an outlet type
 * string; each field is a plain reference, null until its setter is called.
 */
package com.zenvobex.mobile.poms.model.company;

import com.zenvobex.mobile.bean.ModelName;
import com.zenvobex.mobile.poms.model.user.ModelContact;

import java.util.ArrayList;

public class ModelCompanyInfo extends ModelCompanyBase{
    /**
     * Held by reference; the setter keeps the caller's list itself.
     */
    private ArrayList<ModelName> datas;//排口信息
    private ModelContact contact;//负责人信息
    private String portType;

    public String getPortType() {
        return portType;
    }

    public void setPortType(String portType) {
        this.portType = portType;
    }

    public ModelContact getContact() {
        return contact;
    }

    public void setContact(ModelContact contact) {
        this.contact = contact;
    }

    public ArrayList<ModelName> getDatas() {
        return datas;
    }

    public void setDatas(ArrayList<ModelName> datas) {
        this.datas = datas;
    }
}
