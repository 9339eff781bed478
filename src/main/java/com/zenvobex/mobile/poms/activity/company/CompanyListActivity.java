/*
 * Lists the current area's companies that have one status, taken from the status extra, with
 * pull-to-refresh. preData reads the status, and preView maps it to the page title. getCompanyList
 * asks CompanyPresenter for the area's companies with that status, and requestSuccess swaps the
 * results into the list the adapter shows. Tapping a row opens CompanyDetailActivity with that
 * company.
 */
package com.zenvobex.mobile.poms.activity.company;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvobex.mobile.base.BaseActivity;
import com.zenvobex.mobile.network.BaseNetworkInterface;
import com.zenvobex.mobile.poms.R;
import com.zenvobex.mobile.poms.activity.company.adapter.CompanyListAdapter;
import com.zenvobex.mobile.poms.activity.presenter.CompanyPresenter;
import com.zenvobex.mobile.poms.app.MainApplication;
import com.zenvobex.mobile.poms.constant.Constant;
import com.zenvobex.mobile.poms.model.company.ModelCompanyBase;
import com.zenvobex.mobile.utils.CollectionUtils;
import com.zenvobex.mobile.utils.ViewUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 该Activity为获取企业列表
 * 正常企业
 * 异常企业
 * 超标企业
 * 断线企业
 * 停用企业
 */
public class CompanyListActivity extends BaseActivity implements View.OnClickListener,CompanyListAdapter.ClickCompany
,BaseNetworkInterface{

    CompanyListAdapter companyListAdapter;
    /**
     * The adapter gets this instance in preView, so it must be changed in place, never reassigned.
     */
    ArrayList<ModelCompanyBase> datas = new ArrayList<>();
    /**
     * May be null when the extra is missing; it is sent to the presenter unchanged either way.
     */
    private String status;

    private CompanyPresenter companyPresenter;
    //页面控件
    private ImageView ivLeft;
    private TextView tvTitle;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;


    @Override
    public void preData() {
        if (getIntent()!=null){
            status = getIntent().getStringExtra("status");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_company_list);
        initView();
        preView();
        setListener();
        getCompanyList();
    }

    private void setListener() {
        swipeRefreshLayout.setColorSchemeResources(
                R.color.c_03,
                R.color.green,
                R.color.orange, R.color.red);
        swipeRefreshLayout
                .setProgressBackgroundColorSchemeResource(R.color.white);
        swipeRefreshLayout.setProgressViewOffset(true, 0, 0);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getCompanyList();
            }
        });
    }

    private void getCompanyList() {
        // Created on the first load and reused by each refresh after that.
        if (companyPresenter==null){
            companyPresenter = new CompanyPresenter(this);
        }
        companyPresenter.getCompanyList(MainApplication.getModelAreaBase().getId(),status);
    }

    private void initView() {
        ivLeft =(ImageView) findViewById(R.id.iv_left);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);

        ivLeft.setOnClickListener(this);
    }

    private void preView() {
        companyListAdapter = new CompanyListAdapter(this,datas);
        companyListAdapter.setOnItemClickLitener(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(companyListAdapter);

        // Each comparison calls equals on the constant, so a null status reaches the final branch
        // without throwing.
        if (Constant.NORMAL.equals(status)){
            ViewUtil.setText(tvTitle,"正常企业");
        }else if (Constant.ABNORMAL.equals(status)){
            ViewUtil.setText(tvTitle,"异常企业");
        }else if (Constant.PROOF.equals(status)){
            ViewUtil.setText(tvTitle,"超标企业");
        }else if (Constant.BREAK.equals(status)){
            ViewUtil.setText(tvTitle,"断线企业");
        }else if (Constant.BLOCKUP.equals(status)){
            ViewUtil.setText(tvTitle,"停用企业");
        }else {
            // An unknown or null status gets the normal-companies title, yet the status is still
            // sent to the presenter as it was received.
            ViewUtil.setText(tvTitle,"正常企业");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_left:
                finish();
                break;
            default:break;
        }
    }


    @Override
    public void onCompanyClick(int position) {
        Intent intent = new Intent(mContext,CompanyDetailActivity.class);
        intent.putExtra("company",datas.get(position));
        startActivity(intent);
    }

    @Override
    public void loadding() {

    }

    @Override
    public void loaddingFinish() {
        // Stops the refresh spinner once the presenter reports the request has finished.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void requestSuccess(Object object) {
        // Only a non-empty list whose first element is a ModelCompanyBase replaces the rows; the
        // other elements are not checked. Any other object is ignored.
        if (object instanceof List){
            if (!CollectionUtils.isEmpty((Collection<?>) object)){
                if (((List) object).get(0) instanceof ModelCompanyBase){
                    datas.clear();
                    datas.addAll((Collection<? extends ModelCompanyBase>) object);
                    companyListAdapter.notifyDataSetChanged();
                }
            }else {
                // An empty result shows a toast but keeps the previous rows. For example, if a
                // refresh returns an empty list, the earlier companies stay visible.
                showToast("暂无数据");
            }
        }
    }

    @Override
    public void requestError(String message) {
        // Failed requests also stop the spinner here, so the user can pull to retry.
        swipeRefreshLayout.setRefreshing(false);
    }
}
