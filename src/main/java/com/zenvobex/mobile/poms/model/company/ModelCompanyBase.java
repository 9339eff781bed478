/*
 * Plain string holder for a company's core fields: pollution source code, update time, status
 * keyword, online flag, coordinates and networking rate. Nothing is parsed or checked here, so
 * coordinates and rate stay text and any numeric or map use has to parse them first. Identity
 * comes from the inherited id and name.
 */
package com.zenvobex.mobile.poms.model.company;

import com.zenvobex.mobile.bean.ModelBase;

/**
 * 企业基本信息，列表、地图和详情共用。
 */
public class ModelCompanyBase extends ModelBase {

    private String code;//污染源编号
    private String time;//更新时间
    /**
     * Stored exactly as received; no keyword outside the listed set is rejected.
     */
    private String status;//状态：normal、overproof、break、blockup、abnormal、none
    private String connect;//联网：0 断线，1 在线
    private String latitude;//纬度
    private String longitude;//经度
    /**
     * No range or format is enforced on this value.
     */
    private String rate;//联网率

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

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

    public String getConnect() {
        return connect;
    }

    public void setConnect(String connect) {
        this.connect = connect;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }
}
