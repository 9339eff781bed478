/*
 * Extends ModelBase with a string value placed beside the inherited id and name.
 */
package com.zenvobex.mobile.bean;

/**
 * 名称/值
 */
public class ModelName extends ModelBase {
    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
