/*
 * Drives the map tab, the alarm-company tab and the port-alarm screen under Robolectric, and
 * compares what they show with the JSON that data returns for the endpoint and query each screen
 * is expected to use. The static helpers open a tab as the admin user, read map markers and status
 * counts, match list rows against rows of that JSON and act out a pull-to-refresh;
 * MapAlarmRulesTest reuses them. Each test taps views and then polls with waitFor until the
 * asynchronous answers have been rendered, so every assertion comes after a waitFor or idle that
 * lets the main looper run posted work.
 */
package com.zenvobex.mobile.poms;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.baidu.mapapi.map.MapView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.zenvobex.mobile.poms.activity.MainTabActivity;
import com.zenvobex.mobile.poms.activity.alarm.AlarmPortActivity;
import com.zenvobex.mobile.poms.activity.area.AreaSelectActivity;
import com.zenvobex.mobile.poms.activity.company.CompanyDetailActivity;
import com.zenvobex.mobile.poms.activity.port.PortDetailActivity;
import com.zenvobex.mobile.poms.fragment.AlarmCompanyFragmet;
import com.zenvobex.mobile.poms.fragment.MapFragment;
import com.zenvobex.mobile.poms.model.alarm.ModelAlarmCompany;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import static com.zenvobex.mobile.poms.DetailJobsTest.data;
import static com.zenvobex.mobile.poms.DetailJobsTest.next;
import static com.zenvobex.mobile.poms.DetailJobsTest.resId;
import static com.zenvobex.mobile.poms.DetailJobsTest.s;
import static com.zenvobex.mobile.poms.DetailJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MapAlarmJobsTest extends PomsTestBase {

    /** Opens the main tabs as admin and taps tab index; returns its page. */
    static View tab(int index, Class<? extends Fragment> page) {
        // The user and area must be stored before the activity is built, so the main screen starts
        // logged in with area a0.
        storeAdmin();
        // setup() takes the activity through create, start and resume, so the tab bar and its
        // fragments exist before the click.
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.tab_main)).getChildAt(index).performClick();
        // Runs the fragment change that the tab click posted; without it getFragments may not yet
        // hold the page.
        idle();
        // Other tabs' fragments may also sit in the manager, so the first one of the asked class
        // is returned.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(page.getSimpleName() + " not shown");
    }

    static List<ImageView> markers(View page) {
        // Accepts a whole page, where the map is looked up by id, or a bare MapView, as the layer
        // test in MapAlarmRulesTest passes.
        MapView map = page instanceof MapView ? (MapView) page : page.findViewById(R.id.mapview);
        List<ImageView> list = new ArrayList<>();
        // Only direct ImageView children are taken, in child order, so index 0 is the first marker
        // the layer added and other children are skipped.
        for (int i = 0; i < map.getChildCount(); i++) {
            if (map.getChildAt(i) instanceof ImageView) {
                list.add((ImageView) map.getChildAt(i));
            }
        }
        return list;
    }

    static String counts(View page) {
        // Joins the five status labels in the order normal, abnormal, overproof, break, blockup;
        // each label carries its own caption, which is why tests compare against strings like "正常
        // 3,异常  1,...".
        return text(page, R.id.tv_normal) + "," + text(page, R.id.tv_abnormal) + "," + text(page, R.id.tv_overproof)
                + "," + text(page, R.id.tv_break) + "," + text(page, R.id.tv_blockup);
    }

    static JsonArray alarms(String query) throws Exception {
        // Always asks for area a0, page 1 and up to 1000 rows, so the expected rows form one large
        // page; the caller adds dateType, the two sort fields and keyword.
        return data("pomsGetAreaAlarmList.do", "id=a0&pageNo=1&pageSize=1000&" + query).getAsJsonArray();
    }

    /** The list has the server's rows and shows the first ones. */
    static boolean shows(RecyclerView list, JsonArray rows) {
        StringBuilder sb = new StringBuilder();
        // Builds expected text only for as many rows as the list has laid-out children, each row
        // as name, caption, count and time lines, which is the form texts produces.
        for (int i = 0; i < list.getChildCount() && i < rows.size(); i++) {
            JsonElement r = rows.get(i);
            sb.append(s(r, "name")).append("\n报警次数：\n").append(s(r, "num")).append('\n').append(s(r, "time")).append('\n');
        }
        // The adapter count must equal the server's row count, so a stale or partial list fails;
        // at least one child is required, so an empty server answer can never match.
        return list.getAdapter().getItemCount() == rows.size() && list.getChildCount() > 0 && texts(list).equals(sb.toString());
    }

    /** A finger pulls the list down from its top. */
    static void pull(View v) throws Exception {
        // All events share one down time, and x is the horizontal centre of the view.
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        // The finger goes down near the top, so the layout treats the drag as a pull from the top.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        // Thirty moves in 20-pixel steps, from 25 to 605, give a long drag that the layout sees as
        // continuous.
        for (int y = 25; y <= 605; y += 20) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // Lifting at the last position ends the gesture, which is what starts the refresh.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 605, 0));
        // Robolectric draws no frames: end the spinner's animation as its last frame would
        Field circle = SwipeRefreshLayout.class.getDeclaredField("mCircleView");
        circle.setAccessible(true);
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        end.invoke(circle.get(v));
    }

    @Test
    public void mapShowsCompaniesSearchesFiltersRefreshesLocatesAndOpensDetail() throws Exception {
        // Tab index 1 holds the map page.
        View page = tab(1, MapFragment.class);
        Activity main = (Activity) page.getContext();
        JsonElement rates = data("pomsGetCompanyTransferData.do", "id=a0");
        // Markers and the transfer rate come from separate answers, so both are waited for.
        waitFor(() -> markers(page).size() == 8 && text(page, R.id.tv_rateTransfer).equals(s(rates, "rateTransfer")));
        assertEquals("云州市", text(page, R.id.tv_title));
        // The counts are read from the labels, while the marker count is checked separately above.
        assertEquals("正常  3,异常  1,超标  1,断线  1,停用  1", counts(page));
        assertEquals(s(rates, "rateValid") + s(rates, "rateTransferValid") + s(rates, "time"),
                text(page, R.id.tv_rateValid) + text(page, R.id.tv_rateTransferValid) + text(page, R.id.tv_time));
        ImageView first = markers(page).get(0);
        // The first marker on the map must use the overproof icon.
        assertEquals(R.mipmap.icon_map_proof, resId(first));
        // Tapping a marker opens the info window with the company name and a detail link.
        first.performClick();
        View window = page.findViewById(R.id.name_info);
        assertEquals("云州第一化工有限公司\n详情 >\n", texts(window));
        window.performClick();
        // Tapping the window must start CompanyDetailActivity for company c1.
        assertEquals("c1", next(main, CompanyDetailActivity.class, "company"));

        page.findViewById(R.id.iv_search).performClick();
        ((EditText) page.findViewById(R.id.et_search)).setText("西山");
        // The keyword narrows the map to two companies, one in break and one in blockup.
        waitFor(() -> markers(page).size() == 2 && counts(page).equals("正常  0,异常  0,超标  0,断线  1,停用  1"));
        page.findViewById(R.id.iv_close).performClick();
        // Closing the search brings back all eight markers.
        waitFor(() -> markers(page).size() == 8);

        // openFilter waits for pending calls first, so the popup's industry list is filled.
        View pop = MapAlarmRulesTest.openFilter(page).getContentView();
        ((RecyclerView) pop.findViewById(R.id.gridView_industry)).getChildAt(0).findViewById(R.id.tv_item_factor).performClick();
        pop.findViewById(R.id.tv_submit_manage).performClick();
        // The first industry alone leaves one overproof company.
        waitFor(() -> markers(page).size() == 1 && counts(page).equals("正常  0,异常  0,超标  1,断线  0,停用  0"));
        ImageView shown = markers(page).get(0);
        page.findViewById(R.id.iv_refresh).performClick();
        // Refresh must replace the marker, not only keep a count of one: the old view leaving the
        // map proves it was drawn again.
        waitFor(() -> shown.getParent() == null && markers(page).size() == 1);

        // Granting the permission and setting a last known location let the location button find a
        // position.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.2);
        here.setLongitude(120.1);
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        page.findViewById(R.id.iv_location).performClick();
        idle();
        // the device's dot is drawn at the map's centre
        View map = page.findViewById(R.id.mapview);
        Canvas canvas = new Canvas();
        map.draw(canvas);
        // Halves are integer-divided and drawn centres truncated, so a centre of, say, 240.5 still
        // matches 240.
        assertEquals(map.getWidth() / 2 + "," + map.getHeight() / 2,
                (int) shadowOf(canvas).getDrawnCircle(0).centerX + "," + (int) shadowOf(canvas).getDrawnCircle(0).centerY);
        page.findViewById(R.id.tv_title).performClick();
        // Tapping the title must start AreaSelectActivity.
        next(main, AreaSelectActivity.class, null);
    }

    @Test
    public void alarmTabListsSortsFiltersSearchesRefreshesAndOpensPortAlarms() throws Exception {
        // Tab index 2 holds the alarm-company page.
        View page = tab(2, AlarmCompanyFragmet.class);
        RecyclerView list = page.findViewById(R.id.recyclerView);
        // The first load is the day range sorted by count, with no time sort and no keyword.
        JsonArray day = alarms("dateType=day&sortNum=1&sortTime=&keyword=");
        waitFor(() -> shows(list, day));

        page.findViewById(R.id.layout_filter_time).performClick();
        // Item 1 of the time dialog picks the month range.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("过去一个月", text(page, R.id.tv_time_filter));
        JsonArray month = alarms("dateType=month&sortNum=1&sortTime=&keyword=");
        waitFor(() -> shows(list, month));
        page.findViewById(R.id.layout_sort_time).performClick();
        // Tapping the time header clears sortNum and sets sortTime, while the month range is kept.
        JsonArray byTime = alarms("dateType=month&sortNum=&sortTime=1&keyword=");
        waitFor(() -> shows(list, byTime));
        page.findViewById(R.id.iv_search).performClick();
        ((EditText) page.findViewById(R.id.et_search)).setText("西山");
        // The keyword is URL-encoded as UTF-8 and all earlier choices stay in the query.
        JsonArray found = alarms("dateType=month&sortNum=&sortTime=1&keyword=" + URLEncoder.encode("西山", "UTF-8"));
        waitFor(() -> shows(list, found));

        SwipeRefreshLayout swipe = page.findViewById(R.id.swipeLayout);
        pull(swipe);
        // The pull must start a refresh at once, before any answer arrives.
        assertTrue(swipe.isRefreshing());
        // After refreshing, the same filtered rows must show, so refresh keeps filter, sort and
        // keyword.
        waitFor(() -> !swipe.isRefreshing() && shows(list, found));
        list.getChildAt(0).performClick();
        // peekNextStartedActivity reads the intent without taking it, leaving it for next to
        // check.
        assertEquals("month", shadowOf((Activity) page.getContext()).peekNextStartedActivity().getStringExtra("dateType"));
        assertEquals(s(found.get(0), "id"), next((Activity) page.getContext(), AlarmPortActivity.class, "company"));
    }

    /**
     * Opens the port-alarm screen logged in as admin for company c1, with the given range passed
     * as the dateType extra.
     */
    static Activity portAlarms(String dateType) {
        storeAdmin();
        ModelAlarmCompany c1 = new ModelAlarmCompany();
        c1.setId("c1");
        c1.setName("云州第一化工有限公司");
        return Robolectric.buildActivity(AlarmPortActivity.class,
                new Intent().putExtra("company", c1).putExtra("dateType", dateType)).setup().get();
    }

    @Test
    public void portAlarmsPageOnReachingBottomAndOpenPortDetail() throws Exception {
        Activity a = portAlarms("month");
        // A page size of 100000 fetches every row at once to compare against.
        JsonArray all = data("pomsGetCompanyAlarmList.do", "id=c1&type=month&pageNo=1&pageSize=100000").getAsJsonArray();
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // The first page holds 50 rows.
        waitFor(() -> list.getAdapter().getItemCount() == 50 && list.getChildCount() > 0);
        assertEquals("云州第一化工有限公司", text(a.getWindow().getDecorView(), R.id.tv_title));
        JsonElement r = all.get(0);
        assertTrue(texts(list).startsWith(s(r, "name") + "\n因子：\n" + s(r, "factor") + "\n数值：\n" + s(r, "value") + " "
                + s(r, "unit") + "\n时间：\n" + s(r, "time") + "\n"));
        // Scrolling far past the end reaches the bottom, which loads page 2.
        list.scrollBy(0, 100000);
        // The count grows to 100, or to every row if fewer exist; with 73 rows it would be 73.
        waitFor(() -> list.getAdapter().getItemCount() == Math.min(100, all.size()));
        View row = list.getChildAt(0);
        row.performClick();
        // After the scroll, child 0 is not row 0, so its adapter position picks the expected row
        // id.
        assertEquals(s(all.get(list.getChildAdapterPosition(row)), "id"), next(a, PortDetailActivity.class, "port"));
    }
}
