/*
 * Shows a paged list of port alarms for one company, with pull-to-refresh and automatic loading of
 * the next page when the list is scrolled to its bottom. The company and date type come from the
 * intent extras read in preData; without a company no request is sent and the title is left as is.
 * Every fetch goes through AlarmPresenter, which answers through this activity's
 * BaseNetworkInterface methods. pageNo and isLoading are shared by refresh, scrolling and those
 * answers: refresh resets pageNo to 1, each non-empty page advances it, and loaddingFinish clears
 * isLoading. Tapping a row opens PortDetailActivity for that alarm.
 */
package com.zenvobex.mobile.poms.activity.alarm;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvobex.mobile.base.BaseActivity;
import com.zenvobex.mobile.bean.ModelBase;
import com.zenvobex.mobile.network.BaseNetworkInterface;
import com.zenvobex.mobile.poms.R;
import com.zenvobex.mobile.poms.activity.alarm.adapter.AlarmPortAdapter;
import com.zenvobex.mobile.poms.activity.alarm.presenter.AlarmPresenter;
import com.zenvobex.mobile.poms.activity.port.PortDetailActivity;
import com.zenvobex.mobile.poms.model.alarm.ModelAlarmPort;
import com.zenvobex.mobile.utils.CollectionUtils;
import com.zenvobex.mobile.utils.ViewUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * @类描述：    排口报警列表
 */
public class AlarmPortActivity extends BaseActivity implements AlarmPortAdapter.ClickAlarm, BaseNetworkInterface, View.OnClickListener {

    private ImageView ivLeft;
    private RecyclerView recyclerView;
    //下拉刷新
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView tvTitle;
    /**
     * Sent as a string; 50 rows per page.
     */
    private String pageSize = "50";
    private int pageNo = 1;
    // True from a request until its answer or failure, so scrolling sends no second one.
    private boolean isLoading;

    private String dateType;    //日周月年
    AlarmPortAdapter alarmPortAdapter;
    private ModelBase modelCompany;
    /**
     * The same list the adapter draws from; rows are added and cleared here, then the adapter is
     * notified.
     */
    ArrayList<ModelAlarmPort> datas = new ArrayList<>();
    private AlarmPresenter alarmPresenter;

    @Override
    public void preData() {
        if (getIntent() != null) {
            modelCompany = (ModelBase) getIntent().getSerializableExtra("company");
            dateType = getIntent().getStringExtra("dateType");
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_alarm_port);
        initView();
        preView();
        setListener();
        getCompanyAlarmList();
    }

    private void setListener() {
        swipeRefreshLayout.setColorSchemeResources(R.color.c_03, R.color.green,
                R.color.orange, R.color.red);//设置刷新进度条颜色
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.white);
        swipeRefreshLayout.setProgressViewOffset(true, 0, 0);//设置起始点位置和终点位置
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);//设置刷新控件的可见范围
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Back to the first page; the old rows are cleared only once that page arrives, so
                // a failed refresh keeps them.
                pageNo = 1;
                getCompanyAlarmList();
            }
        });

    }

    private void getCompanyAlarmList() {
        if (modelCompany != null) {
            // Created on first use and then reused for every page.
            if (alarmPresenter == null) {
                alarmPresenter = new AlarmPresenter(this);
            }
            // Cleared again in loaddingFinish, which the presenter calls on both an answer and a
            // failure.
            isLoading = true;
            alarmPresenter.getCompanyAlarmList(modelCompany.getId(),dateType,String.valueOf(pageNo),pageSize);
        }
    }

    private void preView() {
        alarmPortAdapter = new AlarmPortAdapter(this, datas);
        alarmPortAdapter.setOnItemClickLitener(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(alarmPortAdapter);

        if (modelCompany != null) {
            ViewUtil.setText(tvTitle, modelCompany.getName());
        }
    }

    private void initView() {
        ivLeft = (ImageView) findViewById(R.id.iv_left);
        ivLeft.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Asks for the page in pageNo, which only moves forward when a non-empty page
                // arrives, unless a request is still waiting for its answer.
                if (isSlideToBottom(recyclerView) && !isLoading) {
                    //自动加载更多数据
                    getCompanyAlarmList();
                }

            }
        });

    }

    /**
     * True when the visible window reaches the end of the content. Example: range 2000, extent 800
     * and offset 1200 give 2000 ≥ 2000, so the next page is requested.
     */
    protected boolean isSlideToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) return false;
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
                >= recyclerView.computeVerticalScrollRange())
            return true;
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onAlarmClick(int position) {
        // position indexes datas, the same list the adapter binds, so the tapped row and the
        // passed alarm match.
        Intent intent = new Intent(mContext, PortDetailActivity.class);
        intent.putExtra("port", datas.get(position));
        startActivity(intent);
    }

    @Override
    public void loadding() {

    }

    @Override
    public void loaddingFinish() {
        // Runs before requestSuccess or requestError, so isLoading is false again by the time a
        // page is stored.
        isLoading = false;
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void requestSuccess(Object object) {
        if (object instanceof List) {
            // An empty list leaves pageNo and the rows unchanged, so the next scroll to the bottom
            // asks for the same page again.
            if (!CollectionUtils.isEmpty((Collection<?>) object)) {
                // Example: after pages 1 and 2, pageNo is 3; a refresh sets 1, its answer clears
                // the list, adds 50 rows and leaves pageNo at 2.
                if (pageNo == 1) {
                    datas.clear();
                }
                pageNo++;
                // Only the first element's type is checked before the whole list is added.
                if (((List) object).get(0) instanceof ModelAlarmPort){
                    datas.addAll((Collection<? extends ModelAlarmPort>) object);
                    alarmPortAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void requestError(String error) {
        // pageNo and datas stay as they were; only the refresh spinner stops.
        swipeRefreshLayout.setRefreshing(false);
    }
}
