/*
 * Serializable base model holding an id and a name. Subclasses inherit both fields and the
 * Serializable marker that SerialUtil's object streams need.
 */
package com.zenvobex.mobile.bean;

import java.io.Serializable;

/**
 * 所有模型的基类
 */
public class ModelBase implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
