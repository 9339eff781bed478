/*
 * Event object that carries only a type string, which receivers use to tell events apart.
 */
package com.zenvobex.mobile.poms.model;

/**
 * EventBus 事件。
 */
public class EModel {

    private String type;//事件类型，如 switchMonitor

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
