package com.zenvobex.mobile.poms;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvobex.mobile.poms.app.MainApplication;
import com.zenvobex.mobile.poms.model.area.ModelAreaBase;
import com.zenvobex.mobile.poms.model.user.ModelUserInfo;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import stubs.server.PomsStubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tests run the app under Robolectric against the stand-in server of stubs/, started on 127.0.0.1
 * for each test class; poms.server and poms.update point the app at it before MainApplication starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PomsTestBase {
    protected static PomsStubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = PomsStubServer.start(0);
        System.setProperty("poms.server", server.getUrl());
        System.setProperty("poms.update", server.getUpdateUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (HTTP answers arrive from other threads). */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        idle();
        assertTrue("condition not reached in 5 s", condition.getAsBoolean());
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Stores a user of the data file (and its area) as a login does, so a screen can start logged in. */
    public static void storeUser(String id, String userName, String areaId, String areaName) {
        ModelUserInfo user = new ModelUserInfo();
        user.setId(id);
        user.setUserName(userName);
        user.setSessionId("test");
        MainApplication.getInstance().setCurrUser(user);
        ModelAreaBase area = new ModelAreaBase();
        area.setId(areaId);
        area.setName(areaName);
        MainApplication.setModelAreaBase(area);
    }

    /** admin / admin123, whose area is the whole city a0 (云州市). */
    public static void storeAdmin() {
        storeUser("u1", "admin", "a0", "云州市");
    }

    /** The texts of the visible views under root, in tree order, one per line. */
    public static String texts(View root) {
        StringBuilder sb = new StringBuilder();
        collect(root, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }
}
