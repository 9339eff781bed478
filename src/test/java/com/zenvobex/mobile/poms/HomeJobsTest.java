/*
 * End-to-end Robolectric tests that drive the main tabs, the home page and the heavy-polluter
 * ranking against the test server reached through `server.getUrl()`. They compare each screen with
 * what the server returns for the same query. `ask` posts a service call directly and returns the
 * JSON "data" member. `heavy`, `items` and `rows` turn server answers and RecyclerView children
 * into the same one-line-per-row text, so the two can be compared as strings. `startTabs` stores
 * the admin user, launches MainTabActivity and waits until the home page has loaded. `drag`
 * injects a finger swipe, then draws timed frames so scrolls and animations finish before the test
 * reads the state.
 */
package com.zenvobex.mobile.poms;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenvobex.mobile.bean.ModelBase;
import com.zenvobex.mobile.poms.activity.MainTabActivity;
import com.zenvobex.mobile.poms.activity.company.CompanyDetailActivity;
import com.zenvobex.mobile.poms.activity.company.CompanyHeavyActivity;
import com.zenvobex.mobile.poms.activity.company.CompanyListActivity;
import com.zenvobex.mobile.poms.app.MainApplication;
import com.zenvobex.mobile.poms.fragment.AlarmCompanyFragmet;
import com.zenvobex.mobile.poms.fragment.HomeFragment;
import com.zenvobex.mobile.poms.fragment.MapFragment;
import com.zenvobex.mobile.poms.fragment.MineFragment;
import com.zenvobex.mobile.poms.model.area.ModelAreaBase;
import com.zenvobex.mobile.poms.model.factor.ModelFactor;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowView;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeJobsTest extends PomsTestBase {

    /** The data of the server's answer to a service call (as the app posts it). */
    @SuppressWarnings("unchecked")
    static <T> T ask(String service, String query) throws Exception {
        // The query travels in the URL while the method is POST and no body is written. The cast
        // to T is unchecked, so a caller expecting the wrong shape fails only when it uses the
        // result.
        HttpURLConnection c = (HttpURLConnection) new URL(server.getUrl() + "/mobile/mobile/service/" + service + "?" + query).openConnection();
        c.setRequestMethod("POST");
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            // Gson parses into plain maps and lists, so "data" comes back as those nested
            // structures.
            return (T) new Gson().fromJson(in, Map.class).get("data");
        }
    }

    static List<Map<String, String>> heavy(String area, String dateType, String factor, String type) throws Exception {
        // The area id, date type, factor and type are joined into the URL without escaping, so
        // they must already be URL-safe. The tests use type "home" for the home list and "list"
        // for the ranking screen.
        Map<String, Object> dto = ask("pomsGetCompanyHeavy.do", "id=" + area + "&dateType=" + dateType + "&factor=" + factor + "&type=" + type + "&userId=u1");
        return (List<Map<String, String>>) dto.get("datas");
    }

    static String text(View root, int id) {
        // Throws if the id is absent from the tree or names a view that is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(android.app.Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The rows' texts of these views, a line per row. */
    static String rows(RecyclerView list, int... ids) {
        StringBuilder sb = new StringBuilder();
        // Only rows currently attached as children are read, so rows scrolled away or not yet laid
        // out are left out. Each row's texts are separated by spaces, with a newline after the
        // last id.
        for (int i = 0; i < list.getChildCount(); i++) {
            for (int id : ids) {
                sb.append(text(list.getChildAt(i), id)).append(id == ids[ids.length - 1] ? "\n" : " ");
            }
        }
        return sb.toString();
    }

    /** The items' values of these keys, a line per item (as rows shows them); key "%" is the num's share. */
    static String items(List<Map<String, String>> items, String... keys) {
        // The total is summed over all items first, so each "%" is num / total. Nums 10, 30 and 60
        // give a total of 100 and "/10.00%", "/30.00%", "/60.00%". An empty list leaves the total
        // at 0, but then no line is written.
        double total = 0;
        for (Map<String, String> item : items) {
            total += Double.parseDouble(item.get("num"));
        }
        StringBuilder sb = new StringBuilder();
        for (Map<String, String> item : items) {
            for (String key : keys) {
                // String.valueOf hands BigDecimal the double's shortest decimal form, which is
                // then rounded HALF_UP to two places; 100 × 1 / 3 gives "/33.33%".
                sb.append(!key.equals("%") ? item.get(key) : "/" + new BigDecimal(String.valueOf(
                        100 * Double.parseDouble(item.get("num")) / total)).setScale(2, RoundingMode.HALF_UP) + "%");
                // The last key is followed by a newline and the others by a space, the same layout
                // `rows` produces.
                sb.append(key == keys[keys.length - 1] ? "\n" : " ");
            }
        }
        return sb.toString();
    }

    static Fragment page(MainTabActivity activity, int i) {
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // This is the tag FragmentPagerAdapter gives its pages,
        // "android:switcher:<pagerId>:<position>". The result is null for a page the adapter has
        // not created yet.
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + i);
    }

    /** Main tabs of admin, home loaded (overview, history and companies). */
    static MainTabActivity startTabs() {
        // The admin must be stored before the activity is built, because setup() runs create,
        // start and resume straight away.
        storeAdmin();
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        final View home = page(activity, 0).getView();
        // The page counts as loaded only when three things hold: the company count has left its
        // "--" placeholder, the factor text is non-empty, and at least one company row is
        // attached.
        waitFor(() -> !text(home, R.id.tv_num_company).equals("--") && !text(home, R.id.tv_factor).isEmpty()
                && ((RecyclerView) home.findViewById(R.id.recycler_company)).getChildCount() > 0);
        return activity;
    }

    static void drag(View view, float fromX, float fromY, float toX, float toY) throws Exception {
        long t = SystemClock.uptimeMillis();
        // Twelve events, 10 ms apart: DOWN at i 0, MOVE for i 1..10, UP at i 11. f stops at 1, so
        // both the last MOVE and the UP land on the end point; i 5 is halfway.
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float f = Math.min(i, 10) / 10f;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, fromX + (toX - fromX) * f, fromY + (toY - fromY) * f, 0));
        }
        // frames for 0.64 s: scrolls and view animations run as the window draws at the frame's time
        View root = view.getRootView();
        // The bitmap takes the root's size, so the root must already be laid out with a non-zero
        // size; Bitmap.createBitmap throws on a zero width or height.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // Reflection reaches the attach info's drawing time, which the view tree reads while
        // drawing. It is set to the clock after each idle step, so time-based animations move
        // forward frame by frame.
        Field info = View.class.getDeclaredField("mAttachInfo");
        info.setAccessible(true);
        Object attachInfo = info.get(root);
        Field time = attachInfo.getClass().getDeclaredField("mDrawingTime");
        time.setAccessible(true);
        for (int i = 0; i < 40; i++) {
            // Advances the main looper's clock by 16 ms and runs any tasks that come due before
            // the frame is drawn.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            time.setLong(attachInfo, SystemClock.uptimeMillis());
            root.draw(canvas);
        }
    }

    private static void assertPage(MainTabActivity activity, int index) {
        // The array order matches the tab index, so one index serves for the pager item, the
        // fragment type and the highlighted title.
        Class<?>[] pages = {HomeFragment.class, MapFragment.class, AlarmCompanyFragmet.class, MineFragment.class};
        ViewPager pager = activity.findViewById(R.id.viewPager);
        ViewGroup tabs = activity.findViewById(R.id.tab_main);
        assertEquals(index, pager.getCurrentItem());
        Fragment fragment = page(activity, index);
        assertTrue(pages[index].isInstance(fragment));
        // Requiring the fragment to be resumed and attached directly to the pager shows the page
        // is really on screen, not just created.
        assertTrue(fragment.isResumed() && fragment.getView().getParent() == pager);
        for (int i = 0; i < 4; i++) {
            // Each tab's first child is a group whose second child is the title. The selected
            // tab's title must be blue and every other title grey.
            TextView title = (TextView) ((ViewGroup) ((ViewGroup) tabs.getChildAt(i)).getChildAt(0)).getChildAt(1);
            assertEquals(i == index ? 0xFF2196F3 : 0xFF9E9E9E, title.getCurrentTextColor());
        }
    }

    @Test
    public void job4_mainTabsSwitchByTapAndSwipe() throws Exception {
        MainTabActivity activity = startTabs();
        ViewGroup tabs = activity.findViewById(R.id.tab_main);
        assertEquals("首页\n污染源\n报警\n我的\n", texts(tabs));
        assertPage(activity, 0);
        // The order 2, 3, 1, 0 covers jumps of two pages as well as moves to a neighbouring page.
        for (int i : new int[]{2, 3, 1, 0}) {
            tabs.getChildAt(i).performClick();
            idle();
            assertPage(activity, i);
        }
        ViewPager pager = activity.findViewById(R.id.viewPager);
        int w = pager.getWidth(), h = pager.getHeight();
        // Each right-to-left swipe, from 80 % to 10 % of the width, moves one page forward, 0 → 1
        // → 2 → 3. The reverse swipe after the loop moves back from 3 to 2.
        for (int i = 1; i < 4; i++) {
            drag(pager, w * 0.8f, h / 2f, w * 0.1f, h / 2f);
            assertPage(activity, i);
        }
        drag(pager, w * 0.1f, h / 2f, w * 0.8f, h / 2f);
        assertPage(activity, 2);
    }

    @Test
    public void job5_homeOverviewAndCountsOpenCompanyListByStatus() {
        MainTabActivity activity = startTabs();
        View home = page(activity, 0).getView();
        assertEquals("云州市 8家 11个 81.8%", text(home, R.id.tv_area) + " " + text(home, R.id.tv_num_company) + " "
                + text(home, R.id.tv_num_port) + " " + text(home, R.id.tv_rate));
        assertEquals("3 1 1 1 1", text(home, R.id.tv_num_normal) + " " + text(home, R.id.tv_num_unusual) + " "
                + text(home, R.id.tv_num_overproof) + " " + text(home, R.id.tv_num_break) + " " + text(home, R.id.tv_num_no_use));
        // The two arrays are parallel. getNextStartedActivity takes the intent off Robolectric's
        // queue, so each pass reads only the intent its own tap started.
        int[] counts = {R.id.layout_normal, R.id.layout_unusual, R.id.layout_overproof, R.id.layout_break, R.id.layout_no_use};
        String[] statuses = {"normal", "abnormal", "overproof", "break", "blockup"};
        for (int i = 0; i < counts.length; i++) {
            home.findViewById(counts[i]).performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(CompanyListActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(statuses[i], next.getStringExtra("status"));
        }
    }

    @Test
    public void job6_homeHistoryFactorTimeCompaniesRefreshMoreAndDetail() throws Exception {
        MainTabActivity activity = startTabs();
        final View home = page(activity, 0).getView();
        RecyclerView companies = home.findViewById(R.id.recycler_company);
        // first factor of the area, last 24 hours
        Map<String, Object> history = ask("pomsGetFactorHistory.do", "id=a0&dateType=day&factor=cod&type=area&userId=u1");
        assertEquals("COD COD 排放总量：" + history.get("total") + " kg", text(home, R.id.tv_factor_filter) + " "
                + text(home, R.id.tv_factor) + " " + text(home, R.id.tv_total) + " " + text(home, R.id.tv_unit));
        List<Map<String, String>> bars = (List<Map<String, String>>) history.get("datas");
        View graph = home.findViewById(R.id.bar_history);
        // The canvas is backed by a bitmap of the graph's own size. Twenty-four rects means one
        // bar per hour. Text 23 is the last bar's time from its twelfth character, so "2026-12-01
        // 08" would give "08".
        Canvas canvas = new Canvas(Bitmap.createBitmap(graph.getWidth(), graph.getHeight(), Bitmap.Config.ARGB_8888));
        graph.draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        assertEquals(24, drawn.getRectPaintHistoryCount());
        assertEquals(bars.get(23).get("time").substring(11), drawn.getDrawnTextEvent(23).text);
        // The home list is compared with the "home" ranking. Each row's tv_num shows the number
        // and unit together, matching the "name num unit" text built by `items`.
        assertEquals(items(heavy("a0", "day", "cod", "home"), "name", "num", "unit"), rows(companies, R.id.tv_name, R.id.tv_num));

        // factor popup: choose 氨氮
        home.findViewById(R.id.layout_filter_factor).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        GridView grid = popup.getContentView().findViewById(R.id.gridView);
        // Position 1 picks the second factor. The popup must close and the filter label change at
        // once, but the factor title changes only after the reload, which is why there is a
        // waitFor.
        grid.performItemClick(null, 1, 1);
        assertFalse(popup.isShowing());
        assertEquals("氨氮", text(home, R.id.tv_factor_filter));
        waitFor(() -> text(home, R.id.tv_factor).equals("氨氮"));
        history = ask("pomsGetFactorHistory.do", "id=a0&dateType=day&factor=nh3n&type=area&userId=u1");
        assertEquals("排放总量：" + history.get("total"), text(home, R.id.tv_total));
        String top = items(heavy("a0", "day", "nh3n", "home"), "name", "num", "unit");
        waitFor(() -> rows(companies, R.id.tv_name, R.id.tv_num).equals(top));

        // time sheet: past month
        home.findViewById(R.id.layout_filter_time).performClick();
        AlertDialog sheet = ShadowAlertDialog.getLatestAlertDialog();
        // The options are the past 24 hours, the past month and the past year; item 1 picks the
        // month.
        assertEquals("[过去24小时, 过去一个月, 过去一年]", java.util.Arrays.toString(shadowOf(sheet).getItems()));
        shadowOf(sheet).clickOnItem(1);
        assertEquals("过去一个月", text(home, R.id.tv_time_filter));
        // Monthly figures switch the unit to "t", both in the summary and in every row's number.
        waitFor(() -> text(home, R.id.tv_unit).equals("t") && text(companies.getChildAt(0), R.id.tv_num).endsWith(" t"));
        history = ask("pomsGetFactorHistory.do", "id=a0&dateType=month&factor=nh3n&type=area&userId=u1");
        assertEquals("排放总量：" + history.get("total"), text(home, R.id.tv_total));
        assertEquals(items(heavy("a0", "month", "nh3n", "home"), "name", "num", "unit"), rows(companies, R.id.tv_name, R.id.tv_num));

        // pull to refresh reloads for the area now stored
        ModelAreaBase west = new ModelAreaBase();
        west.setId("a2");
        west.setName("西山区");
        MainApplication.setModelAreaBase(west);
        SwipeRefreshLayout swipe = home.findViewById(R.id.swipeLayout);
        // the spinner's view animation ends the pull, as drawn frames run it
        ShadowView.setUseRealViewAnimations(true);
        try {
            // The pull runs down the middle of the layout, from y 10 to 90 % of its height.
            drag(swipe, swipe.getWidth() / 2f, 10, swipe.getWidth() / 2f, swipe.getHeight() * 0.9f);
        } finally {
            ShadowView.setUseRealViewAnimations(false);
        }
        String westTop = items(heavy("a2", "month", "nh3n", "home"), "name");
        // "2家" and "3个" are the west district's company and port counts. The wait also requires
        // the spinner to have stopped and the rows to match that district's ranking.
        waitFor(() -> text(home, R.id.tv_num_company).equals("2家") && !swipe.isRefreshing()
                && rows(companies, R.id.tv_name).equals(westTop));
        assertEquals("3个", text(home, R.id.tv_num_port));

        // 更多 and a company
        home.findViewById(R.id.tv_more).performClick();
        // The ranking screen receives the factor chosen above (nh3n), all four factors and the
        // date type chosen above (month).
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(CompanyHeavyActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("nh3n", ((ModelFactor) more.getSerializableExtra("currFactor")).getId());
        assertEquals(4, ((ArrayList<?>) more.getSerializableExtra("factors")).size());
        assertEquals("month", more.getStringExtra("dateType"));
        companies.getChildAt(0).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(CompanyDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("c4", ((ModelBase) detail.getSerializableExtra("company")).getId());
    }

    @Test
    public void job9_rankingFactorPopupTimeSheetRowsAndDetail() throws Exception {
        MainTabActivity tabs = startTabs();
        page(tabs, 0).getView().findViewById(R.id.tv_more).performClick();
        // The ranking activity is built from the intent the home page started, so it receives the
        // same extras it would get in the app.
        CompanyHeavyActivity activity = Robolectric.buildActivity(CompanyHeavyActivity.class,
                shadowOf(tabs).getNextStartedActivity()).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitFor(() -> list.getChildCount() > 0);
        assertEquals("云州市COD排污大户 COD 过去24小时", text(activity, R.id.tv_title) + " "
                + text(activity, R.id.tv_factor_filter) + " " + text(activity, R.id.tv_time_filter));
        int[] ids = {R.id.tv_rank, R.id.tv_name, R.id.tv_num, R.id.tv_percent};
        // The columns are rank, name, amount and share. `items` turns the "%" key into "/x.xx%",
        // the same form as the percent column.
        assertEquals(items(heavy("a0", "day", "cod", "list"), "rank", "name", "num", "%"), rows(list, ids));

        activity.findViewById(R.id.layout_filter_factor).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView grid = popup.getContentView().findViewById(R.id.gridView);
        // The first grid item, COD (the current factor), is drawn with white text.
        assertEquals(0xFFFFFFFF, ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_item_factor)).getCurrentTextColor());
        // Position 3 picks nitrogen oxides. The title is rebuilt at once as area + factor +
        // "排污大户", while the rows follow only after the reload.
        grid.performItemClick(null, 3, 3);
        assertFalse(popup.isShowing());
        assertEquals("云州市氮氧化物排污大户", text(activity, R.id.tv_title));
        String nox = items(heavy("a0", "day", "nox", "list"), "rank", "name", "num", "%");
        waitFor(() -> rows(list, ids).equals(nox));

        activity.findViewById(R.id.layout_filter_time).performClick();
        // Item 2 of the time sheet is the past year.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals("过去一年", text(activity, R.id.tv_time_filter));
        String year = items(heavy("a0", "year", "nox", "list"), "rank", "name", "num", "%");
        waitFor(() -> rows(list, ids).equals(year));

        list.getChildAt(1).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(CompanyDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The second row's text is "rank name amount share", so the second field is the company
        // name the detail intent must carry.
        assertEquals(year.split("\n")[1].split(" ")[1], ((ModelBase) detail.getSerializableExtra("company")).getName());
    }
}
