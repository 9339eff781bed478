/*
 * Rule tests that bind adapters or draw views directly and check the result against fixed
 * expectations. Company and port rows are bound case by case to check the status label, its colour
 * and how the connection is shown. The two heavy-ranking adapters are bound to check bar weights,
 * colours and shares. `axis` draws a StackedGraphViewY and returns its labels. The area test hands
 * AreaSelectActivity a prepared tree and follows the grid's scroll position as anchors are tapped.
 */
package com.zenvobex.mobile.poms;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvobex.mobile.bean.ModelValue;
import com.zenvobex.mobile.network.BaseNetworkInterface;
import com.zenvobex.mobile.poms.activity.area.AreaSelectActivity;
import com.zenvobex.mobile.poms.activity.company.adapter.CompanyHeavyAdapter;
import com.zenvobex.mobile.poms.activity.company.adapter.CompanyListAdapter;
import com.zenvobex.mobile.poms.activity.company.adapter.CompanyPortListAdapter;
import com.zenvobex.mobile.poms.adapter.HomeCompanyAdapter;
import com.zenvobex.mobile.poms.model.area.ModelArea;
import com.zenvobex.mobile.poms.model.company.ModelCompanyBase;
import com.zenvobex.mobile.poms.model.company.ModelCompanyHeavyItem;
import com.zenvobex.mobile.poms.model.port.ModelPortBase;
import com.zenvobex.mobile.poms.view.StackedGraphViewY;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeRulesTest extends PomsTestBase {

    private final Context context = RuntimeEnvironment.getApplication();

    private int color(int id) {
        return context.getResources().getColor(id);
    }

    /** Status text and colour (or "?" when ignored), then the connection: icon resource, or "--" when the text shows. */
    private static String shown(View row, boolean colour) {
        TextView status = row.findViewById(R.id.tv_status);
        ImageView icon = row.findViewById(R.id.iv_connect);
        // A visible icon is reported by the resource id it was created from, which can be compared
        // with the R.mipmap ids passed to `expect`. Otherwise the tv_connect text is reported.
        return status.getText() + " " + (colour ? Integer.toHexString(status.getCurrentTextColor()) : "?") + " "
                + (icon.getVisibility() == View.VISIBLE ? String.valueOf(shadowOf(icon.getDrawable()).getCreatedFromResId())
                : ((TextView) row.findViewById(R.id.tv_connect)).getText());
    }

    private String expect(String label, int colorId, int icon) {
        // A colorId of 0 and an icon of 0 are the markers for "?" and "--", the same placeholders
        // `shown` writes.
        return label + " " + (colorId == 0 ? "?" : Integer.toHexString(color(colorId))) + " " + (icon == 0 ? "--" : icon);
    }

    @Test
    public void companyAndPortRowsLabelColourAndConnection() {
        int zc = R.mipmap.icon_map_zc, dx = R.mipmap.icon_map_dx;
        // Each case is {status, connect}. Connect values "2" and "x", and the status "other",
        // probe what happens with values outside the usual ones.
        String[][] cases = {{"normal", "1"}, {"none", "2"}, {"overproof", "1"}, {"break", "0"}, {"blockup", "0"},
                {"abnormal", "x"}, {"other", "1"}};
        // For companies, {"break", "0"} shows "--" in c_break with the dx icon, while {"abnormal",
        // "x"} shows 异常 and the connection text "--" instead of an icon.
        String[] companies = {expect("正常", R.color.c_normal, zc), expect("无排口", R.color.c_break, 0),
                expect("超标", R.color.c_proof, zc), expect("--", R.color.c_break, dx), expect("停用", R.color.c_blockup, dx),
                expect("异常", R.color.c_abnormal, 0), expect("--", R.color.c_break, zc)};
        // ports: blockup before a lost connection, which shows "--" (its colour left as it was)
        String[] ports = {expect("正常", R.color.c_normal, zc), expect("断线", R.color.c_break, dx),
                expect("超标", R.color.c_proof, zc), expect("--", 0, dx), expect("停用", R.color.c_blockup, dx),
                expect("异常", R.color.c_abnormal, dx), expect("断线", R.color.c_break, zc)};
        List<ModelCompanyBase> companyList = new ArrayList<>();
        List<ModelPortBase> portList = new ArrayList<>();
        for (String[] c : cases) {
            ModelCompanyBase company = new ModelCompanyBase();
            company.setStatus(c[0]);
            company.setConnect(c[1]);
            companyList.add(company);
            ModelPortBase port = new ModelPortBase();
            port.setStatus(c[0]);
            port.setConnect(c[1]);
            portList.add(port);
        }
        CompanyListAdapter companyAdapter = new CompanyListAdapter(context, companyList);
        // One holder of each kind is reused for every case, so each bind must overwrite what the
        // previous case set. The port "break" case expects the colour left unchanged, so its
        // colour is not compared.
        CompanyListAdapter.ViewHolder companyRow = companyAdapter.onCreateViewHolder(new FrameLayout(context), 0);
        CompanyPortListAdapter portAdapter = new CompanyPortListAdapter(context, portList);
        CompanyPortListAdapter.ViewHolder portRow = portAdapter.onCreateViewHolder(new FrameLayout(context), 0);
        for (int i = 0; i < cases.length; i++) {
            companyAdapter.onBindViewHolder(companyRow, i);
            // The first argument is the failure message and names the status that failed.
            assertEquals(cases[i][0], companies[i], shown(companyRow.itemView, true));
            portAdapter.onBindViewHolder(portRow, i);
            assertEquals(cases[i][0], ports[i], shown(portRow.itemView, !ports[i].contains("?")));
        }
    }

    private static ModelCompanyHeavyItem item(String num, String rate, String color) {
        ModelCompanyHeavyItem item = new ModelCompanyHeavyItem();
        item.setNum(num);
        item.setUnit("kg");
        item.setRate(rate);
        item.setColor(color);
        return item;
    }

    private static String weights(View row) {
        return ((LinearLayout.LayoutParams) row.findViewById(R.id.view_percent).getLayoutParams()).weight + "/"
                + ((LinearLayout.LayoutParams) row.findViewById(R.id.view_temp).getLayoutParams()).weight;
    }

    private static int barColor(View row) {
        return ((ColorDrawable) row.findViewById(R.id.view_percent).getBackground()).getColor();
    }

    @Test
    public void heavyBarsWeighByLargestRateAndShareOfSummedNums() {
        // Bar weights are the rate divided by the largest rate, 50: 25 → 0.5, 12.5 → 0.25, 5 →
        // 0.1, and the unparsable "x" → 0. The second weight fills the rest up to 1. "FB0006"
        // without "#" still gives 0xFFFB0006.
        List<ModelCompanyHeavyItem> items = Arrays.asList(item("10", "50", "FB0006"), item("30", "25", "#56A0F5"),
                item("60", "12.5", "#F7C600"), item("1e2", "x", "#F7C600"), item("", "5", "#F7C600"));
        String[] weights = {"1.0/0.0", "0.5/0.5", "0.25/0.75", "0.0/1.0", "0.1/0.9"};
        int[] colors = {0xFFFB0006, 0xFF56A0F5, 0xFFF7C600, 0xFFF7C600, 0xFFF7C600};
        // An empty num has no share and shows "--".
        String[] shares = {"/10.00%", "/30.00%", "/60.00%", "/100.00%", "--"};
        // Both adapters are built on the same list, so the two rows are computed from identical
        // inputs.
        HomeCompanyAdapter home = new HomeCompanyAdapter(context, items);
        HomeCompanyAdapter.ViewHolder homeRow = home.onCreateViewHolder(new FrameLayout(context), 0);
        CompanyHeavyAdapter heavy = new CompanyHeavyAdapter(context, items);
        CompanyHeavyAdapter.ViewHolder heavyRow = heavy.onCreateViewHolder(new FrameLayout(context), 0);
        for (int i = 0; i < items.size(); i++) {
            home.onBindViewHolder(homeRow, i);
            assertEquals(weights[i], weights(homeRow.itemView));
            assertEquals(colors[i], barColor(homeRow.itemView));
            assertEquals(colors[i], homeRow.tvNum.getCurrentTextColor());
            // The number text keeps the raw num string, so "1e2" shows as "1e2 kg" rather than a
            // reformatted value.
            assertEquals(items.get(i).getNum() + " kg", homeRow.tvNum.getText().toString());
            heavy.onBindViewHolder(heavyRow, i);
            assertEquals(weights[i], weights(heavyRow.itemView));
            assertEquals(colors[i], barColor(heavyRow.itemView));
            assertEquals(shares[i], heavyRow.tvPercent.getText().toString());
        }
    }

    /** The axis labels drawn for these values, bottom ("0") last. */
    private String axis(String... values) {
        List<ModelValue> models = new ArrayList<>();
        for (String value : values) {
            ModelValue model = new ModelValue();
            model.setValue(value);
            models.add(model);
        }
        // The view is drawn at exactly 36 × 200 px. With no values it draws no text, so axis()
        // returns "".
        StackedGraphViewY view = new StackedGraphViewY(context);
        view.setData(context, models);
        view.measure(View.MeasureSpec.makeMeasureSpec(36, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 36, 200);
        Canvas canvas = new Canvas(Bitmap.createBitmap(36, 200, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
            sb.append(i == 0 ? "" : " ").append(drawn.getDrawnTextEvent(i).text);
        }
        return sb.toString();
    }

    @Test
    public void axisTopRoundsUpToHalfOrWholeOrOneMoreDecimalStep() {
        // The largest value sets the top: 7.2 rounds up to a half, 7.5, in steps of 1.5; 7.5
        // rounds to a whole 8.0 in steps of 1.6; 7 stays 7.0 in steps of 1.4; 0.34 → 0.40; 0.05 →
        // 0.060, shown with one decimal more than the value.
        assertEquals("1.5 3.0 4.5 6.0 7.5 0", axis("3", "7.2", "1"));
        assertEquals("1.6 3.2 4.8 6.4 8.0 0", axis("7.5"));
        assertEquals("1.4 2.8 4.2 5.6 7.0 0", axis("7"));
        assertEquals("0.08 0.16 0.24 0.32 0.40 0", axis("0.34", "0.2"));
        assertEquals("0.012 0.024 0.036 0.048 0.060 0", axis("0.05"));
        assertEquals("", axis());
    }

    private static ModelArea area(String name, String hasChild, ModelArea... children) {
        ModelArea area = new ModelArea();
        area.setId(name);
        area.setName(name);
        area.setHasChild(hasChild);
        // Copying the children into a new ArrayList keeps the area's list separate from the
        // varargs array.
        area.setChildren(new ArrayList<>(Arrays.asList(children)));
        return area;
    }

    private static int firstShown(RecyclerView grid) {
        // Lets 150 ms of main-looper time pass so a smooth scroll has settled before the first
        // visible position is read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        return ((LinearLayoutManager) grid.getLayoutManager()).findFirstVisibleItemPosition();
    }

    @Test
    public void areaGridAnchorsFlattenedTreeAndScrollTargets() {
        // a user the server does not know: the tree comes only from the answer given here
        storeUser("u9", "nobody", "3-2", "区3-2");
        AreaSelectActivity activity = Robolectric.buildActivity(AreaSelectActivity.class).setup().get();
        ModelArea[] children = new ModelArea[8];
        for (int i = 0; i < 8; i++) {
            children[i] = area("区" + (i + 1), "1", area("区" + (i + 1) + "-1", "0"), area("区" + (i + 1) + "-2", "0"),
                    area("区" + (i + 1) + "-3", "0"), area("区" + (i + 1) + "-4", "0"));
        }
        // Waiting for the "user does not exist" toast means the real request has already been
        // answered, so the tree injected next is the last answer to arrive.
        waitFor(() -> "用户不存在".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        ((BaseNetworkInterface) activity.getSupportFragmentManager().getFragments().get(0)).requestSuccess(area("全市", "1", children));
        RecyclerView anchors = activity.findViewById(R.id.rv_anchor);
        RecyclerView grid = activity.findViewById(R.id.rv_data);
        // the grandchild's parent is the selected anchor and the grid opens at it (1 + 2 × 5)
        assertEquals(11, firstShown(grid));
        assertTrue(texts(anchors).startsWith("全市\n区1\n区2\n区3\n区4\n"));
        assertEquals(9, anchors.getAdapter().getItemCount());
        // There are 41 grid items: 1 root + 8 × (1 district + 4 leaves). The 9 anchors are the
        // root plus the 8 districts.
        assertEquals(41, grid.getAdapter().getItemCount());
        assertTrue(texts(grid).contains("区3\n区3-1\n区3-2\n区3-3\n区3-4\n区4\n"));
        // Positions 12 and 13 are 区3-1 and 区3-2. Equal tops put them on one grid row, where the
        // selected 区3-2 is white and its sibling c_42. Anchor child 3 is 区3.
        View first = grid.getLayoutManager().findViewByPosition(12), second = grid.getLayoutManager().findViewByPosition(13);
        assertEquals(first.getTop(), second.getTop());
        assertEquals(color(R.color.white), ((TextView) second).getCurrentTextColor());
        assertEquals(color(R.color.c_42), ((TextView) first).getCurrentTextColor());
        assertEquals(color(R.color.c_42), ((TextView) anchors.getChildAt(3)).getCurrentTextColor());
        assertEquals(color(R.color.c_23), ((TextView) anchors.getChildAt(2)).getCurrentTextColor());

        // Tapping 区2 scrolls to its header at 1 + 1 × 5 = 6 and moves the anchor highlight to it.
        // Tapping the root then scrolls back to 0.
        anchors.getChildAt(2).performClick();
        assertEquals(6, firstShown(grid));
        assertEquals(color(R.color.c_42), ((TextView) anchors.getChildAt(2)).getCurrentTextColor());
        assertEquals(color(R.color.c_23), ((TextView) anchors.getChildAt(3)).getCurrentTextColor());
        anchors.getChildAt(0).performClick();
        assertEquals(0, firstShown(grid));
    }
}
