/*
 * Covers the user flows: login checks and storing the session and area, update checks at login and
 * from the Mine tab, the Mine screen and logout, password change, the About screen and the crash
 * handler. Helpers type into fields, log in and build the MainTabActivity the login starts, open
 * the Mine tab and wait for a new update dialog. Robolectric only records started activities, so
 * each test reads the intent from a shadow and builds the next screen itself.
 */
package com.zenvobex.mobile.poms;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenvobex.mobile.bean.ModelUserBase;
import com.zenvobex.mobile.crash.CrashConstant;
import com.zenvobex.mobile.poms.activity.MainTabActivity;
import com.zenvobex.mobile.poms.activity.user.AboutActivity;
import com.zenvobex.mobile.poms.activity.user.ChangePwdActivity;
import com.zenvobex.mobile.poms.activity.user.LoginActivity;
import com.zenvobex.mobile.poms.app.MainApplication;
import com.zenvobex.mobile.poms.crash.CrashHandler;
import com.zenvobex.mobile.poms.fragment.MineFragment;
import com.zenvobex.mobile.poms.model.area.ModelAreaBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.majiajie.pagerbottomtabstrip.PageBottomTabLayout;
import stubs.server.PomsStubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserJobsTest extends PomsTestBase {

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String field(Activity activity, int id) {
        // The view must be an EditText, or this cast throws.
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    /** Types the credentials into the login screen, taps 登录 and opens the screen it starts. */
    static Activity login(Activity login, String user, String pwd) {
        type(login, R.id.edit_use, user);
        type(login, R.id.edit_password, pwd);
        login.findViewById(R.id.button).performClick();
        // The login answer arrives asynchronously, so the started activity is polled for.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        // getNextStartedActivity takes the intent out, unlike peekNextStartedActivity.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        // The main screen is built from the intent the login screen started.
        return Robolectric.buildActivity(MainTabActivity.class, next).setup().get();
    }

    static View openMine(Activity main) {
        PageBottomTabLayout tab = main.findViewById(R.id.tab_main);
        // Child 3 of the tab bar is the Mine tab.
        tab.getChildAt(3).performClick();
        idle();
        for (Fragment fragment : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MineFragment) {
                return fragment.getView();
            }
        }
        throw new AssertionError("我的 not shown");
    }

    static AlertDialog waitUpdateDialog(AlertDialog before) {
        // A dialog equal to before does not count, so a dialog still showing from an earlier check
        // cannot satisfy the wait; String.valueOf turns a missing title into the text "null".
        waitFor(() -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog != null && dialog != before && dialog.isShowing()
                    && String.valueOf(shadowOf(dialog).getTitle()).startsWith("新版本：V");
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static String closedUrl() throws Exception {
        // Returns the URL of a server that has already been stopped, so requests to it get no
        // answer from any server.
        PomsStubServer gone = PomsStubServer.start(0);
        gone.stop();
        return gone.getUrl();
    }

    @Test
    public void job2_loginChecksFieldsStoresUserAndFetchesArea() {
        // An empty user and area mean nothing is filled in and the area must come from the login.
        MainApplication.getInstance().setCurrUser(new ModelUserBase());
        MainApplication.setModelAreaBase(new ModelAreaBase());
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.button).performClick();
        // An empty user name is reported first, before the password.
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        type(login, R.id.edit_use, "admin");
        login.findViewById(R.id.button).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // A failed check must not leave the login screen.
        assertNull(shadowOf(login).peekNextStartedActivity());

        login(login, "admin", "admin123");
        ModelUserBase user = MainApplication.getInstance().getCurrUser();
        assertEquals("admin", user.getUserName());
        assertEquals("admin123", user.getPassword());
        assertFalse(user.getSessionId().isEmpty());
        // The area was empty before the login, so these values come from the login flow.
        assertEquals("a0", MainApplication.getModelAreaBase().getId());
        assertEquals("云州市", MainApplication.getModelAreaBase().getName());
    }

    @Test
    public void job3_updateCheckAtLoginStartAndFromMine() throws Exception {
        JsonObject latest;
        // The expected title, note and link are read from the update endpoint itself, so the test
        // follows whatever the server sends.
        try (InputStream in = new URL(server.getUpdateUrl()).openStream()) {
            latest = new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
        }
        String title = "新版本：V" + latest.get("versionName").getAsString();
        String url = latest.get("downloadURL").getAsString();
        storeAdmin();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // null means any showing update dialog counts.
        AlertDialog dialog = waitUpdateDialog(null);
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        assertEquals(latest.get("releaseNote").getAsString(), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The positive button opens the download link with ACTION_VIEW.
        Intent download = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(url, download.getDataString());

        Activity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        View mine = openMine(main);
        mine.findViewById(R.id.layout_version).performClick();
        // The check from the Mine tab must show a dialog other than the one from login.
        AlertDialog again = waitUpdateDialog(dialog);
        assertEquals(title, shadowOf(again).getTitle().toString());
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(url, shadowOf(main).getNextStartedActivity().getDataString());

        String update = System.getProperty("poms.update");
        // The test expects the update URL to be read at each check, so pointing it at a stopped
        // server makes this check fail, which must show the up-to-date toast.
        System.setProperty("poms.update", closedUrl() + "/update/latest.do");
        try {
            mine.findViewById(R.id.layout_version).performClick();
            waitFor(() -> "当前已是最新版".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Restores the setting for later tests even when the wait fails.
            System.setProperty("poms.update", update);
        }
    }

    @Test
    public void job16_mineShowsUserAndVersionAndLogoutClearsPassword() {
        // An empty area means the shown area name must come from this login.
        MainApplication.setModelAreaBase(new ModelAreaBase());
        Activity main = login(Robolectric.buildActivity(LoginActivity.class).setup().get(), "admin", "admin123");
        View mine = openMine(main);
        String shown = texts(mine);
        // The user's area name and the version must both show.
        assertTrue(shown, shown.contains("云州市管理员"));
        assertTrue(shown, shown.contains("V1.0.0"));

        mine.findViewById(R.id.tv_logout).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
        Activity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertEquals("admin", field(login, R.id.edit_use));
        // Logout keeps the user name but clears the password.
        assertEquals("", field(login, R.id.edit_password));
    }

    @Test
    public void job17_changePasswordShowsServerAnswerAndReturnsToLogin() {
        // Logs in as another user, in area a1.
        storeUser("u2", "donghu", "a1", "东湖区");
        Activity change = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        type(change, R.id.ed_old_pwd, "wrong123");
        type(change, R.id.ed_new_pwd, "newpwd1");
        type(change, R.id.ed_new_pwd_again, "newpwd1");
        change.findViewById(R.id.tv_submit).performClick();
        // With a wrong old password, the server's message is shown and the screen stays open.
        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(change.isFinishing());

        type(change, R.id.ed_old_pwd, "donghu123");
        change.findViewById(R.id.tv_submit).performClick();
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // Success closes the screen and returns to login.
        assertTrue(change.isFinishing());
        Intent next = shadowOf(change).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        Activity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertEquals("donghu", field(login, R.id.edit_use));
        assertEquals("", field(login, R.id.edit_password));
        // Logging in with the new password must succeed.
        login(login, "donghu", "newpwd1");
    }

    @Test
    public void job18_aboutShowsTitleAndVersionAndGoesBack() {
        storeAdmin();
        Activity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        openMine(main).findViewById(R.id.layout_about).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), next.getComponent().getClassName());
        Activity about = Robolectric.buildActivity(AboutActivity.class, next).setup().get();
        String shown = texts(about.getWindow().getDecorView());
        // The title line must read exactly "关于".
        assertTrue(shown, shown.contains("关于\n"));
        assertTrue(shown, shown.contains("版本：V1.0.0"));
        // The back arrow closes the screen.
        about.findViewById(R.id.iv_left).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void job19_uncaughtExceptionLeavesLogAndReachesPreviousHandler() throws Exception {
        Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
        // The crash handler must be the default handler once the app has started.
        assertSame(CrashHandler.getInstance(), installed);
        File dir = new File(CrashConstant.CRASH_PATH);
        assertEquals("PomsCrash", dir.getName());
        // Logs already in the folder are recorded, so only the new one is counted.
        List<String> before = dir.exists() ? Arrays.asList(dir.list()) : new ArrayList<>();
        List<Throwable> passedOn = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.add(e));
        // Installs CrashHandler again while the recording handler is the default, so it is the
        // handler the crash must be passed on to.
        CrashHandler.getInstance().setCrashHanler(RuntimeEnvironment.getApplication());
        try {
            Thread thread = new Thread(() -> {
                throw new IllegalStateException("boom in worker");
            });
            thread.start();
            // join waits until the handler has run on the worker thread.
            thread.join();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(null);
            // Clears the recorder and installs CrashHandler again, so later tests have no recorder
            // behind it.
            CrashHandler.getInstance().setCrashHanler(RuntimeEnvironment.getApplication());
        }
        // Exactly one crash was passed on, the worker's.
        assertEquals(1, passedOn.size());
        assertEquals("boom in worker", passedOn.get(0).getMessage());
        List<String> logs = new ArrayList<>(Arrays.asList(dir.list()));
        logs.removeAll(before);
        // Exactly one new log file was written.
        assertEquals(1, logs.size());
        assertTrue(logs.get(0).endsWith(".log"));
        String log = new String(Files.readAllBytes(new File(dir, logs.get(0)).toPath()), StandardCharsets.UTF_8);
        assertTrue(log, log.contains("IllegalStateException: boom in worker"));
        // The log must hold the exception and the app version.
        assertTrue(log, log.contains("1.0.0"));
    }
}
