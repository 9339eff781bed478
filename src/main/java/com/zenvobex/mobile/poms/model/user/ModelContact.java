/*
 * A contact person: name from the inherited base, plus a mobile number kept as a string.
 */
package com.zenvobex.mobile.poms.model.user;

import com.zenvobex.mobile.bean.ModelBase;

/**
 * 负责人：name 为姓名。
 */
public class ModelContact extends ModelBase {

    private String mobile;//手机号

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
