/*
 * Shows the alarm companies of the currently selected area in a pull-to-refresh list with time,
 * sort and keyword filters. Each filter action (sort toggle, time sheet choice, search text
 * change, swipe refresh, area switch event) first updates a field and then calls getAreaAlarmList,
 * which sends all current filter fields to AlarmPresenter. The presenter reports back through the
 * BaseNetworkInterface callbacks, where requestSuccess refills the datas list that the adapter
 * also holds. The root view is inflated once and kept in mView, so filter state and loaded rows
 * survive when the view is recreated. EventBus registration in preData is undone in onDestroy.
 */
package com.zenvobex.mobile.poms.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baoyz.actionsheet.ActionSheet;
import com.zenvobex.mobile.base.BaseFragment;
import com.zenvobex.mobile.network.BaseNetworkInterface;
import com.zenvobex.mobile.poms.R;
import com.zenvobex.mobile.poms.activity.alarm.AlarmPortActivity;
import com.zenvobex.mobile.poms.activity.alarm.presenter.AlarmPresenter;
import com.zenvobex.mobile.poms.activity.area.AreaSelectActivity;
import com.zenvobex.mobile.poms.adapter.AlarmCompanyAdapter;
import com.zenvobex.mobile.poms.app.MainApplication;
import com.zenvobex.mobile.poms.constant.Constant;
import com.zenvobex.mobile.poms.model.EModel;
import com.zenvobex.mobile.poms.model.alarm.ModelAlarmCompany;
import com.zenvobex.mobile.utils.CollectionUtils;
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
 * 报警企业列表
 */

public class AlarmCompanyFragmet extends BaseFragment implements AlarmCompanyAdapter.ClickAlarm, LazyFragmentPagerAdapter.Laziable, ActionSheet.ActionSheetListener, BaseNetworkInterface, View.OnClickListener {

    /**
     * Built over the same datas list, so changing datas and calling notifyDataSetChanged is enough
     * to redraw rows.
     */
    AlarmCompanyAdapter alarmCompanyAdapter;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private AlarmPresenter alarmPresenter;
    private ImageView ivSortTimeUp, ivSortTimeDown, ivSortNumUp, ivSortNumDown,ivClose,ivSearch,ivClear;
    private LinearLayout layoutSortTime, layoutSortNum,layoutSearch;
    private TextView tvTimeFilter, tvTitle;
    private FrameLayout layoutFilterTime;
    private View mView;
    private EditText etSearch;

    /**
     * The two sort fields are sent together. Each toggle clears the other, so after any click only
     * one is non-empty. The start state is count descending.
     */
    private String sortNum = "1";      //按数量排序 0正序 1倒序
    private String sortTime = "";    //按时间排序 0正序 1倒序
    private String keyword = "";    //关键字
    /**
     * Sent to the presenter as strings. pageNo is set back to 1 on swipe refresh.
     */
    private String pageSize = "1000";
    private int pageNo = 1;

    ArrayList<ModelAlarmCompany> datas = new ArrayList<ModelAlarmCompany>();

    /**
     * Holds day, month or year, set from the time sheet. It is also passed to AlarmPortActivity
     * with a clicked company.
     */
    private String dateType = "day"; //day month year

