/*
 * Home screen for the current monitoring area: it asks a CompanyPresenter for the area's status
 * counts, its list of factors, a history chart for one factor and a ranked company list, all keyed
 * by the area id kept in MainApplication. Every response comes back through requestSuccess, which
 * tells them apart by runtime type and updates the matching views. The selected factor
 * (currFactor), its index (lastSelected) and the time range (dateType) are shared state. The
 * history and company requests are skipped until a factor is known, so on first load they start
 * only once the factor list has arrived. A factor popup and a time action sheet change that state
 * and re-request those two data sets.
 */
package com.zenvobex.mobile.poms.fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baoyz.actionsheet.ActionSheet;
import com.zenvobex.mobile.base.BaseFragment;
import com.zenvobex.mobile.bean.ModelValue;
import com.zenvobex.mobile.network.BaseNetworkInterface;
import com.zenvobex.mobile.poms.R;
import com.zenvobex.mobile.poms.activity.area.AreaSelectActivity;
import com.zenvobex.mobile.poms.activity.area.presenter.AreaPresenter;
import com.zenvobex.mobile.poms.activity.company.CompanyDetailActivity;
import com.zenvobex.mobile.poms.activity.company.CompanyHeavyActivity;
import com.zenvobex.mobile.poms.activity.company.CompanyListActivity;
import com.zenvobex.mobile.poms.activity.presenter.CompanyPresenter;
import com.zenvobex.mobile.poms.adapter.FactorSelectAdapter;
import com.zenvobex.mobile.poms.adapter.HomeCompanyAdapter;
import com.zenvobex.mobile.poms.app.MainApplication;
import com.zenvobex.mobile.poms.constant.Constant;
import com.zenvobex.mobile.poms.model.EModel;
import com.zenvobex.mobile.poms.model.area.ModelArea;
import com.zenvobex.mobile.poms.model.company.ModelCompanyHeavyDto;
import com.zenvobex.mobile.poms.model.company.ModelCompanyHeavyItem;
import com.zenvobex.mobile.poms.model.factor.ModelFactor;
import com.zenvobex.mobile.poms.model.factor.ModelFactorHistoryDto;
import com.zenvobex.mobile.poms.model.home.ModelHomeSituation;
import com.zenvobex.mobile.poms.view.StackedGraphView;
import com.zenvobex.mobile.poms.view.StackedGraphViewY;
import com.zenvobex.mobile.utils.CollectionUtils;
import com.zenvobex.mobile.utils.ScreenUtil;
import com.zenvobex.mobile.utils.StringTool;
import com.zenvobex.mobile.utils.ViewUtil;
import com.zenvobex.mobile.view.viewpager.LazyFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own click handler, company-row callback, action-sheet listener and network callback,
 * so every user action and every presenter response is routed through methods of this one
 * instance.
 */
