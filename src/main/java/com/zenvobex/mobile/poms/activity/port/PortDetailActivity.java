/*
 * Shows the detail screen for one port passed in the launching intent as the "port" extra: current
 * status and per-factor readings, and a history chart or table for a chosen factor over a chosen
 * time span. Requests go out through CompanyPresenter, and every reply comes back through
 * requestSuccess, which checks the object's runtime type, stores it in a field and calls the
 * matching render method. When the factor list arrives, its first factor becomes currFactor, and
 * that in turn triggers the two history requests. modelPort, dateType and currFactor are the state
 * every request reads; the time sheet, the factor popup and pull-to-refresh change them and then
 * issue new requests.
 */
package com.zenvobex.mobile.poms.activity.port;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baoyz.actionsheet.ActionSheet;
import com.zenvobex.mobile.base.BaseActivity;
import com.zenvobex.mobile.bean.ModelBase;
import com.zenvobex.mobile.bean.ModelValue;
import com.zenvobex.mobile.network.BaseNetworkInterface;
import com.zenvobex.mobile.poms.R;
import com.zenvobex.mobile.poms.activity.port.adapter.PortFactorAdapter;
import com.zenvobex.mobile.poms.activity.port.adapter.PortTableDataAdapter;
import com.zenvobex.mobile.poms.activity.port.adapter.PortTableTimeAdapter;
import com.zenvobex.mobile.poms.activity.presenter.CompanyPresenter;
import com.zenvobex.mobile.poms.adapter.FactorSelectAdapter;
import com.zenvobex.mobile.poms.constant.Constant;
import com.zenvobex.mobile.poms.model.factor.ModelFactor;
import com.zenvobex.mobile.poms.model.factor.ModelFactorHistoryDto;
import com.zenvobex.mobile.poms.model.factor.ModelFactorPort;
import com.zenvobex.mobile.poms.model.port.ModelPortRealData;
import com.zenvobex.mobile.poms.model.port.ModelPortTableData;
import com.zenvobex.mobile.poms.view.CHScrollView;
import com.zenvobex.mobile.poms.view.LineView;
import com.zenvobex.mobile.poms.view.ListViewForScrollView;
import com.zenvobex.mobile.poms.view.OnScrollChangedListenerImp;
import com.zenvobex.mobile.poms.view.StackedGraphView;
import com.zenvobex.mobile.poms.view.StackedGraphViewY;
import com.zenvobex.mobile.utils.CollectionUtils;
import com.zenvobex.mobile.utils.ScreenUtil;
import com.zenvobex.mobile.utils.StringTool;
import com.zenvobex.mobile.utils.ViewUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Acts as its own click handler, time-sheet listener and network callback, so every presenter
 * reply and UI event is handled in this one class.
 */
