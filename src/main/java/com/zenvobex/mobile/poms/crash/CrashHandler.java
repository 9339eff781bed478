/*
 * Installs one eager singleton as the process-wide default uncaught-exception handler and keeps
 * whichever handler was set before. On a crash it may first write a UTF-8 log (time, app version,
 * device, Android release, stack trace) to a new file under CrashConstant.CRASH_PATH. It then
 * passes the same thread and throwable on to the earlier handler. setCrashHanler must run before
 * any crash can be caught this way.
 */
package com.zenvobex.mobile.poms.crash;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.zenvobex.mobile.base.BaseApplication;
import com.zenvobex.mobile.crash.CrashConstant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 未捕获异常处理：CrashConstant.SAVE 为 true 时把日志（时间、版本、设备、堆栈）
 * 写到 CrashConstant.CRASH_PATH 下的新文件，再交给原来的处理器。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";
    private static CrashHandler mInstance = new CrashHandler();
    // 原来的处理器
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return mInstance;
    }

    public void setCrashHanler(Context context) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // 再次设置时不能把自己当作原来的处理器
        if (current != this) {
            // Without this check a second call would store this handler as its own predecessor,
            // and uncaughtException would call itself endlessly.
            mDefaultHandler = current;
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (CrashConstant.SAVE) {
            // Saving happens first, on the crashing thread, so the file is written before the
            // earlier handler runs.
            saveCrashInfo(ex);
        }
        // With no earlier handler, handling ends after the optional save.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    /**
     * 文件名含时间，如 crash-20261201-083015-123.log
     */
    private void saveCrashInfo(Throwable ex) {
        // One Date feeds both the time line and the file name, so the two always match.
        Date now = new Date();
        StringBuilder sb = new StringBuilder();
        sb.append("time: ").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(now)).append("\n");
        sb.append("version: ").append(BaseApplication.mVersionName).append("\n");
        sb.append("device: ").append(Build.MANUFACTURER).append(" ").append(Build.MODEL).append("\n");
        sb.append("android: ").append(Build.VERSION.RELEASE).append(" (sdk ").append(Build.VERSION.SDK_INT).append(")\n");
        sb.append("\n");
        Writer stackWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stackWriter);
        ex.printStackTrace(printWriter);
        printWriter.close();
        sb.append(stackWriter.toString());

        // Millisecond precision keeps two crashes in the same second from sharing a file name.
        String fileName = "crash-" + new SimpleDateFormat("yyyyMMdd-HHmmss-SSS", Locale.getDefault()).format(now) + ".log";
        File dir = new File(CrashConstant.CRASH_PATH);
        if (!dir.exists()) {
            // If the folder still can't be made, opening the file throws and the IOException
            // branch below logs it.
            dir.mkdirs();
        }
        OutputStreamWriter writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(new File(dir, fileName)), "UTF-8");
            writer.write(sb.toString());
        } catch (IOException e) {
            // An IOException while writing is only logged, so it doesn't stop the crash from
            // reaching the earlier handler.
            Log.e(TAG, "保存崩溃日志失败", e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    Log.e(TAG, "保存崩溃日志失败", e);
                }
            }
        }
    }
}
