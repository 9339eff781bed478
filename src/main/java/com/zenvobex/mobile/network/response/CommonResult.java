/*
 * Gson fills this class from each server reply. isSuccess checks the code, and getObject and
 * getList convert the retained data element into the caller's type with one shared Gson instance.
 */
package com.zenvobex.mobile.network.response;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;

/**
 * 服务器返回的统一结构：{"code":"0","message":"...","data":...}，code为"0"表示成功
 */
public class CommonResult {
    private static final Gson GSON = new Gson();

    private String code;
    private String message;
    //保持原始JSON，数字不会变成double
    private JsonElement data;

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return "0".equals(code);
    }

    /**
     * data转为对象；String.class时返回文本
     */
    public <T> T getObject(Class<T> clazz) {
        // Absent data and JSON null both give null rather than an empty object.
        if (data == null || data.isJsonNull()) {
            return null;
        }
        return GSON.fromJson(data, clazz);
    }

    /**
     * data转为列表，data为空时返回空列表
     */
    public <T> ArrayList<T> getList(Class<T> clazz) {
        ArrayList<T> list = new ArrayList<>();
        if (data == null || data.isJsonNull()) {
            return list;
        }
        // getAsJsonArray throws IllegalStateException when data is an object or a primitive, so
        // this method suits array data only.
        for (JsonElement element : data.getAsJsonArray()) {
            list.add(GSON.fromJson(element, clazz));
        }
        return list;
    }
}
