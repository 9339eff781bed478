/*
 * Shows a pull-to-refresh list of the area's major polluting companies for one pollutant factor
 * over one time range. The chosen factor, the area's factor list and the range arrive as intent
 * extras in preData. onCreate binds the views, attaches the adapter, sets the header texts and
 * then loads the data. Picking a factor in the grid popup or a range in the action sheet updates
 * the matching header text and reloads. getCompanyHeavy sends the area id, dateType and factor id
 * to CompanyPresenter; the answer comes back through requestSuccess, which refills the row list
 * the adapter shows.
 */
package com.zenvobex.mobile.poms.activity.company;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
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
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baoyz.actionsheet.ActionSheet;
import com.zenvobex.mobile.base.BaseActivity;
import com.zenvobex.mobile.network.BaseNetworkInterface;
import com.zenvobex.mobile.poms.R;
import com.zenvobex.mobile.poms.activity.company.adapter.CompanyHeavyAdapter;
import com.zenvobex.mobile.poms.activity.presenter.CompanyPresenter;
import com.zenvobex.mobile.poms.adapter.FactorSelectAdapter;
import com.zenvobex.mobile.poms.app.MainApplication;
import com.zenvobex.mobile.poms.model.company.ModelCompanyHeavyDto;
import com.zenvobex.mobile.poms.model.company.ModelCompanyHeavyItem;
import com.zenvobex.mobile.poms.model.factor.ModelFactor;
import com.zenvobex.mobile.utils.CollectionUtils;
import com.zenvobex.mobile.utils.ScreenUtil;
import com.zenvobex.mobile.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class CompanyHeavyActivity extends BaseActivity implements View.OnClickListener,CompanyHeavyAdapter.ClickCompany
,ActionSheet.ActionSheetListener,BaseNetworkInterface{
    /**
     * Rebuilt on every opening of the factor popup, so the highlighted item always reflects the
     * current filter text.
     */
    private FactorSelectAdapter factorSelectAdapter;
    private CompanyPresenter companyPresenter;

    private ArrayList<ModelFactor> factors;  //当前区域的因子
    private ModelFactor currFactor;           //当前选择的因子
    /**
     * The adapter gets this same list instance in preView, and requestSuccess changes it in place;
     * assigning a new list here would leave the adapter showing the old one.
     */
    private ArrayList<ModelCompanyHeavyItem> datas = new ArrayList<>();
    private CompanyHeavyAdapter companyHeavyAdapter;

    ModelCompanyHeavyDto modelCompanyHeavyDto;   //返回的数据实体对象
    /**
     * preData overwrites this with the dateType extra; after that, only onOtherButtonClick changes
     * it, to day, month or year.
     */
    private String dateType="day";  //默认选择过去24小时
    //页面控件
    private ImageView ivLeft;
    private TextView tvTitle;
    private TextView tvFactorFilter;
    private FrameLayout layoutFilterFactor;
    private TextView tvTimeFilter;
    private FrameLayout layoutFilterTime;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * A new window is created on each showPopupWindow call; onClick adds the dismiss listener only
     * after that call has created it.
     */
    private PopupWindow popupWindowFactor;

    @Override
    public void preData() {
        if (getIntent() != null) {
            currFactor = (ModelFactor) getIntent().getSerializableExtra("currFactor");
            factors = (ArrayList<ModelFactor>) getIntent().getSerializableExtra("factors");
            dateType = getIntent().getStringExtra("dateType");
        }
        // The activity is passed in as the callback target; getCompanyHeavy uses this field, so it
        // must be set before the first load.
        companyPresenter = new CompanyPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_company_heavy);
        // The order matters: preView and setListener use the view fields that initView fills, and
        // the first load runs last so its rows land in an adapter that is already attached.
        initView();
        preView();
        setListener();
        getCompanyHeavy();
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
                getCompanyHeavy();
            }
        });
    }

    private void getCompanyHeavy() {
        // Without a factor there is nothing to query, so no request is sent, the rows stay as
        // they are and a refresh spinner stops.
        if (currFactor!=null){
            // The area id comes from the application-wide area; the literal "list" is passed
            // through unchanged as the fourth argument.
            companyPresenter.getCompanyHeavy(MainApplication.getModelAreaBase().getId(),dateType,
                    currFactor.getId(),"list");
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private void preView() {
        companyHeavyAdapter = new CompanyHeavyAdapter(this,datas);
        companyHeavyAdapter.setOnItemClickLitener(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(companyHeavyAdapter);
        // With no factor, the title and the two filter labels keep their layout defaults; a
        // dateType other than the three cases leaves the time label as it is.
        if (currFactor!=null){
            ViewUtil.setText(tvTitle,MainApplication.getModelAreaBase().getName()+currFactor.getName()+"排污大户");
            ViewUtil.setText(tvFactorFilter,currFactor.getName());
            switch (dateType){
                case "day":
                    ViewUtil.setText(tvTimeFilter,"过去24小时");
                    break;
                case "month":
                    ViewUtil.setText(tvTimeFilter,"过去一个月");
                    break;
                case "year":
                    ViewUtil.setText(tvTimeFilter,"过去一年");
                    break;
            }
        }

    }

    private void initView() {
        ivLeft = (ImageView) findViewById(R.id.iv_left);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvFactorFilter = (TextView) findViewById(R.id.tv_factor_filter);
        layoutFilterFactor = (FrameLayout) findViewById(R.id.layout_filter_factor);
        tvTimeFilter = (TextView) findViewById(R.id.tv_time_filter);
        layoutFilterTime = (FrameLayout) findViewById(R.id.layout_filter_time);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);

        ivLeft.setOnClickListener(this);
        layoutFilterFactor.setOnClickListener(this);
        layoutFilterTime.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_left:
                finish();
                break;
            case R.id.layout_filter_factor:
                // The popup only opens when there are factors to choose from. While it is open the
                // window is dimmed to 0.7, and the dismiss listener restores it to 1.0, whether
                // the popup closes on an outside touch or after a pick.
                if (!CollectionUtils.isEmpty(factors)){
                    showPopupWindow(factors,layoutFilterFactor);
                    popupWindowFactor.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            setBackgroundAlpha(1.0f);
                        }
                    });
                    setBackgroundAlpha(0.7f);
                }
                break;
            case R.id.layout_filter_time:
                showTimeSheet();
                break;
            default:
                break;
        }
    }

    /**
     * 显示因子选择弹出窗口
     */
    private void showPopupWindow(final List<ModelFactor> datas,View parent) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_select_factor, null);
        GridView gridView = (GridView) contentView.findViewById(R.id.gridView);
        // Highlights the first factor whose name appears within the current filter text, falling
        // back to index 0. For example, with the text "SO2" and factors [NOx, SO2], the loop stops
        // at i = 1.
        int select=0;
        for (int i=0;i<datas.size();i++){
            if (tvFactorFilter.getText().toString().contains(datas.get(i).getName())){
                select =i;
                break;
            }
        }
        factorSelectAdapter = new FactorSelectAdapter(this,datas,select);
        gridView.setAdapter(factorSelectAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Here datas is the factors parameter, not the row list field, so position indexes
                // the factor grid.
                currFactor =datas.get(position);
                ViewUtil.setText(tvTitle,MainApplication.getModelAreaBase().getName()+currFactor.getName()+"排污大户");
                ViewUtil.setText(tvFactorFilter,currFactor.getName());
                // Closing the popup fires the dismiss listener, which restores full window
                // brightness before the reload starts.
                popupWindowFactor.dismiss();
                getCompanyHeavy();
            }
        });
        // A focusable window whose background drawable is set closes when the user touches outside
        // it.
        popupWindowFactor = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindowFactor.setTouchable(true);
        popupWindowFactor.setBackgroundDrawable(new BitmapDrawable());
        popupWindowFactor.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
                return false;
            }
        });
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        // Opens the popup above the anchor when the anchor sits in the lower half of the screen,
        // otherwise below it, always 20dp from the left edge. For example, with a height of 1920
        // and an anchor top of 1200, 1200 > 960, so y = 1200 - dip2px(150).
        if (location[1]>ScreenUtil.getHeight()/2){
            popupWindowFactor.showAtLocation(parent, Gravity.NO_GRAVITY, ScreenUtil.dip2px(20),location[1]-ScreenUtil.dip2px(150));
        }else {
            popupWindowFactor.showAtLocation(parent, Gravity.NO_GRAVITY, ScreenUtil.dip2px(20),location[1]+ScreenUtil.dip2px(30));
        }
    }

    /**
     * 设置屏幕透明度
     */
    public  void setBackgroundAlpha(float bgAlpha) {
        // Changes the alpha of this activity's whole window; it is used to dim the page behind the
        // factor popup.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    private void showTimeSheet(){
        // The order of the three titles must match the indexes 0, 1 and 2 handled in
        // onOtherButtonClick.
        ActionSheet.createBuilder(mContext, fragmentManager)
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("过去24小时","过去一个月","过去一年")
                .setCancelableOnTouchOutside(true).setListener(this).show();
    }

    /**
     * Nothing to do on dismissal; a choice is handled in onOtherButtonClick.
     */
    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        switch (index){
            case 0:
                dateType = "day";
                ViewUtil.setText(tvTimeFilter,"过去24小时");
                break;
            case 1:
                dateType = "month";
                ViewUtil.setText(tvTimeFilter,"过去一个月");
                break;
            case 2:
                dateType = "year";
                ViewUtil.setText(tvTimeFilter,"过去一年");
                break;
            default:
                break;
        }
        // Reloads even for an index outside 0 to 2; in that case the request uses the unchanged
        // dateType.
        getCompanyHeavy();
    }

    @Override
    public void onCompanyClick(int position) {
        //跳转到该企业详情页
        Intent intent = new Intent(mContext,CompanyDetailActivity.class);
        // The position comes from the adapter, which shows this same list, so it indexes the
        // clicked row directly.
        intent.putExtra("company",datas.get(position));
        startActivity(intent);
    }

    @Override
    public void loadding() {

    }

    @Override
    public void loaddingFinish() {
        // The swipe spinner is stopped only here; requestError leaves the spinner alone.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void requestSuccess(Object object) {
        if (object instanceof ModelCompanyHeavyDto){
            modelCompanyHeavyDto = (ModelCompanyHeavyDto) object;
            // Clearing first makes a refresh replace the rows rather than add to them. A response
            // with no rows leaves the list empty.
            datas.clear();
            if (!CollectionUtils.isEmpty(modelCompanyHeavyDto.getDatas())){
                datas.addAll(modelCompanyHeavyDto.getDatas());
            }
            companyHeavyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void requestError(String message) {

    }
}