public class HomeFragment extends BaseFragment implements
        LazyFragmentPagerAdapter.Laziable, View.OnClickListener, HomeCompanyAdapter.ClickCompany,
        ActionSheet.ActionSheetListener,
        BaseNetworkInterface {

    private View mView;
    private TextView tvArea;
    private TextView tvNumCompany;
    private TextView tvNumPort;
    private TextView tvRate;
    private TextView tvNumNormal;
    private TextView tvNumUnUsual;
    private TextView tvNumNoUse;
    private LinearLayout layoutNormal;
    private LinearLayout layoutUnUsual;
    private LinearLayout layoutNoUse;
    private TextView tvNumOverProof;
    private TextView tvNumBreak;
    private LinearLayout layoutOverProof;
    private LinearLayout layoutBreak;
    private TextView tvFactorFilter;
    private TextView tvTimeFilter;
    private TextView tvFactor;
    private TextView tvTotal;
    private TextView tvUnit;
    private TextView tvMore;
    private RecyclerView recyclerCompany;
    private SwipeRefreshLayout swipeRefreshLayout;
    private HomeCompanyAdapter mHomeCompanyAdapter;
    /**
     * Rows of the ranked company list; handed to the adapter in preView and cleared and refilled
     * in place in requestSuccess, and onCompanyClick reads it by adapter position.
     */
    private ArrayList<ModelCompanyHeavyItem> companys = new ArrayList<>();
    private FrameLayout layoutFilterFactor;
    private FrameLayout layoutFilterTime;
    private PopupWindow popupWindowFactor;
    /**
     * Factors offered in the popup; replaced whole each time a non-empty factor list arrives, and
     * passed as one extra to CompanyHeavyActivity.
     */
    private ArrayList<ModelFactor> factors = new ArrayList<>();
    private FactorSelectAdapter factorSelectAdapter;
    /**
     * Index into factors of the current choice; FactorSelectAdapter receives it for the popup, and
     * findLastSelectedFactor recomputes it whenever a new factor list arrives.
     */
    private int lastSelected = 0;
    /**
     * Id of the factor the user last picked in the popup, kept so that the same factor can be
     * found again by id after the factor list is reloaded.
     */
    private String lastSelectedId = "";
    /**
     * Time range sent with the history and company requests; onOtherButtonClick sets it to "day",
     * "month" or "year", and setHistoryView uses it to pick the scroll direction.
     */
    private String dateType = "day";
    ModelFactorHistoryDto modelFactorHistoryDto;
    /**
     * Null until the first factor list arrives or the user picks one; getFactorHistory and
     * getCompanyHeavy do nothing while it is null.
     */
    ModelFactor currFactor;
    ModelCompanyHeavyDto modelCompanyHeavyDto;
    private StackedGraphViewY lineY;
    private StackedGraphView barHistory;
    private HorizontalScrollView hScrollView;
    private CompanyPresenter companyPresenter;
    ModelHomeSituation modelHomeSituation;

    /**
     * Subscribes to EventBus for area-switch events and creates the presenter with this fragment
     * as its callback, so presenter results reach requestSuccess and requestError. The
     * subscription is removed in onDestroy.
     */
    @Override
    public void preData() {
        EventBus.getDefault().register(this);
        companyPresenter = new CompanyPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view is built only once per fragment instance; on later calls the same view is
        // returned, so the listeners and the first data load in preView are not repeated.
        if (mView == null) {
            initView(inflater, container);
            preView();
            setListener();
        }
        ViewGroup p = (ViewGroup) mView.getParent();
        // A reused view may still be attached to its previous container, and adding a view that
        // has a parent throws, so mView alone is taken out of that parent.
        if (p != null) {
            p.removeView(mView);
        }
        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread. Only EVENT_SWITCH_MONITOR is handled: the area stored in
     * MainApplication has changed, so the label is updated and every data set is reloaded for the
     * new area id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EModel eModel) {
        switch (eModel.getType()) {
            case Constant.EVENT_SWITCH_MONITOR:
                ViewUtil.setText(tvArea, MainApplication.getModelAreaBase().getName());
                refreshData();
                break;
            default:
                break;
        }
    }

    /**
     * With no stored area id there is nothing to query yet. The area list is fetched first, and
     * its ModelArea response in requestSuccess stores an area and then calls refreshData.
     * Otherwise the data is loaded at once.
     */
    private void getAreaList() {
        if (MainApplication.getModelAreaBase().getId() == null) {
            AreaPresenter areaPresenter = new AreaPresenter(this);
            areaPresenter.getAreaList();
        } else {
            refreshData();
        }
    }

    /**
     * Sends all four requests for the current area. On the first load currFactor is still null, so
     * the last two calls do nothing. When the factor list arrives, requestSuccess sends those two
     * requests with the chosen factor. On later refreshes they run here with the previous factor
     * and again after the factor list returns.
     */
    private void refreshData() {
        companyPresenter.getHomeSituation(MainApplication.getModelAreaBase().getId());
        companyPresenter.getFactorList(MainApplication.getModelAreaBase().getId(), "area");
        getFactorHistory();
        getCompanyHeavy();
    }

    private void getFactorHistory() {
        if (currFactor != null) {
            companyPresenter.getFactorHistory(MainApplication.getModelAreaBase().getId(), dateType, currFactor.getId(), "area");
        }
    }

    private void getCompanyHeavy() {
        if (currFactor != null) {
            companyPresenter.getCompanyHeavy(MainApplication.getModelAreaBase().getId(), dateType, currFactor.getId(), "home");
        }
    }

    /**
     * Inflates without attaching to the container, because onCreateView returns the view and the
     * container attaches it. Each clickable view gets this fragment as its listener, and onClick
     * tells them apart by id.
     */
    private void initView(LayoutInflater inflater, ViewGroup container) {
        mView = inflater.inflate(R.layout.frag_home, container, false);
        tvArea = (TextView) mView.findViewById(R.id.tv_area);
        tvArea.setOnClickListener(this);
        tvNumCompany = (TextView) mView.findViewById(R.id.tv_num_company);
        tvNumPort = (TextView) mView.findViewById(R.id.tv_num_port);
        tvRate = (TextView) mView.findViewById(R.id.tv_rate);
        tvNumNormal = (TextView) mView.findViewById(R.id.tv_num_normal);
        tvNumUnUsual = (TextView) mView.findViewById(R.id.tv_num_unusual);
        tvNumNoUse = (TextView) mView.findViewById(R.id.tv_num_no_use);
        layoutNormal = (LinearLayout) mView.findViewById(R.id.layout_normal);
        layoutUnUsual = (LinearLayout) mView.findViewById(R.id.layout_unusual);
        layoutNoUse = (LinearLayout) mView.findViewById(R.id.layout_no_use);
        layoutNormal.setOnClickListener(this);
        layoutNoUse.setOnClickListener(this);
        layoutUnUsual.setOnClickListener(this);
        tvNumOverProof = (TextView) mView.findViewById(R.id.tv_num_overproof);
        layoutOverProof = (LinearLayout) mView.findViewById(R.id.layout_overproof);
        layoutOverProof.setOnClickListener(this);
        tvNumBreak = (TextView) mView.findViewById(R.id.tv_num_break);
        layoutBreak = (LinearLayout) mView.findViewById(R.id.layout_break);
        layoutBreak.setOnClickListener(this);
        tvFactorFilter = (TextView) mView.findViewById(R.id.tv_factor_filter);
        layoutFilterFactor = (FrameLayout) mView.findViewById(R.id.layout_filter_factor);
        layoutFilterFactor.setOnClickListener(this);
        tvTimeFilter = (TextView) mView.findViewById(R.id.tv_time_filter);
        layoutFilterTime = (FrameLayout) mView.findViewById(R.id.layout_filter_time);
        layoutFilterTime.setOnClickListener(this);
        tvFactor = (TextView) mView.findViewById(R.id.tv_factor);
        tvTotal = (TextView) mView.findViewById(R.id.tv_total);
        tvUnit = (TextView) mView.findViewById(R.id.tv_unit);
        tvMore = (TextView) mView.findViewById(R.id.tv_more);
        tvMore.setOnClickListener(this);
        recyclerCompany = (RecyclerView) mView.findViewById(R.id.recycler_company);
        swipeRefreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.swipeLayout);
        lineY = (StackedGraphViewY) mView.findViewById(R.id.line_y);
        barHistory = (StackedGraphView) mView.findViewById(R.id.bar_history);
        hScrollView = (HorizontalScrollView) mView.findViewById(R.id.h_scroll_view);
    }

    /**
     * Sets up the company list with the shared companys list. The area label is set from what
     * MainApplication already holds before the first request is sent.
     */
    private void preView() {
        mHomeCompanyAdapter = new HomeCompanyAdapter(mActivity, companys);
        mHomeCompanyAdapter.setOnItemClickLitener(this);
        recyclerCompany.setHasFixedSize(true);
        recyclerCompany.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerCompany.setAdapter(mHomeCompanyAdapter);
        ViewUtil.setText(tvArea, MainApplication.getModelAreaBase().getName());
        getAreaList();
    }

    /**
     * Pulling down reloads all data. The spinner stops in loaddingFinish or requestError, not in
     * onRefresh.
     */
    private void setListener() {
        swipeRefreshLayout.setColorSchemeResources(R.color.c_03, R.color.green, R.color.orange, R.color.red);
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.white);
        //设置进度条距离顶部的距离
        swipeRefreshLayout.setProgressViewOffset(true, 0, 0);
        //设置进度条至顶部距离
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
    }

    /**
     * The status tiles open CompanyListActivity, each with its own Constant value under the
     * "status" key. The factor popup opens only when factors is non-empty.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_break:
                goActivity(CompanyListActivity.class, "status", Constant.BREAK);
                break;
            case R.id.layout_filter_factor:
                if (!CollectionUtils.isEmpty(factors)) {
                    showPopupWindow(factors, layoutFilterFactor);
                    // showPopupWindow builds a new PopupWindow on each call, so the dismiss
                    // listener must be set after it returns. The listener restores full window
                    // opacity when the popup closes after the 0.7 dimming below.
                    popupWindowFactor.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            setBackgroundAlpha(1f);
                        }
                    });
                    setBackgroundAlpha(0.7f);

                }
                break;
            case R.id.layout_filter_time:
                showTimeSheet();
                break;
            case R.id.layout_no_use:
                goActivity(CompanyListActivity.class, "status", Constant.BLOCKUP);
                break;
            case R.id.layout_normal:
                goActivity(CompanyListActivity.class, "status", Constant.NORMAL);
                break;
            case R.id.layout_overproof:
                goActivity(CompanyListActivity.class, "status", Constant.PROOF);
                break;
            case R.id.layout_unusual:
                goActivity(CompanyListActivity.class, "status", Constant.ABNORMAL);
                break;
            case R.id.tv_area:
                goActivity(AreaSelectActivity.class);
                break;
            case R.id.tv_more:
                // currFactor may still be null here if no factor list has arrived yet. The list,
                // the factor and the range are passed so that the next screen starts with the same
                // filter.
                Intent intent = new Intent(mActivity, CompanyHeavyActivity.class);
                intent.putExtra("currFactor", currFactor);
                intent.putExtra("factors", factors);
                intent.putExtra("dateType", dateType);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCompanyClick(int position) {
        Intent intent = new Intent(mActivity, CompanyDetailActivity.class);
        intent.putExtra("company", companys.get(position));
        startActivity(intent);
    }

    /**
     * Fills a grid with the factors and marks the current one through lastSelected. Picking an
     * item updates currFactor, the filter label, lastSelectedId and lastSelected, closes the popup
     * and reloads the history and company list for that factor.
     */
    private void showPopupWindow(final List<ModelFactor> datas, final View parent) {
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.pop_select_factor, null);
        GridView gridView = (GridView) contentView.findViewById(R.id.gridView);
        factorSelectAdapter = new FactorSelectAdapter(mActivity, datas, lastSelected);
        gridView.setAdapter(factorSelectAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                currFactor = datas.get(position);
                ViewUtil.setText(tvFactorFilter, currFactor.getName());
                popupWindowFactor.dismiss();
                lastSelectedId = currFactor.getId();
                lastSelected = position;
                getFactorHistory();
                getCompanyHeavy();
            }
        });
        // Focusable is true and a non-null background drawable is set, which lets the popup close
        // on a touch outside it or on the back key. The touch interceptor returns false, so
        // touches go through normal handling.
        popupWindowFactor = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindowFactor.setTouchable(true);
        popupWindowFactor.setBackgroundDrawable(new BitmapDrawable());
        popupWindowFactor.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        // Show above the anchor when it sits in the lower half of the screen, otherwise below it
        if (location[1] > ScreenUtil.getHeight() / 2) {
            popupWindowFactor.showAtLocation(parent, Gravity.NO_GRAVITY,
                    ScreenUtil.dip2px(20),
                    location[1] - ScreenUtil.dip2px(150));
        } else {
            popupWindowFactor.showAtLocation(parent,
                    Gravity.NO_GRAVITY,
                    ScreenUtil.dip2px(20),
                    location[1] + ScreenUtil.dip2px(30));
        }
    }

    /**
     * Changes the alpha of the whole activity window behind the popup: 0.7 dims it and 1 restores
     * it.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        mActivity.getWindow().setAttributes(lp);
    }

    /**
     * The three option titles map in order to indexes 0 to 2 in onOtherButtonClick. The cancel
     * button and a touch outside close the sheet without calling it.
     */
    private void showTimeSheet() {
        ActionSheet.createBuilder(mActivity, fragmentManager)
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("过去24小时", "过去一个月", "过去一年")
                .setCancelableOnTouchOutside(true)
                .setListener(this)
                .show();
    }

    /**
     * Dismissal needs no handling: a cancel leaves dateType and the loaded data as they were.
     */
    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        switch (index) {
            case 0:
                dateType = "day";
                ViewUtil.setText(tvTimeFilter, "过去24小时");
                break;
            case 1:
                dateType = "month";
                ViewUtil.setText(tvTimeFilter, "过去一个月");
                break;
            case 2:
                dateType = "year";
                ViewUtil.setText(tvTimeFilter, "过去一年");
                break;
            default:
                break;
        }
        getFactorHistory();
        getCompanyHeavy();
    }

    @Override
    public void loadding() {
    }

    @Override
    public void loaddingFinish() {
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void requestSuccess(Object object) {
        if (object instanceof ModelHomeSituation) {
            modelHomeSituation = (ModelHomeSituation) object;
            setCompanyView();
        } else if (object instanceof ModelFactorHistoryDto) {
            modelFactorHistoryDto = (ModelFactorHistoryDto) object;
            setHistoryView();
        } else if (object instanceof ModelCompanyHeavyDto) {
            modelCompanyHeavyDto = (ModelCompanyHeavyDto) object;
            // The list is cleared even when the response has no rows, so rows from an earlier
            // factor or range are not left on screen.
            companys.clear();
            if (!CollectionUtils.isEmpty(modelCompanyHeavyDto.getDatas())) {
                companys.addAll(modelCompanyHeavyDto.getDatas());
            }
            mHomeCompanyAdapter.notifyDataSetChanged();
        } else if (object instanceof List) {
            // An empty list is ignored and the current factors are kept. Otherwise the type of the
            // first element decides whether the list is taken as factors.
            if (!CollectionUtils.isEmpty((Collection) object))
                if (((List) object).get(0) instanceof ModelFactor) {
                    factors.clear();
                    factors.addAll((Collection<? extends ModelFactor>) object);
                    // If the previously chosen id is no longer present, the first factor is taken.
                    findLastSelectedFactor(factors);
                    // lastSelected is a valid index here, because findLastSelectedFactor sets it
                    // to 0 or to a matching index and factors is non-empty.
                    currFactor = factors.get(lastSelected);
                    ViewUtil.setText(tvFactorFilter, currFactor.getName());
                    getFactorHistory();
                    getCompanyHeavy();
                }
        } else if (object instanceof ModelArea) {
            // refresh history and companyheavy
            ModelArea modelArea = (ModelArea) object;
            // The first child of the returned area becomes the current area for every later
            // request, so the response must contain at least one child.
            MainApplication.setModelAreaBase(modelArea.getChildren().get(0));
            ViewUtil.setText(tvArea, MainApplication.getModelAreaBase().getName());
            refreshData();
        }
    }

    /**
     * Sets lastSelected to the first factor whose id matches lastSelectedId; to 0 when none
     * matches.
     */
    private void findLastSelectedFactor(List<ModelFactor> factors) {
        lastSelected = 0;
        for (int i = 0; i < factors.size(); i++) {
            if (factors.get(i).getId().equals(lastSelectedId)) {
                lastSelected = i;
                break;
            }
        }
    }


    /**
     * Shows the total as the label prefix followed by the total value, and shows only the prefix
     * when the total is empty. The same values are passed to the bar chart and its y-axis view.
     * The scroll is posted 100 ms later on the main thread, after the data has been set. A "year"
     * range is scrolled to its start and any other range to its end.
     */
    private void setHistoryView() {
        if (modelFactorHistoryDto != null) {
            String total = "排放总量：";
            if (!StringTool.isEmpty(modelFactorHistoryDto.getTotal()))
                total += modelFactorHistoryDto.getTotal();
            ViewUtil.setText(tvTotal, total);
            ViewUtil.setText(tvUnit, modelFactorHistoryDto.getDataUnit());
            if (modelFactorHistoryDto.getModelFactor() != null) {
                ViewUtil.setText(tvFactor, modelFactorHistoryDto.getModelFactor().getName());
            }
            ArrayList<ModelValue> historys = modelFactorHistoryDto.getDatas();
            barHistory.setData(mActivity, historys);
            lineY.setData(getContext(), historys);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if ("year".equals(dateType)) {
                        hScrollView.fullScroll(hScrollView.FOCUS_LEFT);
                    } else {
                        hScrollView.fullScroll(hScrollView.FOCUS_RIGHT);
                    }
                }
            }, 100);
        }
    }

    /**
     * The company and port counts get a unit suffix; the rate and the status counts are shown as
     * received. Nothing is updated if no situation has been received yet.
     */
    private void setCompanyView() {
        if (modelHomeSituation != null) {
            ViewUtil.setText(tvNumCompany, modelHomeSituation.getNumTotal() + "家");
            ViewUtil.setText(tvNumPort, modelHomeSituation.getNumPort() + "个");
            ViewUtil.setText(tvRate, modelHomeSituation.getRate());
            ViewUtil.setText(tvNumNormal, modelHomeSituation.getNumNormal());
            ViewUtil.setText(tvNumNoUse, modelHomeSituation.getNumBlockUp());
            ViewUtil.setText(tvNumUnUsual, modelHomeSituation.getNumAbnormal());
            ViewUtil.setText(tvNumOverProof, modelHomeSituation.getNumOverproof());
            ViewUtil.setText(tvNumBreak, modelHomeSituation.getNumBreak());
        }
    }


    @Override
    public void requestError(String msg) {
        swipeRefreshLayout.setRefreshing(false);
    }
}