    @Override
    public void preData() {
        // Unregistered in onDestroy rather than with the view, so events still arrive while the
        // cached view is detached.
        EventBus.getDefault().register(this);
        alarmPresenter = new AlarmPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Runs only on the first call. The order matters: initView finds the views the next steps
        // use, and the first request comes last, after the adapter exists for requestSuccess to
        // notify.
        if (mView == null) {
            initView(inflater, container);
            setListener();
            preView();
            switchSortView();
            getAreaAlarmList();

        }

        // A view that still has a parent cannot be added again, so the cached view is detached
        // first; the parent's other children stay.
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeView(mView);
        }

        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread because the handler writes to tvTitle.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EModel eModel) {
        switch (eModel.getType()) {
            case Constant.EVENT_SWITCH_MONITOR:
                // The new area name and id are both read from MainApplication, so the title and
                // the reloaded list follow the switched area.
                ViewUtil.setText(tvTitle, MainApplication.getModelAreaBase().getName());
                getAreaAlarmList();
                break;
        }
    }

    private void setListener() {
        swipeRefreshLayout.setColorSchemeResources(R.color.c_03, R.color.green, R.color.orange, R.color.red);
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.white);
        swipeRefreshLayout.setProgressViewOffset(true, 0, 0);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNo=1;
                getAreaAlarmList();
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Fires on every edit, including the setText("") calls from the close and clear
            // buttons. Each keystroke therefore sends a request, and clearing reloads the list
            // without a keyword.
            @Override
            public void afterTextChanged(Editable s) {
                keyword=s.toString();
                getAreaAlarmList();
            }
        });
    }

    private void getAreaAlarmList() {
        // All filter fields and the area id are read at call time, so the latest values always go
        // out with the request.
        alarmPresenter.getAreaAlarmList(MainApplication.getModelAreaBase().getId(), dateType, sortNum, sortTime, keyword, String.valueOf(pageNo), pageSize);
    }

    private void preView() {
        alarmCompanyAdapter = new AlarmCompanyAdapter(mActivity, datas);
        alarmCompanyAdapter.setOnItemClickLitener(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(alarmCompanyAdapter);

        //当前区域
        ViewUtil.setText(tvTitle, MainApplication.getModelAreaBase().getName());
    }

    private void initView(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false; the container only supplies layout parameters, and onCreateView
        // returns the view itself.
        mView = inflater.inflate(R.layout.frag_alarm_company, container, false);

        tvTimeFilter = (TextView) mView.findViewById(R.id.tv_time_filter);
        layoutFilterTime = (FrameLayout) mView.findViewById(R.id.layout_filter_time);
        layoutFilterTime.setOnClickListener(this);

        recyclerView = (RecyclerView) mView.findViewById(R.id.recyclerView);
        tvTitle = (TextView) mView.findViewById(R.id.tv_title);
        tvTitle.setOnClickListener(this);

        ivSortNumUp = (ImageView) mView.findViewById(R.id.iv_sort_num_up);
        ivSortNumDown = (ImageView) mView.findViewById(R.id.iv_sort_num_down);
        layoutSortNum = (LinearLayout) mView.findViewById(R.id.layout_sort_num);
        layoutSortNum.setOnClickListener(this);

        ivSortTimeUp = (ImageView) mView.findViewById(R.id.iv_sort_time_up);
        ivSortTimeDown = (ImageView) mView.findViewById(R.id.iv_sort_time_down);
        layoutSortTime = (LinearLayout) mView.findViewById(R.id.layout_sort_time);
        layoutSortTime.setOnClickListener(this);

        swipeRefreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.swipeLayout);
        ivClose = (ImageView) mView.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this);
        etSearch = (EditText) mView.findViewById(R.id.et_search);
        ivClear = (ImageView) mView.findViewById(R.id.iv_clear);
        ivClear.setOnClickListener(this);
        layoutSearch = (LinearLayout) mView.findViewById(R.id.layout_search);
        ivSearch = (ImageView) mView.findViewById(R.id.iv_search);
        ivSearch.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_filter_time: //过滤时间
                showTimeSheet();
                break;
            case R.id.layout_sort_num://数量排序
                // Clicking count sort clears time sort. The count order flips: "1" becomes "0",
                // while "0" or "" becomes "1". So the first count click after a time sort gives
                // descending.
                sortTime = "";
                if ("1".equals(sortNum)) {
                    sortNum = "0";
                } else {
                    sortNum = "1";
                }
                switchSortView();
                getAreaAlarmList();
                break;
            case R.id.layout_sort_time://时间排序
                // Mirror of the count case: count sort is cleared and the time order flips,
                // starting at "1" if it was empty.
                sortNum = "";
                if ("1".equals(sortTime)) {
                    sortTime = "0";
                } else {
                    sortTime = "1";
                }
                switchSortView();
                getAreaAlarmList();
                break;
            case R.id.tv_title:
                goActivity(AreaSelectActivity.class);
                break;
            case R.id.iv_close:
                // Clearing only when text is present avoids a needless request, since setText("")
                // triggers the watcher and a reload.
                if(!StringTool.isEmpty(etSearch.getText().toString())){
                    etSearch.setText("");
                }
                // Reverses the iv_search case, hiding the search bar and bringing back the title
                // and search icon.
                layoutSearch.setVisibility(View.GONE);
                tvTitle.setVisibility(View.VISIBLE);
                ivSearch.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_search:
                layoutSearch.setVisibility(View.VISIBLE);
                tvTitle.setVisibility(View.GONE);
                ivSearch.setVisibility(View.GONE);
                break;
            case R.id.iv_clear:
               // Unconditional, so a request is sent through the watcher even when the box is
               // already empty.
               etSearch.setText("");
                break;
        }
    }

    /**
     * "0" highlights the up arrow, "1" the down arrow, and anything else greys both. Example: one
     * count click from the start gives sortNum "0" and sortTime "", so only the count up arrow is
     * highlighted.
     */
    private void switchSortView() {
        if ("0".equals(sortNum)) {
            ivSortNumUp.setImageResource(R.drawable.ic_arrow_up_select);
            ivSortNumDown.setImageResource(R.drawable.ic_arrow_down_unselect);
        } else if ("1".equals(sortNum)) {
            ivSortNumUp.setImageResource(R.drawable.ic_arrow_up_unselect);
            ivSortNumDown.setImageResource(R.drawable.ic_arrow_down_select);
        } else {
            ivSortNumUp.setImageResource(R.drawable.ic_arrow_up_unselect);
            ivSortNumDown.setImageResource(R.drawable.ic_arrow_down_unselect);
        }

        if ("0".equals(sortTime)) {
            ivSortTimeUp.setImageResource(R.drawable.ic_arrow_up_select);
            ivSortTimeDown.setImageResource(R.drawable.ic_arrow_down_unselect);
        } else if ("1".equals(sortTime)) {
            ivSortTimeUp.setImageResource(R.drawable.ic_arrow_up_unselect);
            ivSortTimeDown.setImageResource(R.drawable.ic_arrow_down_select);
        } else {
            ivSortTimeUp.setImageResource(R.drawable.ic_arrow_up_unselect);
            ivSortTimeDown.setImageResource(R.drawable.ic_arrow_down_unselect);
        }
    }

    /**
     * 展示时间按钮
     */
    private void showTimeSheet() {
        // Button order 0, 1, 2 matches the indexes handled in onOtherButtonClick.
        ActionSheet.createBuilder(mActivity, fragmentManager)
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("过去24小时", "过去一个月", "过去一年")
                .setCancelableOnTouchOutside(true).setListener(this).show();
    }

    /**
     * Cancelling the sheet changes nothing, so dateType keeps its value.
     */
    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // Index 0 maps to day, 1 to month and 2 to year. The label shown is the same text as the
        // sheet button.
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
        }
        // Sits outside the switch, so any button index reloads the list.
        getAreaAlarmList();
    }

    @Override
    public void onAlarmClick(int position) {
        Intent intent = new Intent(mActivity, AlarmPortActivity.class);
        // The position indexes datas, the same list the adapter draws, so the row clicked and the
        // company sent match.
        intent.putExtra("company", datas.get(position));
        intent.putExtra("dateType", dateType);
        startActivity(intent);
    }

    @Override
    public void loadding() {
        showProgress();
    }

    @Override
    public void loaddingFinish() {
        dismissProgress();
        // Stops the pull-to-refresh spinner as well as the progress dialog.
        swipeRefreshLayout.setRefreshing(false);

    }

    @Override
    public void requestSuccess(Object object) {
        // Only List results are handled. datas is cleared first, so an empty result empties the
        // view. Only the first element's type is checked, and a non-empty list of another type
        // leaves datas empty.
        if( object instanceof List){
            datas.clear();
            if(!CollectionUtils.isEmpty((Collection<?>) object)){
                if(((List) object).get(0) instanceof ModelAlarmCompany) {
                    datas.addAll((Collection<? extends ModelAlarmCompany>) object);
                }
            }
            alarmCompanyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void requestError(String error) {
        // Stops the spinner; the rows already shown stay in place.
        swipeRefreshLayout.setRefreshing(false);

    }
}
