// Stand-in (written for this project) for com.pgyersdk.update.PgyUpdateManager, the update check
// of an app-distribution service's SDK. It asks the update service named by the system property
// poms.update, which answers plain JSON
// {"versionCode":N,"versionName":"…","releaseNote":"…","downloadURL":"…"}, and tells the listener
// on the main thread whether that build is newer than the installed one. No setting, no answer or
// a bad answer: no update.
package com.pgyersdk.update;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PgyUpdateManager {

    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    // 正在等的那次检查；unregister() 后为 null，晚到的答复丢掉
    private static Object sPending;

    /**
     * @param authority 替身不用
     */
    public static void register(Activity activity, String authority, final UpdateManagerListener listener) {
        final Object request = new Object();
        sPending = request;
        final String url = System.getProperty("poms.update");
        if (TextUtils.isEmpty(url)) {
            answer(request, listener, null);
            return;
        }
        final Context context = activity.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = null;
                try {
                    JSONObject latest = new JSONObject(get(url));
                    int installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                    if (latest.getInt("versionCode") > installed) {
                        JSONObject data = new JSONObject();
                        data.put("versionName", latest.optString("versionName"));
                        data.put("releaseNote", latest.optString("releaseNote"));
                        data.put("downloadURL", latest.optString("downloadURL"));
                        JSONObject json = new JSONObject();
                        json.put("code", "0");
                        json.put("data", data);
                        result = json.toString();
                    }
                } catch (Exception e) {
                    result = null;
                }
                answer(request, listener, result);
            }
        }).start();
    }

    public static void unregister() {
        sPending = null;
    }

    /**
     * 在主线程回答；result 为 null 表示没有更新
     */
    private static void answer(final Object request, final UpdateManagerListener listener, final String result) {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                if (sPending != request) {
                    return;
                }
                sPending = null;
                if (result != null) {
                    listener.onUpdateAvailable(result);
                } else {
                    listener.onNoUpdateAvailable();
                }
            }
        });
    }

    private static String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
