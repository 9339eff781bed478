/*
 * Serializable pair of strings. Any parsing of the time or value into dates or numbers is left to
 * the code that reads them.
 */
package com.zenvobex.mobile.bean;

import java.io.Serializable;

/**
 * 时间/值（图表的点）
 */
public class ModelValue implements Serializable {
    private String time;
    private String value;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