public class PortDetailActivity extends BaseActivity implements View.OnClickListener, ActionSheet.ActionSheetListener, BaseNetworkInterface {
    private ImageView ivLeft;
    private TextView tvTitle;
    private ImageView ivStatus;
    private TextView tvStatus;
    private TextView tvTime;
    private RecyclerView recyclerViewFactor;
    /**
     * Shared by reference with portFactorAdapter, so setRealDataView refills this same list in
     * place rather than replacing it.
     */
    private ArrayList<ModelFactorPort> factorsReal = new ArrayList<>();
    private TextView tvFilterTime;
    private FrameLayout layoutFilterTime;
    private TextView tvChart;
    private TextView tvTable;
    private FrameLayout layoutFilterFactor;
    private TextView tvFilterFactor;
    private CardView layoutChart;
    private PortFactorAdapter portFactorAdapter;
    private LineView lineview;
    private TextView tvUnitLine;
    private ModelBase modelPort;
    private StackedGraphViewY lineY;
    private HorizontalScrollView hScrollView;
    private StackedGraphView barHistory;
    private TextView tvTotal;
    private TextView tvUnitColumn;
    private CompanyPresenter companyPresenter;
    private PopupWindow popupWindowFactor;
    /**
     * Filled only from a factor-list reply; while it is empty the factor popup will not open, and
     * pull-to-refresh asks for the factor list again.
     */
    private ArrayList<ModelFactor> factorsFilter = new ArrayList<>();
    /**
     * Either "chart" or "table"; onClick calls switchPage only when the tapped tab differs from
     * this value.
     */
    private String pageType = "chart";
    /**
     * One of "day", "month" or "year", sent with history and table requests; setPortFactor also
     * reads it to pick the scroll direction.
     */
    private String dateType = "day";
    private CardView layoutTable;
    private LinearLayout layoutTitletop;
    private CHScrollView scrollTitle;
    private ListViewForScrollView listviewTime;
    private ListViewForScrollView listviewContnet;
    private CHScrollView scrollContent;
    /**
     * Null until the factor list arrives, and getFactorHistory sends nothing while it is null.
     */
    ModelFactor currFactor;
    PortTableDataAdapter portTableDataAdapter;
    PortTableTimeAdapter portTableTimeAdapter;
    ModelPortTableData modelPortTableData;
    /**
     * The two history replies share one DTO type; requestSuccess tells them apart by getType()
     * ("portFactor" or "portValue").
     */
    ModelFactorHistoryDto modelFactorHistoryFactor;
    ModelFactorHistoryDto modelFactorHistoryValue;
    /**
     * Header cell sizes built in preLayoutParams: paramsS is 50dp wide and paramsB is 70dp, each
     * with 6dp side margins.
     */
    private LinearLayout.LayoutParams paramsS;
    private LinearLayout.LayoutParams paramsB;
    ModelPortRealData modelPortRealData;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_port_detail);
        initView();
        setListener();
        preView();
        preTable();
        getPortData(true);
    }

    /**
     * Passing false skips the factor-list request, because its reply resets currFactor to the
     * first factor and would undo the user's pick.
     */
    private void getPortData(boolean isGetFactor) {
        if (modelPort != null) {
            companyPresenter.getPortRealData(modelPort.getId());
            if (isGetFactor) {
                companyPresenter.getFactorList(modelPort.getId(), "port");
            }
            getPortTableData();
        }
    }

    /**
     * Also called alone when the time span changes, since the table depends on dateType but not on
     * the chosen factor.
     */
    private void getPortTableData() {
        if (modelPort != null) {
            companyPresenter.getPortTableData(modelPort.getId(), dateType);
        }
    }

    /**
     * portFactorAdapter keeps factorsReal, which is later refilled in place, so
     * notifyDataSetChanged is enough to show new readings.
     */
    private void preView() {
        portFactorAdapter = new PortFactorAdapter(this, factorsReal);
        recyclerViewFactor.setHasFixedSize(true);
        recyclerViewFactor.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewFactor.setAdapter(portFactorAdapter);
        if (modelPort != null) {
            ViewUtil.setText(tvTitle, modelPort.getName());
        }
    }

    /**
     * Refresh reloads the real data and table, asks for the factor list only if it has not loaded
     * yet, and reloads history for the current factor. When currFactor is still null,
     * getFactorHistory does nothing and the factor-list reply starts the history load.
     */
    private void setListener() {
        swipeRefreshLayout.setColorSchemeResources(R.color.c_03, R.color.green,
                R.color.orange, R.color.red);
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.white);
        swipeRefreshLayout.setProgressViewOffset(true, 0, 0);
        // The refresh spinner comes to rest 100 pixels from the top, scaled.
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getPortData(CollectionUtils.isEmpty(factorsFilter));
                getFactorHistory();
            }
        });
    }

    private void initView() {
        ivLeft = (ImageView) findViewById(R.id.iv_left);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivStatus = (ImageView) findViewById(R.id.iv_status);
        tvStatus = (TextView) findViewById(R.id.tv_status);
        tvTime = (TextView) findViewById(R.id.tv_time);
        recyclerViewFactor = (RecyclerView) findViewById(R.id.recyclerView_factor);
        ivLeft.setOnClickListener(this);
        tvFilterTime = (TextView) findViewById(R.id.tv_filter_time);
        layoutFilterTime = (FrameLayout) findViewById(R.id.layout_filter_time);
        layoutFilterTime.setOnClickListener(this);
        tvChart = (TextView) findViewById(R.id.tv_chart);
        tvChart.setOnClickListener(this);
        tvTable = (TextView) findViewById(R.id.tv_table);
        tvTable.setOnClickListener(this);
        layoutFilterFactor = (FrameLayout) findViewById(R.id.layout_filter_factor);
        layoutFilterFactor.setOnClickListener(this);
        tvTotal = (TextView) findViewById(R.id.tv_total);
        layoutChart = (CardView) findViewById(R.id.layout_chart);
        tvFilterFactor = (TextView) findViewById(R.id.tv_filter_factor);
        tvUnitColumn = (TextView) findViewById(R.id.tv_unit_column);
        tvUnitLine = (TextView) findViewById(R.id.tv_unit_line);
        layoutTable = (CardView) findViewById(R.id.layout_table);
        layoutTitletop = (LinearLayout) findViewById(R.id.layout_titletop);
        scrollTitle = (CHScrollView) findViewById(R.id.scroll_title);
        listviewTime = (ListViewForScrollView) findViewById(R.id.listview_time);
        listviewContnet = (ListViewForScrollView) findViewById(R.id.listview_contnet);
        scrollContent = (CHScrollView) findViewById(R.id.scroll_content);
        lineY = (StackedGraphViewY) findViewById(R.id.line_y);
        barHistory = (StackedGraphView) findViewById(R.id.bar_history);
        hScrollView = (HorizontalScrollView) findViewById(R.id.h_scroll_view);
        lineview = (LineView) findViewById(R.id.lineview);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
    }

    /**
     * Disabling the content list keeps its rows from taking touches. Registering both
     * CHScrollViews in mHScrollViews lets the header row and the content columns scroll sideways
     * together.
     */
    private void preTable() {
        listviewContnet.setDivider(null);
        listviewContnet.setFocusable(true);
        listviewContnet.setFocusableInTouchMode(true);
        listviewContnet.requestFocus();
        listviewContnet.requestFocusFromTouch();
        listviewContnet.setEnabled(false);
        addHViews(scrollTitle);
        addHViews(scrollContent);
    }

    /**
     * Rebuilds the header row from the reply's titles: each cell shows the factor name, with its
     * unit on a second line when there is one. A title whose StringTool.getLengthChinese value is
     * below 3 gets the narrow paramsS cell, and any other gets paramsB. The per-column flags in
     * boolenTitles are index-aligned with the titles and passed to PortTableDataAdapter. When
     * titles is empty, the header row is cleared but the previous adapters are left in place.
     */
    private void setTableView() {
        if (modelPortTableData != null) {
            layoutTitletop.removeAllViews();
            if (!CollectionUtils.isEmpty(modelPortTableData.getTitles())) {
                int sizeTitle = modelPortTableData.getTitles().size();
                Boolean[] boolenTitles = new Boolean[sizeTitle];
                for (int i = 0; i < sizeTitle; i++) {
                    ModelFactor titleFactor = modelPortTableData.getTitles().get(i);
                    String title = titleFactor.getName();
                    if (!StringTool.isEmpty(titleFactor.getUnit())) {
                        title += "\n" + titleFactor.getUnit();
                    }

                    TextView textView = new TextView(this);
                    textView.setGravity(Gravity.CENTER);
                    ViewUtil.setText(textView, title);
                    if (StringTool.getLengthChinese(title) < 3) {
                        textView.setLayoutParams(paramsS);
                        boolenTitles[i] = true;
                    } else {
                        boolenTitles[i] = false;
                        textView.setLayoutParams(paramsB);
                    }
                    textView.setTextSize(12);
                    textView.setTextColor(getResourcesColor(R.color.c_21));
                    layoutTitletop.addView(textView);
                }
                // Both adapters receive the same item list, so the fixed time column and the
                // scrolling data columns show the same rows.
                portTableTimeAdapter = new PortTableTimeAdapter(this, modelPortTableData.getItems());
                listviewTime.setAdapter(portTableTimeAdapter);
                portTableDataAdapter = new PortTableDataAdapter(this, modelPortTableData.getItems(), boolenTitles);
                listviewContnet.setAdapter(portTableDataAdapter);

            }
        }
    }

    /**
     * Each listener gets a reference to the shared list, so it also sees scroll views registered
     * later. Both the title and content views go through this method in preTable.
     */
    public void addHViews(final CHScrollView hScrollView) {
        hScrollView.AddOnScrollChangedListener(new OnScrollChangedListenerImp(hScrollView, mHScrollViews));
        mHScrollViews.add(hScrollView);
    }

    protected ArrayList<CHScrollView> mHScrollViews = new ArrayList<>();


    /**
     * The factor popup opens only after the factor list has loaded. The dismiss listener is
     * attached after showPopupWindow because that call creates a new popupWindowFactor each time.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.layout_filter_factor:
                if (!CollectionUtils.isEmpty(factorsFilter)) {
                    showPopupWindow(factorsFilter, layoutFilterFactor);
                    popupWindowFactor.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            setBackgroundAlpha(1f);
                        }
                    });
                    // Dims the window to 70% while the popup is open; the dismiss listener sets it
                    // back to fully opaque.
                    setBackgroundAlpha(0.7f);//0.0-1.0
                }
                break;
            case R.id.layout_filter_time:
                showTimeSheet();
                break;
            case R.id.tv_chart:
                if (!"chart".equals(pageType)) {
                    pageType = "chart";
                    switchPage();
                }
                break;
            case R.id.tv_table:
                if (!"table".equals(pageType)) {
                    pageType = "table";
                    switchPage();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Changes the alpha of the whole activity window, including every view on it, not just one
     * view.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * The button order sets the indexes that onOtherButtonClick maps to "day", "month" and "year",
     * so the titles and that switch must be changed together.
     */
    private void showTimeSheet() {
        ActionSheet.createBuilder(mContext, fragmentManager)
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("过去24小时", "过去一个月", "过去一年")
                .setCancelableOnTouchOutside(true).setListener(this)
                .show();
    }

    /**
     * Cancelling the sheet keeps the current dateType and sends no request.
     */
    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    private FactorSelectAdapter factorSelectAdapter;

    /**
     * Preselects the first factor whose name appears anywhere in the current filter label, or
     * index 0 if none does. Because the match uses contains, a short name that is a substring of
     * the label can match before the actual selection.
     */
    private void showPopupWindow(final List<ModelFactor> datas, View parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_select_factor, null);
        GridView gridview = (GridView) view.findViewById(R.id.gridView);
        int select = 0;
        for (int i = 0; i < datas.size(); i++) {
            if (tvFilterFactor.getText().toString().contains(datas.get(i).getName())) {
                select = i;
                break;
            }
        }
        factorSelectAdapter = new FactorSelectAdapter(mContext, datas, select);
        gridview.setAdapter(factorSelectAdapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a factor updates the label and dismisses the popup, which also restores
                // the window alpha through the dismiss listener. It then requests history for the
                // new factor.
                currFactor = datas.get(position);
                ViewUtil.setText(tvFilterFactor, currFactor.getName());
                popupWindowFactor.dismiss();
                getFactorHistory();
            }
        });
        // The last argument makes the popup focusable. Together with the background drawable, this
        // lets a touch outside or the back key dismiss it.
        popupWindowFactor = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindowFactor.setTouchable(true);
        popupWindowFactor.setBackgroundDrawable(new BitmapDrawable());
        // Returning false leaves every touch to the popup's normal handling.
        popupWindowFactor.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        int[] local = new int[2];
        parent.getLocationOnScreen(local);
        // The popup is placed 20dp from the left edge of the screen and 30dp below the top of the
        // filter view.
        popupWindowFactor.showAtLocation(parent, Gravity.NO_GRAVITY, ScreenUtil.dip2px(20), local[1] + ScreenUtil.dip2px(30));
    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        switch (index) {
            case 0:
                dateType = "day";
                ViewUtil.setText(tvFilterTime, "过去24小时");
                break;
            case 1:
                dateType = "month";
                ViewUtil.setText(tvFilterTime, "过去一个月");
                break;
            case 2:
                dateType = "year";
                ViewUtil.setText(tvFilterTime, "过去一年");
                break;
        }
        getFactorHistory();
        getPortTableData();
    }


    /**
     * Highlights the active tab with the bgd_56a background and white text, clears the other tab's
     * background, and shows only the matching card.
     */
    private void switchPage() {
        if ("chart".equals(pageType)) {
            tvChart.setBackgroundResource(R.drawable.bgd_56a);
            tvChart.setTextColor(getResourcesColor(R.color.white));
            tvTable.setBackgroundResource(0);
            tvTable.setTextColor(getResourcesColor(R.color.c_21));
            layoutChart.setVisibility(View.VISIBLE);
            layoutTable.setVisibility(View.GONE);
        } else {
            tvTable.setBackgroundResource(R.drawable.bgd_56a);
            tvTable.setTextColor(getResourcesColor(R.color.white));
            tvChart.setBackgroundResource(0);
            tvChart.setTextColor(getResourcesColor(R.color.c_21));
            layoutTable.setVisibility(View.VISIBLE);
            layoutChart.setVisibility(View.GONE);
        }
    }

    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public void loadding() {

    }

    @Override
    public void loaddingFinish() {
        // Finished and failed requests both stop the pull-to-refresh spinner; a failure leaves the
        // last shown data unchanged.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void requestError(String s) {
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void requestSuccess(Object object) {
        if (object instanceof ModelPortRealData) {
            modelPortRealData = (ModelPortRealData) object;
            setRealDataView();
        } else if (object instanceof ModelFactorHistoryDto) {
            ModelFactorHistoryDto history = (ModelFactorHistoryDto) object;
            if ("portFactor".equals(history.getType())) {
                modelFactorHistoryFactor = history;
                setPortFactor();
            } else if ("portValue".equals(history.getType())) {
                modelFactorHistoryValue = history;
                setPortValue();
            }
        } else if (object instanceof ModelPortTableData) {
            modelPortTableData = (ModelPortTableData) object;
            setTableView();
        } else if (object instanceof List) {
            // On every factor-list reply, including one triggered by refresh, the first factor
            // becomes current and its history is requested, which replaces any earlier selection.
            if (!CollectionUtils.isEmpty((Collection<?>) object) && ((List) object).get(0) instanceof ModelFactor) {
                factorsFilter.clear();
                factorsFilter.addAll((Collection<? extends ModelFactor>) object);
                currFactor = factorsFilter.get(0);
                ViewUtil.setText(tvFilterFactor, currFactor.getName());
                getFactorHistory();
            }
        }
    }

    /**
     * Feeds the "portValue" history to the line chart. An empty or missing data list updates the
     * unit label but leaves the previous line drawn.
     */
    private void setPortValue() {
        if (modelFactorHistoryValue != null) {
            ViewUtil.setText(tvUnitLine, modelFactorHistoryValue.getDataUnit());
            ArrayList<ModelValue> historys = modelFactorHistoryValue.getDatas();
            if (!CollectionUtils.isEmpty(historys)) {
                lineview.setLineViewData(2, historys, 1);
            }
        }
    }

    /**
     * Unlike setPortValue, this passes the data list to the bar chart and its y-axis view even
     * when it is empty. The scroll waits 100 ms so it runs after the charts have had a chance to
     * lay out the new data. For "year" it scrolls to the start, and for other spans to the end.
     */
    private void setPortFactor() {
        if (modelFactorHistoryFactor != null) {
            ViewUtil.setText(tvTotal, "排放总量：" + modelFactorHistoryFactor.getTotal());
            ViewUtil.setText(tvUnitColumn, modelFactorHistoryFactor.getDataUnit());
            ArrayList<ModelValue> historys = modelFactorHistoryFactor.getDatas();
            barHistory.setData(mContext, historys);
            lineY.setData(mContext, historys);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if ("year".equals(dateType)) {
                        hScrollView.fullScroll(View.FOCUS_LEFT);
                    } else {
                        hScrollView.fullScroll(View.FOCUS_RIGHT);
                    }

                }
            }, 100);
        }
    }

    /**
     * Sends the same port, time span and factor twice, differing only in the type tag, which comes
     * back in the reply so requestSuccess can send one to the bar chart and one to the line chart.
     */
    private void getFactorHistory() {
        if (modelPort != null && currFactor != null) {
            companyPresenter.getFactorHistory(modelPort.getId(), dateType, currFactor.getId(), "portFactor");
            companyPresenter.getFactorHistory(modelPort.getId(), dateType, currFactor.getId(), "portValue");
        }
    }

    /**
     * Clears factorsReal before refilling it so the adapter's list stays the same object. A reply
     * with no data leaves the list empty.
     */
    private void setRealDataView() {
        if (modelPortRealData != null) {
            ViewUtil.setText(tvTime, modelPortRealData.getTime());
            setStatusView(ivStatus, modelPortRealData.getStatus());
            factorsReal.clear();
            if (!CollectionUtils.isEmpty(modelPortRealData.getDatas())) {
                factorsReal.addAll(modelPortRealData.getDatas());
            }
            portFactorAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The status text always goes to the tvStatus field; only the icon uses the parameter. Any
     * unknown or null status shows the same label and icon as Constant.BREAK.
     */
    private void setStatusView(ImageView ivStatus, String status) {
        if (Constant.NORMAL.equals(status)) {
            ViewUtil.setText(tvStatus, "排口正常");
            ivStatus.setImageResource(R.mipmap.icon_map_zc);
        } else if (Constant.ABNORMAL.equals(status)) {
            ViewUtil.setText(tvStatus, "排口异常");
            ivStatus.setImageResource(R.mipmap.icon_map_abnormal);
        } else if (Constant.PROOF.equals(status)) {
            ViewUtil.setText(tvStatus, "排口超标");
            ivStatus.setImageResource(R.mipmap.icon_map_proof);
        } else if (Constant.BREAK.equals(status)) {
            ViewUtil.setText(tvStatus, "排口断线");
            ivStatus.setImageResource(R.mipmap.icon_map_dx);
        } else if (Constant.BLOCKUP.equals(status)) {
            ViewUtil.setText(tvStatus, "排口停用");
            ivStatus.setImageResource(R.mipmap.icon_map_blockup);
        } else {
            ViewUtil.setText(tvStatus, "排口断线");
            ivStatus.setImageResource(R.mipmap.icon_map_dx);
        }
    }



    @Override
    public void preData() {
        preLayoutParams();
        companyPresenter = new CompanyPresenter(this);
        if (getIntent() != null) {
            modelPort = (ModelBase) getIntent().getSerializableExtra("port");
        }
    }

    /**
     * With a 6dp margin on each side, a narrow header cell takes 62dp of row width and a wide one
     * takes 82dp.
     */
    private void preLayoutParams() {
        paramsS = new LinearLayout.LayoutParams(ScreenUtil.dip2px(50), ViewGroup.LayoutParams.MATCH_PARENT);
        paramsB = new LinearLayout.LayoutParams(ScreenUtil.dip2px(70), ViewGroup.LayoutParams.MATCH_PARENT);
        paramsS.setMargins(ScreenUtil.dip2px(6), 0, ScreenUtil.dip2px(6), 0);
        paramsB.setMargins(ScreenUtil.dip2px(6), 0, ScreenUtil.dip2px(6), 0);
    }
}
