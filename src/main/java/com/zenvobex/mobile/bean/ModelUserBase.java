/*
 * User model that BaseApplication keeps as the current user and saves through SerialUtil. A new
 * instance, returned when nothing is saved, has every field null.
 */
package com.zenvobex.mobile.bean;

/**
 * 用户
 */
public class ModelUserBase extends ModelBase {
    private String userName;
    private String password;
    private String sessionId;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
