/*
 * Holds the server base address in a mutable static that RetrofitManager rereads on every
 * getRetrofit call.
 */
package com.zenvobex.mobile.constant;

public class ServerUrl {
    //服务器根地址，RetrofitManager使用
    public static String BASE_URL = "";
}
