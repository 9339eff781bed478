/*
 * Writes and reads single objects with Java serialization, one file per name, in the directory
 * that BaseApplication.getInstance provides. The application's onCreate must therefore have run
 * first. Failures are printed and swallowed: a save gives no signal, and a read returns null.
 */
package com.zenvobex.mobile.cache;

import com.zenvobex.mobile.base.BaseApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 以序列化方式把对象存到应用files目录下，文件名即key
 */
public class SerialUtil {

    public static void saveObjectByName(String name, Object object) {
        File file = new File(BaseApplication.getInstance().getFilesDir(), name);
        ObjectOutputStream out = null;
        try {
            // Opening the output stream truncates any earlier file, so each save replaces the
            // previous object. The object graph must be Serializable, or writeObject throws into
            // the catch.
            out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeObject(object);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally also flushes the buffered data. out stays null when the file
            // could not be opened.
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 没有或读取失败时返回null
     */
    public static Object readObjectByName(String name) {
        File file = new File(BaseApplication.getInstance().getFilesDir(), name);
        // A missing file returns null without printing anything.
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            // Any failure, including a stored class that no longer matches, is caught below and
            // returned as null. Callers cannot tell a bad file from a missing one.
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
