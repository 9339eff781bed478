/*
 * Holds the app name in a public, non-final static field that other code may assign.
 */
package com.zenvobex.mobile.constant;

public class ConstantBase {
    public static String APP_NAME = "";
}
