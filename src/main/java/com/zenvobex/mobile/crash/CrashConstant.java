/*
 * Static crash-log settings: a save flag and a folder under external storage.
 */
package com.zenvobex.mobile.crash;

import android.os.Environment;

/**
 * 崩溃日志的保存位置
 */
public class CrashConstant {
    //是否保存日志
    public static boolean SAVE = false;
    public static String CRASH_ROOT = Environment.getExternalStorageDirectory().getPath() + "/";
    public static String CRASH_DIR = "Crash";
    /**
     * Computed once when the class loads, so later changes to CRASH_ROOT or CRASH_DIR do not
     * change it.
     */
    public static String CRASH_PATH = CRASH_ROOT + CRASH_DIR;
}
