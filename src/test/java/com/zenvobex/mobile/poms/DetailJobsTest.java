/*
 * Robolectric tests of the company detail, company info and port detail screens. Each test builds
 * its activity from an intent carrying a model with only an id and a name, then waits until the
 * views show what the local server sends. It compares texts, icons, drawn canvas output and
 * started intents with values fetched straight from the server through data. The helpers turn the
 * server's JSON data field into expected strings, read view texts and resource ids, and check
 * which activity a click started.
 */
package com.zenvobex.mobile.poms;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvobex.mobile.bean.ModelBase;
import com.zenvobex.mobile.poms.activity.company.CompanyDetailActivity;
import com.zenvobex.mobile.poms.activity.company.CompanyInfoActivity;
import com.zenvobex.mobile.poms.activity.port.PortDetailActivity;
import com.zenvobex.mobile.poms.model.company.ModelCompanyBase;
import com.zenvobex.mobile.poms.model.port.ModelPortBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DetailJobsTest extends PomsTestBase {

    /** The server's data for a request (the query is sent as the form too). */
    static JsonElement data(String name, String query) throws Exception {
        // Names containing GisData or TransferData are requested with GET. All other requests are
        // POSTed, with the query sent both in the URL and as the form body.
        boolean get = name.contains("GisData") || name.contains("TransferData");
        HttpURLConnection c = (HttpURLConnection) new URL(server.getUrl() + "/mobile/mobile/service/" + name + "?" + query).openConnection();
        c.setRequestMethod(get ? "GET" : "POST");
        if (!get) {
            c.setDoOutput(true);
            c.getOutputStream().write(query.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            // Only the data member of the JSON reply is returned; try-with-resources closes the
            // stream.
            return new JsonParser().parse(in).getAsJsonObject().get("data");
        }
    }

    static String s(JsonElement o, String key) {
        // A missing key ends the test with a NullPointerException, because get returns null.
        return o.getAsJsonObject().get(key).getAsString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static int resId(ImageView v) {
        // Works only for ImageViews holding a BitmapDrawable; the shadow reports which resource
        // the bitmap was decoded from.
        return shadowOf(((BitmapDrawable) v.getDrawable()).getBitmap()).getCreatedFromResId();
    }

    /** Checks the next activity started from a is a cls; returns the id in its extra key. */
    static String next(Activity a, Class<?> cls, String key) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        // A null key skips reading the extra; otherwise the extra must be a ModelBase.
        return key == null ? null : ((ModelBase) next.getSerializableExtra(key)).getId();
    }

    static Activity detail() {
        storeAdmin();
        // c1 carries only an id and a name; the rest of the screen must come from the server.
        ModelCompanyBase c1 = new ModelCompanyBase();
        c1.setId("c1");
        c1.setName("云州第一化工有限公司");
        return Robolectric.buildActivity(CompanyDetailActivity.class, new Intent().putExtra("company", c1)).setup().get();
    }

    static String total(String query) throws Exception {
        // Builds the expected tv_total text: the label prefix plus the server's total for the
        // given history query.
        return "排放总量：" + s(data("pomsGetFactorHistory.do", query), "total");
    }

    @Test
    public void companyDetailShowsFactorsDischargeHistoryAndPorts() throws Exception {
        Activity a = detail();
        View v = a.getWindow().getDecorView();
        RecyclerView factors = a.findViewById(R.id.recyclerView_factor);
        RecyclerView ports = a.findViewById(R.id.recyclerView_port);
        JsonElement dis = data("pomsGetCompanyDischargeInfo.do", "companyId=c1&factorId=cod");
        String day = total("id=c1&dateType=day&factor=cod&type=company");
        // Waits for the ports, the total and the discharged text together, since any one of them
        // could arrive last.
        waitFor(() -> ports.getChildCount() == 1 && text(v, R.id.tv_total).equals(day) && text(v, R.id.tv_discharged).endsWith("(t)"));
        assertEquals("云州第一化工有限公司", text(v, R.id.tv_title));
        assertEquals("污染源编号：YZ3301001", text(v, R.id.tv_code));
        assertEquals("联网率：100%", text(v, R.id.tv_rate));
        assertEquals("COD\n氨氮\n二氧化硫\n氮氧化物\n", texts(factors));
        assertEquals("企业当年排放量 ( COD )", text(v, R.id.tv_discharge_title));
        assertEquals("已排放量：" + s(dis, "alreadyTotal") + "(t)", text(v, R.id.tv_discharged));
        // The allowance shown for COD; after switching to 氮氧化物 below it becomes 15.00.
        assertEquals("可排放总量：110.00(t)", text(v, R.id.tv_total_discharge));
        assertEquals("kg", text(v, R.id.tv_unit));
        // the yearly bar is filled to the share discharged
        View bar = a.findViewById(R.id.color_bar);
        Canvas canvas = new Canvas();
        bar.draw(canvas);
        RectF fill = new RectF();
        // The second drawn path is the filled part of the bar. Its right edge must reach the
        // discharged share of 110, capped at the full width, with 1px of slack for rounding. For
        // example, 55 of 110 on a 200px bar needs right ≥ 0.5 × 200 − 1 = 99.
        shadowOf(canvas).getDrawnPath(1).computeBounds(fill, true);
        assertTrue(fill.right >= Math.min(1, Double.parseDouble(s(dis, "alreadyTotal")) / 110) * bar.getWidth() - 1);
        assertTrue(fill.right <= bar.getWidth());

        // Child 3 is 氮氧化物, the fourth factor in the list above.
        factors.getChildAt(3).performClick();
        String nox = total("id=c1&dateType=day&factor=nox&type=company");
        waitFor(() -> text(v, R.id.tv_total).equals(nox) && text(v, R.id.tv_total_discharge).equals("可排放总量：15.00(t)"));
        assertEquals("企业当年排放量 ( 氮氧化物 )", text(v, R.id.tv_discharge_title));
        a.findViewById(R.id.layout_filter_time).performClick();
        // Item 2 of the time dialog is 过去一年, matching dateType=year; the unit then switches from
        // kg to t.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals("过去一年", text(v, R.id.tv_time_filter));
        String year = total("id=c1&dateType=year&factor=nox&type=company");
        waitFor(() -> text(v, R.id.tv_total).equals(year));
        assertEquals("t", text(v, R.id.tv_unit));

        // Water ports are the default tab and their first port is 超标; the gas tab's first port is
        // 正常 and has id p2.
        assertTrue(((RadioButton) a.findViewById(R.id.rb_water)).isChecked());
        assertTrue(texts(ports).startsWith("1号废水排口\n超标\n"));
        a.findViewById(R.id.rb_gas).performClick();
        waitFor(() -> texts(ports).startsWith("1号废气排口\n正常\n"));
        ports.getChildAt(0).performClick();
        assertEquals("p2", next(a, PortDetailActivity.class, "port"));
        a.findViewById(R.id.iv_right).performClick();
        assertEquals("c1", next(a, CompanyInfoActivity.class, "companyInfo"));
    }

    @Test
    public void companyInfoShowsContactAndRowsAndDials() {
        Activity d = detail();
        // tv_code starts with the 6-character prefix 污染源编号：, so a longer text means the server
        // data has loaded before the info screen is opened.
        waitFor(() -> text(d.getWindow().getDecorView(), R.id.tv_code).length() > 6);
        d.findViewById(R.id.iv_right).performClick();
        Activity a = Robolectric.buildActivity(CompanyInfoActivity.class, shadowOf(d).getNextStartedActivity()).setup().get();
        View v = a.getWindow().getDecorView();
        RecyclerView rows = a.findViewById(R.id.recyclerView);
        // There are four rows, each a label followed by its value: industry, managing unit,
        // address and legal representative.
        waitFor(() -> rows.getChildCount() == 4);
        assertEquals("张伟", text(v, R.id.tv_name));
        assertEquals("13800000001", text(v, R.id.tv_tel));
        assertEquals("所属行业\n化工\n管理单位\n市生态环境局\n地址\n白沙镇化工园区1号\n法人代表\n李明\n", texts(rows));
        a.findViewById(R.id.iv_call).performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel://13800000001", dial.getDataString());
    }

    @Test
    @Config(qualifiers = "w240dp")
    public void portDetailShowsReadingsChartsAndSyncedTable() throws Exception {
        storeAdmin();
        ModelPortBase p1 = new ModelPortBase();
        p1.setId("p1");
        p1.setName("1号废水排口");
        Activity a = Robolectric.buildActivity(PortDetailActivity.class, new Intent().putExtra("port", p1)).setup().get();
        View v = a.getWindow().getDecorView();
        RecyclerView factors = a.findViewById(R.id.recyclerView_factor);
        JsonObject real = data("pomsGetPortRealData.do", "id=p1").getAsJsonObject();
        // The hour is the second space-separated part of the first history point's time.
        String hour = s(data("pomsGetFactorHistory.do", "id=p1&dateType=day&factor=cod&type=portFactor")
                .getAsJsonObject().getAsJsonArray("datas").get(0), "time").split(" ")[1];
        String total = total("id=p1&dateType=day&factor=cod&type=portFactor");
        waitFor(() -> factors.getChildCount() == 2 && text(v, R.id.tv_total).equals(total) && text(v, R.id.tv_unit_line).equals("mg/L"));
        assertEquals("1号废水排口", text(v, R.id.tv_title));
        assertEquals("排口超标", text(v, R.id.tv_status));
        assertEquals(R.mipmap.icon_map_proof, resId(a.findViewById(R.id.iv_status)));
        assertEquals(s(real, "time"), text(v, R.id.tv_time));
        JsonElement cod = real.getAsJsonArray("datas").get(0);
        assertTrue(texts(factors).startsWith("COD\n" + s(cod, "value") + " mg/L\n" + ("normal".equals(s(cod, "status")) ? "正常" : "超标")));
        assertEquals("COD", text(v, R.id.tv_filter_factor));
        assertEquals("kg", text(v, R.id.tv_unit_column));
        // 24 hourly bars labelled by hour; the line chart's first label (after the axis) is that hour
        Canvas canvas = new Canvas();
        a.findViewById(R.id.bar_history).draw(canvas);
        assertEquals(24, shadowOf(canvas).getRectPaintHistoryCount());
        assertEquals(hour, shadowOf(canvas).getDrawnTextEvent(0).text);
        Canvas line = new Canvas();
        a.findViewById(R.id.lineview).draw(line);
        // Text event 6 is the line chart's first label after the axis; parseInt drops a leading
        // zero, so "08" on the bar chart is expected as "8" here.
        assertEquals(String.valueOf(Integer.parseInt(hour)), shadowOf(line).getDrawnTextEvent(6).text);

        a.findViewById(R.id.layout_filter_factor).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView grid = pop.getContentView().findViewById(R.id.gridView);
        // Clicks position 1 (氨氮) with a real item view built by the adapter; choosing it must
        // close the popup.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        assertFalse(pop.isShowing());
        assertEquals("氨氮", text(v, R.id.tv_filter_factor));
        // Lets the factor change settle before the time filter changes.
        MapAlarmRulesTest.settle();
        a.findViewById(R.id.layout_filter_time).performClick();
        // Item 1 is 过去一个月, matching dateType=month; the table then lists 30 time rows.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("过去一个月", text(v, R.id.tv_filter_time));
        String month = total("id=p1&dateType=month&factor=nh3n&type=portFactor");
        // The first table row the server returns for the month; it gives the expected first time
        // and the first two values.
        JsonObject first = data("pomsGetPortTableData.do", "id=p1&type=month").getAsJsonObject().getAsJsonArray("items").get(0).getAsJsonObject();
        ListView times = a.findViewById(R.id.listview_time);
        waitFor(() -> text(v, R.id.tv_total).equals(month) && times.getCount() == 30);
        assertEquals("t", text(v, R.id.tv_unit_column));

        // Switching to the table hides the chart layout; the table header lists each factor
        // followed by its unit.
        a.findViewById(R.id.tv_table).performClick();
        idle();
        assertEquals(View.GONE, a.findViewById(R.id.layout_chart).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_table).getVisibility());
        assertEquals("COD\nmg/L\n氨氮\nmg/L\n", texts(a.findViewById(R.id.layout_titletop)));
        assertTrue(texts(times).startsWith(s(first, "time") + "\n"));
        JsonArray values = first.getAsJsonArray("datas");
        // The first two values of that row must head the content list.
        assertTrue(texts(a.findViewById(R.id.listview_contnet)).startsWith(values.get(0).getAsString() + "\n" + values.get(1).getAsString() + "\n"));
        // the body dragged to its right end takes the header along: both end at the same scrollX
        View head = a.findViewById(R.id.scroll_title);
        View body = a.findViewById(R.id.scroll_content);
        HomeJobsTest.drag(body, body.getWidth() * 0.9f, 10, -body.getWidth(), 10);
        assertTrue(body.getScrollX() > 0);
        // Only the header's scroll position is checked against the body's.
        assertEquals(body.getScrollX(), head.getScrollX());
    }
}
