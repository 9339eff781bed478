/*
 * Robolectric tests of the user screens' rules: the order of the change-password checks, how login
 * failures are reported, that a saved user and area come back after in-memory state is dropped,
 * and the double-back exit on the main tabs. Each test first stores a user through PomsTestBase,
 * then drives real activities by typing into views and clicking. Results are read from the latest
 * toast or the next started activity, and asynchronous outcomes are polled with waitFor.
 */
package com.zenvobex.mobile.poms;

import android.app.Activity;

import com.zenvobex.mobile.base.BaseApplication;
import com.zenvobex.mobile.constant.ServerUrl;
import com.zenvobex.mobile.poms.activity.MainTabActivity;
import com.zenvobex.mobile.poms.activity.user.ChangePwdActivity;
import com.zenvobex.mobile.poms.activity.user.LoginActivity;
import com.zenvobex.mobile.poms.app.MainApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static com.zenvobex.mobile.poms.UserJobsTest.closedUrl;
import static com.zenvobex.mobile.poms.UserJobsTest.field;
import static com.zenvobex.mobile.poms.UserJobsTest.login;
import static com.zenvobex.mobile.poms.UserJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserRulesTest extends PomsTestBase {

    /**
     * Overwrites all three fields on every call, so no earlier input carries over, and reads the
     * toast right after the click with no waiting, so these checks must answer without a network
     * round trip.
     */
    private static String submit(Activity change, String oldPwd, String newPwd, String again) {
        type(change, R.id.ed_old_pwd, oldPwd);
        type(change, R.id.ed_new_pwd, newPwd);
        type(change, R.id.ed_new_pwd_again, again);
        change.findViewById(R.id.tv_submit).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void changePasswordChecksInTheirOrderBeforeAnyRequest() {
        storeAdmin();
        Activity change = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        // Each call passes the checks before it and fails one: whitespace-only old password counts
        // as empty, and "abc" against "abc " counts as unchanged, so spaces are trimmed before
        // comparing.
        assertEquals("请输入原密码", submit(change, "  ", "", ""));
        assertEquals("请输入新密码", submit(change, "abc", " ", ""));
        assertEquals("新密码和旧密码需要不同", submit(change, "abc", "abc ", ""));
        // Below, the empty confirmation is reported before the short new password, the 5-letter
        // "abcde" fails on length before its mismatch with "xyz" is looked at, and the 6-letter
        // "abcdef" gets past the length check to the mismatch.
        assertEquals("请再次输入新密码", submit(change, "admin123", "abc", ""));
        assertEquals("新密码必须大于6位", submit(change, "admin123", "abcde", "xyz"));
        assertEquals("新密码两次输入不一致", submit(change, "admin123", "abcdef", "abcdeg"));
    }

    private static Activity clickLogin(String base, String pwd) {
        // BASE_URL is a shared static set before the activity is built, so every request from this
        // screen, and anything later in the same test, goes to this base.
        ServerUrl.BASE_URL = base;
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edit_use, "admin");
        type(login, R.id.edit_password, pwd);
        login.findViewById(R.id.button).performClick();
        return login;
    }

    @Test
    public void loginFailuresShowTheReasonAndFreeTheButton() throws Exception {
        storeAdmin();
        Activity httpError = clickLogin(server.getUrl() + "/gone", "admin123");
        // Each click waits for its own toast before the next one, since both checks read only the
        // latest toast; a missing path and a closed port must give different messages.
        waitFor(() -> "请求失败(404)".equals(ShadowToast.getTextOfLatestToast()));
        Activity noNetwork = clickLogin(closedUrl(), "admin123");
        waitFor(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
        // Neither failure opens another screen or replaces the stored session id.
        assertNull(shadowOf(httpError).peekNextStartedActivity());
        assertNull(shadowOf(noNetwork).peekNextStartedActivity());
        assertEquals("test", MainApplication.getInstance().getCurrUser().getSessionId());

        Activity login = clickLogin(server.getUrl(), "wrong");
        waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).peekNextStartedActivity());
        // Logging in with the right password from the same activity after a failure shows the
        // button was handed back.
        login(login, "admin", "admin123");
    }

    @Test
    public void storedUserAndAreaSurviveARestart() throws Exception {
        storeUser("u2", "donghu", "a11", "白沙镇");
        // The user is set again after its password changes, and the login screen later shows that
        // password.
        MainApplication.getInstance().getCurrUser().setPassword("donghu123");
        MainApplication.getInstance().setCurrUser(MainApplication.getInstance().getCurrUser());
        // Reflection clears the in-memory user on the application and the static area field (hence
        // the null target), so the login screen must restore both from what was stored.
        Field user = BaseApplication.class.getDeclaredField("mCurrUser");
        user.setAccessible(true);
        user.set(MainApplication.getInstance(), null);
        Field area = MainApplication.class.getDeclaredField("modelAreaBase");
        area.setAccessible(true);
        area.set(null, null);

        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("donghu", field(login, R.id.edit_use));
        assertEquals("donghu123", field(login, R.id.edit_password));
        assertEquals("白沙镇", MainApplication.getModelAreaBase().getName());
        login.findViewById(R.id.button).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainTabActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // 已存的区域不被默认区域替换
        assertEquals("a11", MainApplication.getModelAreaBase().getId());
    }

    @Test
    public void mainTabsExitOnSecondBackWithinTwoSeconds() throws Exception {
        storeAdmin();
        Activity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // The first press only warns; after a 2.1 s sleep past the two-second window the next
        // press warns again, raising the toast count by one instead of exiting, and a third press
        // right after it finishes the activity.
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        int shown = ShadowToast.shownToastCount();
        Thread.sleep(2100);
        main.onBackPressed();
        assertEquals(shown + 1, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
