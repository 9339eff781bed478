/*
 * Shared constants: a storage folder path built from the external storage root, a map style file
 * name, status strings and the event type checked by the alarm company list when the monitored
 * area changes.
 */
package com.zenvobex.mobile.poms.constant;

import android.os.Environment;

import com.zenvobex.mobile.constant.ConstantBase;

public class Constant extends ConstantBase {
    /**
     * Built once when the class loads, from the external storage path with the folder name
     * appended.
     */
    public static String FILE_DIR = Environment.getExternalStorageDirectory().getPath() + "/FpiPoms/";
    public static final String BAIDU_MAP_NAME = "custom_config_roadcolor.txt";

    /**
     * Status keys; the comment beside each gives its meaning.
     */
    public static String NORMAL = "normal";//正常
    public static String PROOF = "overproof";//超限
    public static String BREAK = "break";//断流
    public static String BLOCKUP = "blockup";//堵塞
    public static String ABNORMAL = "abnormal";//异常
    public static String NONE = "none";//无设备

    public static final String EVENT_SWITCH_MONITOR = "switchMonitor";
}
