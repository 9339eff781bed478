/*
 * Robolectric tests of area switching and of the company list, driven through real activities
 * against the local test server. job7 picks a factor on the home page and opens area selection
 * from the alarm tab. It picks a district and checks that the choice is stored in memory and in
 * the serialized cache, and that the alarm, map and home pages reload for it; it then switches to
 * a district that measures fewer factors. job8 opens the company list for two statuses and two
 * users, checking a filled row, its click-through to the detail screen, and the empty case with
 * its toast.
 */
package com.zenvobex.mobile.poms;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvobex.mobile.bean.ModelBase;
import com.zenvobex.mobile.cache.SerialUtil;
import com.zenvobex.mobile.network.BaseNetworkInterface;
import com.zenvobex.mobile.poms.activity.MainTabActivity;
import com.zenvobex.mobile.poms.activity.area.AreaSelectActivity;
import com.zenvobex.mobile.poms.activity.area.presenter.AreaPresenter;
import com.zenvobex.mobile.poms.activity.company.CompanyDetailActivity;
import com.zenvobex.mobile.poms.activity.company.CompanyListActivity;
import com.zenvobex.mobile.poms.app.MainApplication;
import com.zenvobex.mobile.poms.model.area.ModelAreaBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static com.zenvobex.mobile.poms.HomeJobsTest.ask;
import static com.zenvobex.mobile.poms.HomeJobsTest.page;
import static com.zenvobex.mobile.poms.HomeJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AreaAndListJobsTest extends PomsTestBase {

    /**
     * Collects the names of the rows currently laid out in the list, sorted so the comparison does
     * not depend on row order. Only attached child views are counted, not every adapter item.
     */
    static String sorted(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(text(list.getChildAt(i), R.id.tv_name));
        }
        Collections.sort(names);
        return names.toString();
    }

    @Test
    public void job7_areaSwitchStoresChoiceClosesAndReloadsHomeMapAlarm() throws Exception {
        MainTabActivity tabs = HomeJobsTest.startTabs();
        // The strip's children are the tab items in page order: 0 is home, 1 is map and 2 is
        // alarm, matching the page indices used below.
        ViewGroup strip = tabs.findViewById(R.id.tab_main);
        // home: choose 氮氧化物, the 4th factor of 云州市
        View home = page(tabs, 0).getView();
        home.findViewById(R.id.layout_filter_factor).performClick();
        GridView factors = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.gridView);
        // Position 3 is the fourth grid item; the clicked view is passed as null.
        factors.performItemClick(null, 3, 3);
        waitFor(() -> text(home, R.id.tv_factor).equals("氮氧化物"));
        // Tab 1 is opened before tab 2, so the map page has been shown once before the area
        // changes.
        strip.getChildAt(1).performClick();
        strip.getChildAt(2).performClick();
        idle();
        View alarm = page(tabs, 2).getView();
        RecyclerView alarms = alarm.findViewById(R.id.recyclerView);
        waitFor(() -> alarms.getChildCount() > 0);
        alarm.findViewById(R.id.tv_title).performClick();
        // The title click only records an intent for AreaSelectActivity; the test builds that
        // activity itself from the recorded intent.
        Intent intent = shadowOf(tabs).getNextStartedActivity();
        assertEquals(AreaSelectActivity.class.getName(), intent.getComponent().getClassName());

        AreaSelectActivity select = Robolectric.buildActivity(AreaSelectActivity.class, intent).setup().get();
        assertEquals("云州市", text(select.getWindow().getDecorView(), R.id.tv_title));
        RecyclerView anchors = select.findViewById(R.id.rv_anchor);
        RecyclerView grid = select.findViewById(R.id.rv_data);
        // The grid holds six entries: the city, its three districts and the two towns listed under
        // 东湖区. The anchor list holds only the four top-level names.
        waitFor(() -> grid.getChildCount() == 6);
        assertEquals("云州市\n东湖区\n西山区\n南港区\n", texts(anchors));
        assertEquals("云州市\n东湖区\n白沙镇\n青石镇\n西山区\n南港区\n", texts(grid));
        // Index 4 is 西山区 in the grid order above; it is stored with id a2.
        grid.getChildAt(4).performClick();
        assertTrue(select.isFinishing());
        assertEquals("a2", MainApplication.getModelAreaBase().getId());
        assertEquals("西山区", ((ModelAreaBase) SerialUtil.readObjectByName("modelAreaBase")).getName());
        // a view detached before the area answers arrive gets nothing, and nothing fails
        AreaPresenter gone = new AreaPresenter((BaseNetworkInterface) select.getSupportFragmentManager().getFragments().get(0));
        gone.getAreaList();
        gone.getDefaultArea();
        gone.detachView();
        MapAlarmRulesTest.settle();

        // alarm tab (shown), then map and home reload for 西山区
        List<String> names = new ArrayList<>();
        // The expected rows are asked from the server directly with the new area id a2, so the
        // test follows the server's data instead of fixed names.
        for (Map<String, String> row : (List<Map<String, String>>) ask("pomsGetAreaAlarmList.do", "id=a2&dateType=day&pageNo=1&pageSize=20&userId=u1")) {
            names.add(row.get("name"));
        }
        Collections.sort(names);
        // sorted(alarms) is recomputed on each check until the list shows exactly those names.
        waitFor(() -> sorted(alarms).equals(names.toString()));
        assertEquals("西山区", text(alarm, R.id.tv_title));
        strip.getChildAt(1).performClick();
        idle();
        View map = page(tabs, 1).getView();
        waitFor(() -> text(map, R.id.tv_normal).equals("正常  0"));
        assertEquals("西山区", text(map, R.id.tv_title));
        // Both counters are compared in one string, so a failure shows them together.
        assertEquals("断线  1 停用  1", text(map, R.id.tv_break) + " " + text(map, R.id.tv_blockup));
        strip.getChildAt(0).performClick();
        idle();
        // Home reloads for 西山区 and keeps the factor chosen before the switch.
        waitFor(() -> text(home, R.id.tv_num_company).equals("2家"));
        assertEquals("西山区", text(home, R.id.tv_area));
        assertEquals("3个", text(home, R.id.tv_num_port));
        assertEquals("氮氧化物", text(home, R.id.tv_factor_filter));

        // 南港区 measures only COD and 氨氮: its first factor is taken
        home.findViewById(R.id.tv_area).performClick();
        select = Robolectric.buildActivity(AreaSelectActivity.class, shadowOf(tabs).getNextStartedActivity()).setup().get();
        RecyclerView areas = select.findViewById(R.id.rv_data);
        waitFor(() -> areas.getChildCount() == 6);
        // Index 5 is 南港区, the last grid entry.
        areas.getChildAt(5).performClick();
        // (the history asked for with the old factor may answer last, so only the filter is checked)
        waitFor(() -> text(home, R.id.tv_area).equals("南港区") && text(home, R.id.tv_factor_filter).equals("COD"));
    }

    @Test
    public void job8_companyListByStatusRowsEmptyAndDetail() throws Exception {
        // The direct query below uses area a0 and user u1, the same area and user the list is
        // expected to load for.
        storeAdmin();
        CompanyListActivity activity = Robolectric.buildActivity(CompanyListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CompanyListActivity.class).putExtra("status", "overproof")).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitFor(() -> list.getChildCount() > 0);
        assertEquals("超标企业", text(activity.getWindow().getDecorView(), R.id.tv_title));
        // Takes the first company the server returns for the query the activity should send; only
        // its time is used, and the other expected texts are fixed.
        Map<String, String> company = ((List<Map<String, String>>) ask("pomsGetCompanyList.do", "id=a0&status=overproof&userId=u1")).get(0);
        assertEquals(1, list.getChildCount());
        View row = list.getChildAt(0);
        assertEquals("云州第一化工有限公司 超标 " + company.get("time"),
                text(row, R.id.tv_name) + " " + text(row, R.id.tv_status) + " " + text(row, R.id.tv_time));
        // The status colour is compared as the resolved int of c_proof.
        assertEquals(activity.getResources().getColor(R.color.c_proof), ((TextView) row.findViewById(R.id.tv_status)).getCurrentTextColor());
        Drawable icon = ((ImageView) row.findViewById(R.id.iv_connect)).getDrawable();
        // getCreatedFromResId shows which mipmap the connection icon was loaded from.
        assertEquals(R.mipmap.icon_map_zc, shadowOf(icon).getCreatedFromResId());
        row.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(CompanyDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("c1", ((ModelBase) detail.getSerializableExtra("company")).getId());

        // For this user of area a1 the abnormal list is empty, so the activity shows the 暂无数据
        // toast and no rows.
        storeUser("u2", "donghu", "a1", "东湖区");
        CompanyListActivity empty = Robolectric.buildActivity(CompanyListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CompanyListActivity.class).putExtra("status", "abnormal")).setup().get();
        waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("异常企业", text(empty.getWindow().getDecorView(), R.id.tv_title));
        assertEquals(0, ((RecyclerView) empty.findViewById(R.id.recyclerView)).getChildCount());
    }
}
