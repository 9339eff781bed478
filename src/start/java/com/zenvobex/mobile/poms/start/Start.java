/*
 * Launches the app's launcher activity under Robolectric, pointed at a local server, and prints
 * what its screen shows. Before any test runs, startServer starts PomsStubServer and publishes its
 * two URLs through the poms.server and poms.update system properties; stopServer shuts the server
 * down afterwards. start resolves the launcher activity from the package manager and builds it. It
 * then waits for a dialog, prints the visible texts sorted by screen position, and finally prints
 * the title, message and buttons of any dialog that is showing.
 */
package com.zenvobex.mobile.poms.start;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubs.server.PomsStubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * 应用的启动:在本机 127.0.0.1 上起替身服务器,用 poms.server / poms.update 指向它,
 * 由 Robolectric 作为宿主按清单创建 MainApplication 并打开启动 Activity,
 * 然后从上到下打印屏幕上的文字,结束后不留任何进程。
 * 运行:mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    private static PomsStubServer mServer;

    @BeforeClass
    public static void startServer() throws Exception {
        mServer = PomsStubServer.start(0);
        // The properties are set here, before start builds the activity, so they are already in
        // place when the app starts up.
        System.setProperty("poms.server", mServer.getUrl());
        System.setProperty("poms.update", mServer.getUpdateUrl());
    }

    @AfterClass
    public static void stopServer() {
        mServer.stop();
    }

    @Test
    public void start() throws Exception {
        // 按清单里的 MAIN/LAUNCHER 找到启动 Activity
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launch intent's component gives the launcher class name; asSubclass throws
        // ClassCastException if that class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class);
        // setup drives the activity through create, start and resume, and makes it visible.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // 等更新检查的回答(最多 3 秒)
        for (int i = 0; i < 60 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            // Each pass runs the tasks queued on the main looper, then sleeps 50ms so background
            // work can post its result; 60 passes × 50ms gives the cap.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // One more idle pass, so work posted during the last sleep is applied even when no dialog
        // arrived.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + activity.getClass().getSimpleName() + " ==");
        printTexts(activity.getWindow().getDecorView());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // isShowing keeps a dialog that was already dismissed out of the output.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== 对话框 ==");
            System.out.println(shadowOf(dialog).getTitle());
            System.out.println(shadowOf(dialog).getMessage());
            // Prints the negative button before the positive one, and prints a button only if the
            // dialog has it.
            for (int which : new int[]{AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
                if (dialog.getButton(which) != null) {
                    System.out.println("[" + dialog.getButton(which).getText() + "]");
                }
            }
        }
    }

    /**
     * 按屏幕位置从上到下、从左到右打印可见的文字
     */
    private static void printTexts(View root) {
        // keys.get(i) holds {y, x} for texts.get(i). The two lists stay parallel, so a list of
        // indices is sorted instead of the pairs.
        List<long[]> keys = new ArrayList<>();
        List<String> texts = new ArrayList<>();
        collect(root, keys, texts);
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < keys.size(); i++) {
            order.add(i);
        }
        // Orders by y, then by x: keys {40,300}, {80,0} and {40,10} print as {40,10}, {40,300},
        // {80,0}. Collections.sort is stable, so texts at equal positions keep their tree order.
        Collections.sort(order, (a, b) -> keys.get(a)[0] != keys.get(b)[0]
                ? Long.compare(keys.get(a)[0], keys.get(b)[0]) : Long.compare(keys.get(a)[1], keys.get(b)[1]));
        for (int i : order) {
            System.out.println(texts.get(i));
        }
    }

    private static void collect(View view, List<long[]> keys, List<String> texts) {
        // isShown is false when this view or any ancestor is not visible, so returning here skips
        // a hidden subtree as a whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            String text = tv.getText().toString();
            if (tv.getTransformationMethod() instanceof PasswordTransformationMethod) {
                // Replaces each character of a password field with a dot; "." in the regex does
                // not match line terminators.
                text = text.replaceAll(".", "•");
            }
            if (text.isEmpty() && tv.getHint() != null) {
                // An empty field is printed as its hint in parentheses.
                text = "(" + tv.getHint() + ")";
            }
            if (!text.isEmpty()) {
                int[] location = new int[2];
                // Absolute screen coordinates, so views in different containers can be compared.
                tv.getLocationOnScreen(location);
                keys.add(new long[]{location[1], location[0]});
                texts.add(text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), keys, texts);
            }
        }
    }
}
