/*
 * Core outlet fields: status, online flag and update time, all strings, with the inherited id and
 * name identifying the outlet.
 */
package com.zenvobex.mobile.poms.model.port;

import com.zenvobex.mobile.bean.ModelBase;

/**
 * 排口基本信息：id、name 为排口的。
 */
public class ModelPortBase extends ModelBase {

    private String status;//状态
    private String connect;//联网：0 断线，1 在线
    private String time;//更新时间

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getConnect() {
        return connect;
    }

    public void setConnect(String connect) {
        this.connect = connect;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
