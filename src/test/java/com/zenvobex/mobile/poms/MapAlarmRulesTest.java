/*
 * Checks finer rules of the same screens: how the map layer picks marker icons, how the filter
 * popup's groups, "all" buttons and reset behave, how the two sort headers toggle, and how the
 * port-alarm list pages and refreshes. It reuses the helpers of MapAlarmJobsTest and adds settle,
 * which waits until OkHttp's dispatcher has no call left, for steps where a count alone cannot
 * show that the latest answer arrived. Popup choices are read through text colours, white meaning
 * chosen.
 */
package com.zenvobex.mobile.poms;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.google.gson.JsonArray;
import com.zenvobex.mobile.network.RetrofitManager;
import com.zenvobex.mobile.poms.fragment.AlarmCompanyFragmet;
import com.zenvobex.mobile.poms.fragment.MapFragment;
import com.zenvobex.mobile.poms.model.company.ModelCompanyBase;
import com.zenvobex.mobile.poms.view.map.GraphicsLayerNormal;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import static com.zenvobex.mobile.poms.DetailJobsTest.data;
import static com.zenvobex.mobile.poms.DetailJobsTest.resId;
import static com.zenvobex.mobile.poms.MapAlarmJobsTest.alarms;
import static com.zenvobex.mobile.poms.MapAlarmJobsTest.counts;
import static com.zenvobex.mobile.poms.MapAlarmJobsTest.markers;
import static com.zenvobex.mobile.poms.MapAlarmJobsTest.portAlarms;
import static com.zenvobex.mobile.poms.MapAlarmJobsTest.pull;
import static com.zenvobex.mobile.poms.MapAlarmJobsTest.shows;
import static com.zenvobex.mobile.poms.MapAlarmJobsTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MapAlarmRulesTest extends PomsTestBase {

    /**
     * Waits until the app has no HTTP call left and has run what their answers posted. A call ends
     * after its answer is posted, and an answer may start another call.
     */
    static void settle() {
        // Casts Retrofit's call factory to OkHttpClient to reach its dispatcher; any other factory
        // would make this cast throw.
        Dispatcher d = ((OkHttpClient) RetrofitManager.getRetrofit().callFactory()).dispatcher();
        waitFor(() -> {
            // Counts are taken both before and after idle: running a posted answer may start
            // another call. For example, if the first answer's callback starts a second call, the
            // second check sees it running and the wait goes on.
            boolean none = d.runningCallsCount() == 0 && d.queuedCallsCount() == 0;
            idle();
            return none && d.runningCallsCount() == 0 && d.queuedCallsCount() == 0;
        });
    }

    /** Opens the filter once the industry and manage lists have arrived. */
    static PopupWindow openFilter(View page) {
        // Waits for pending calls first, so the popup opens with its industry and manage lists
        // filled.
        settle();
        page.findViewById(R.id.iv_filter).performClick();
        idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The "all" button and the first two items of the industry (or manage) group: W white (chosen), - not. */
    static String marks(PopupWindow pop, boolean industry) {
        // Runs posted work, so colour changes from the last click are applied before reading.
        idle();
        View v = pop.getContentView();
        RecyclerView items = v.findViewById(industry ? R.id.gridView_industry : R.id.gridView_manage);
        // The grid must have at least two laid-out items; with fewer, getChildAt returns null and
        // this throws.
        TextView[] shown = {v.findViewById(industry ? R.id.tv_all_industry : R.id.tv_all_manage),
                items.getChildAt(0).findViewById(R.id.tv_item_factor), items.getChildAt(1).findViewById(R.id.tv_item_factor)};
        StringBuilder sb = new StringBuilder();
        for (TextView t : shown) {
            // Gives one letter per view: "-W-" means the first item is chosen and "all" is not.
            sb.append(t.getCurrentTextColor() == Color.WHITE ? "W" : "-");
        }
        return sb.toString();
    }

    static void click(PopupWindow pop, int grid, int index) {
        View v = pop.getContentView().findViewById(grid);
        (index < 0 ? v : ((RecyclerView) v).getChildAt(index).findViewById(R.id.tv_item_factor)).performClick();
    }

    @Test
    public void mapLayerPicksIconByStatusAndSkipsCompaniesWithoutCoordinates() {
        // Index 5 has an unknown status and index 6 an empty one; indexes 7 and 8 are valid, but
        // each lacks one coordinate.
        String[] statuses = {"normal", "abnormal", "overproof", "break", "blockup", "none", "", "normal", "normal"};
        ArrayList<ModelCompanyBase> companies = new ArrayList<>();
        for (int i = 0; i < statuses.length; i++) {
            ModelCompanyBase c = new ModelCompanyBase();
            c.setStatus(statuses[i]);
            // Only index 8 gets an empty latitude, and index 7 below gets an empty longitude; all
            // others get distinct values such as 31.3 and 120.3.
            c.setLatitude(i == 8 ? "" : "31." + i);
            c.setLongitude(i == 7 ? "" : "120." + i);
            companies.add(c);
        }
        MapView map = new MapView(RuntimeEnvironment.getApplication());
        // The layer is run directly on a bare map, without any screen.
        new GraphicsLayerNormal(RuntimeEnvironment.getApplication(), companies, map).updateView();
        List<Integer> icons = new ArrayList<>();
        for (ImageView marker : markers(map)) {
            icons.add(resId(marker));
        }
        // Seven icons for nine companies, so both without a coordinate are skipped; "none" and ""
        // get the same icon as "break".
        assertEquals(Arrays.asList(R.mipmap.icon_map_zc, R.mipmap.icon_map_abnormal, R.mipmap.icon_map_proof, R.mipmap.icon_map_dx,
                R.mipmap.icon_map_blockup, R.mipmap.icon_map_dx, R.mipmap.icon_map_dx), icons);
    }

    @Test
    public void mapFilterChoosesOneOfEachAllClearsAChoiceAndResetShowsEveryCompany() {
        View page = tab(1, MapFragment.class);
        waitFor(() -> markers(page).size() == 8);
        PopupWindow pop = openFilter(page);
        // At the start, "all" is chosen in both groups and no item is.
        assertEquals("W--W--", marks(pop, true) + marks(pop, false));
        click(pop, R.id.gridView_industry, 0);
        // Choosing an item clears "all".
        assertEquals("-W-", marks(pop, true));
        click(pop, R.id.tv_all_industry, -1);
        // Tapping "all" clears the chosen item again.
        assertEquals("W--", marks(pop, true));
        click(pop, R.id.gridView_industry, 1);
        click(pop, R.id.gridView_manage, 1);
        // One choice per group: item 1 of each is chosen and nothing else.
        assertEquals("--W--W", marks(pop, true) + marks(pop, false));
        click(pop, R.id.tv_submit_manage, -1);
        // Submitting closes the popup.
        assertFalse(pop.isShowing());
        // 电力 and 东湖分局: only 云州热电厂
        waitFor(() -> markers(page).size() == 1 && counts(page).equals("正常  1,异常  0,超标  0,断线  0,停用  0"));
        pop = openFilter(page);
        // Reopening keeps the submitted choices.
        assertEquals("--W--W", marks(pop, true) + marks(pop, false));
        click(pop, R.id.tv_reset_manage, -1);
        assertFalse(pop.isShowing());
        // Reset closes the popup and shows all eight companies again.
        waitFor(() -> markers(page).size() == 8 && counts(page).equals("正常  3,异常  1,超标  1,断线  1,停用  1"));
        pop = openFilter(page);
        // After reset, "all" is chosen again in both groups.
        assertEquals("W--W--", marks(pop, true) + marks(pop, false));
    }

    @Test
    public void alarmSortsToggleBetweenCountAndTimeBothWays() throws Exception {
        View page = tab(2, AlarmCompanyFragmet.class);
        RecyclerView list = page.findViewById(R.id.recyclerView);
        int[] arrows = {R.id.iv_sort_num_up, R.id.iv_sort_num_down, R.id.iv_sort_time_up, R.id.iv_sort_time_down};
        // tap (0 none, 1 count, 2 time), sortNum, sortTime, arrows shown as selected
        String[][] steps = {{"0", "1", "", "-v--"}, {"1", "0", "", "^---"}, {"2", "", "1", "---v"}, {"2", "", "0", "--^-"},
                {"1", "1", "", "-v--"}};
        for (String[] step : steps) {
            // The first step taps nothing and checks the initial state.
            if (!step[0].equals("0")) {
                page.findViewById(step[0].equals("1") ? R.id.layout_sort_num : R.id.layout_sort_time).performClick();
            }
            // For example, the second step taps the count header, which flips sortNum from 1 to 0
            // while sortTime stays empty.
            JsonArray rows = alarms("dateType=day&sortNum=" + step[1] + "&sortTime=" + step[2] + "&keyword=");
            // two orders may agree: the answer to this tap must have come before the next one
            settle();
            waitFor(() -> shows(list, rows));
            StringBuilder shown = new StringBuilder();
            for (int i = 0; i < 4; i++) {
                int id = resId(page.findViewById(arrows[i]));
                // Each arrow becomes "^" for the selected up image, "v" for the selected down
                // image and "-" otherwise.
                shown.append(id == R.drawable.ic_arrow_up_select ? "^" : id == R.drawable.ic_arrow_down_select ? "v" : "-");
            }
            assertEquals(step[3], shown.toString());
        }
    }

    @Test
    public void portAlarmsPageOnlyPastRowsAndRefreshStartsAgainAtPageOne() throws Exception {
        // a short list: its end is reached at once, and the empty next page keeps the rows
        Activity a = portAlarms("day");
        RecyclerView list = a.findViewById(R.id.recyclerView);
        JsonArray day = data("pomsGetCompanyAlarmList.do", "id=c1&type=day&pageNo=1&pageSize=1000").getAsJsonArray();
        // The case needs a day list with at least one row and fewer than 50, so one page holds it
        // all.
        assertTrue(day.size() > 0 && day.size() < 50);
        waitFor(() -> list.getAdapter().getItemCount() == day.size());
        settle();
        // Scrolling to the bottom asks for page 2, which comes back empty.
        list.scrollBy(0, 100000);
        settle();
        // The empty page must leave the rows unchanged.
        assertEquals(day.size(), list.getAdapter().getItemCount());

        Activity m = portAlarms("month");
        RecyclerView more = m.findViewById(R.id.recyclerView);
        JsonArray month = data("pomsGetCompanyAlarmList.do", "id=c1&type=month&pageNo=1&pageSize=100000").getAsJsonArray();
        // The month list fills a first page of 50 rows.
        waitFor(() -> more.getAdapter().getItemCount() == 50 && more.getChildCount() > 0);
        String firstPage = texts(more);
        // scrolling at the bottom again before page 2 arrives asks for it only once
        more.scrollBy(0, 100000);
        // The list moves away from the bottom and back before page 2 arrives, so the bottom is
        // reached twice.
        more.scrollBy(0, -10);
        more.scrollBy(0, 10);
        settle();
        // Only one extra page was added: 100 rows, or every row if fewer exist.
        assertEquals(Math.min(100, month.size()), more.getAdapter().getItemCount());
        // The list must be at its top for the pull to start a refresh.
        more.scrollToPosition(0);
        idle();
        pull(m.findViewById(R.id.swipeLayout));
        settle();
        // After refresh the list holds page 1 alone, so refresh replaces the rows rather than
        // adding to them.
        assertEquals(50, more.getAdapter().getItemCount());
        assertEquals(firstPage, texts(more));
    }
}
