/*
 * Shows one company's detail screen: its code and network rate, a row of factors, and for the
 * chosen factor a discharge bar plus a history chart over a chosen time range, then a port list
 * filtered by water or gas. onCreate binds views, builds both adapters and the pull-to-refresh,
 * then asks CompanyPresenter for the company info and factor list. The presenter answers through
 * requestSuccess, which dispatches on the result's type. The factor list's arrival selects the
 * first factor and requests its history and discharge info. Changing the factor or the time range
 * repeats those two requests, and a change of port type reloads the port list.
 */
package com.zenvobex.mobile.poms.activity.company;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baoyz.actionsheet.ActionSheet;
import com.zenvobex.mobile.base.BaseActivity;
import com.zenvobex.mobile.bean.ModelBase;
import com.zenvobex.mobile.bean.ModelValue;
import com.zenvobex.mobile.network.BaseNetworkInterface;
import com.zenvobex.mobile.poms.R;
import com.zenvobex.mobile.poms.activity.company.adapter.CompanyFactorAdapter;
import com.zenvobex.mobile.poms.activity.company.adapter.CompanyPortListAdapter;
import com.zenvobex.mobile.poms.activity.port.PortDetailActivity;
import com.zenvobex.mobile.poms.activity.presenter.CompanyPresenter;
import com.zenvobex.mobile.poms.model.company.ModelCompanyDischargeInfo;
import com.zenvobex.mobile.poms.model.company.ModelCompanyInfo;
import com.zenvobex.mobile.poms.model.factor.ModelFactor;
import com.zenvobex.mobile.poms.model.factor.ModelFactorHistoryDto;
import com.zenvobex.mobile.poms.model.port.ModelPortBase;
import com.zenvobex.mobile.poms.view.ColorBarView;
import com.zenvobex.mobile.poms.view.SpaceItemRight;
import com.zenvobex.mobile.poms.view.StackedGraphView;
import com.zenvobex.mobile.poms.view.StackedGraphViewY;
import com.zenvobex.mobile.utils.CollectionUtils;
import com.zenvobex.mobile.utils.ScreenUtil;
import com.zenvobex.mobile.utils.StringTool;
import com.zenvobex.mobile.utils.ViewUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CompanyDetailActivity extends BaseActivity implements View.OnClickListener,CompanyFactorAdapter.ClickFactor,CompanyPortListAdapter.ClickPort,ActionSheet.ActionSheetListener,
        BaseNetworkInterface,RadioGroup.OnCheckedChangeListener
{

    private TextView tvDischarged;
    private TextView tvTotalDischarge;
    private ColorBarView colorBarView;
    private ImageView ivLeft;
    private TextView tvTitle;
    private ImageView ivRight;
    private TextView tvCode;
    private TextView tvRate;
    private TextView tvDischargeTitle;
    private RecyclerView recyclerViewFactor;
    private TextView tvTotal;
    private TextView tvUnit;
    private TextView tvTimeFilter;
    private FrameLayout layoutFilterTime;
    private RadioButton rbGas;
    private RadioGroup rgPortType;
    private RadioButton rbWater;
    private RecyclerView recyclerViewPort;
    private StackedGraphViewY lineY;
    private StackedGraphView barHistory;
    private HorizontalScrollView hScrollView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private CardView layouFactor;
    private CardView layouPort;
    private CardView layouNone;

    /**
     * Shared with CompanyFactorAdapter and changed in place with clear and addAll, so the adapter
     * sees new contents after notifyDataSetChanged.
     */
    private ArrayList<ModelFactor> factors = new ArrayList<>();
    /**
     * Index in factors of the factor whose isSelect is "1"; it starts at 0 to match the first
     * factor being selected on load.
     */
    private int currIndex = 0;
    /**
     * Sent with the port list request; onCheckedChanged sets it to "water" or "gas".
     */
    private String portType = "water";
    /**
     * One of "day", "month" or "year", set from the time sheet; it also decides which way the
     * history chart scrolls.
     */
    private String dateType = "day";
    /**
     * Shared with CompanyPortListAdapter, which shows its contents.
     */
    private ArrayList<ModelPortBase> portsSource = new ArrayList<>();

    private CompanyPresenter   companyPresenter;
    /**
     * Read from the "company" intent extra; while it is null, getCompanyData, getFactorHistory and
     * getPortList send nothing.
     */
    private ModelBase modelCompany;

    @Override
    public void preData()  {
        // The presenter reports back to this activity through the BaseNetworkInterface methods
        // below.
        companyPresenter = new CompanyPresenter(this);
        if(getIntent()!=null){
            modelCompany =(ModelBase)getIntent().getSerializableExtra("company");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_company_detail);
        initView();
        preView();
        setListener();
        // The first load asks for both the company info and the factor list.
        getCompanyData(true);
    }
    CompanyFactorAdapter companyFactorAdapter;

    /**
     * Cached by getCompanyData and read by getCompanyDischargeInfo, so getCompanyData must run
     * first.
     */
    String companyId;
    /**
     * With isGetFactor false only the company info is requested. The refresh handler passes true
     * only when no factors are loaded, so an existing factor list and its selection are kept.
     */
    private void getCompanyData(boolean isGetFactor) {
        if(modelCompany!=null) {
            companyId = modelCompany.getId();
            companyPresenter.getCompanyInfo(companyId);
            if(isGetFactor) {
                companyPresenter.getFactorList(companyId, "company");
            }
        }
    }

    private void getCompanyDischargeInfo(){
        // Needs currFactor to be set; its only caller, getFactorHistory, checks that first.
        companyPresenter.getCompanyDischargeInfo(companyId,currFactor.getId());
    }
    /**
     * Requests the history for the current factor and dateType, then the discharge info for the
     * same factor. It does nothing until a factor has been selected.
     */
    private  void getFactorHistory(){
        if(modelCompany!=null&&currFactor!=null) {
            companyPresenter.getFactorHistory(modelCompany.getId(), dateType,currFactor.getId(), "company");
            getCompanyDischargeInfo();
        }
    }

    private void preView(){
        companyFactorAdapter = new CompanyFactorAdapter(this,factors);
        companyFactorAdapter.setOnItemClickLitener(this);
        recyclerViewFactor.setHasFixedSize(true);
        recyclerViewFactor.addItemDecoration(new SpaceItemRight(ScreenUtil.dip2px(15),factors.size()));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewFactor.setLayoutManager(linearLayoutManager);
        recyclerViewFactor.setAdapter(companyFactorAdapter);

        companyPortListAdapter =new CompanyPortListAdapter(this,portsSource);
        companyPortListAdapter.setOnItemClickLitener(this);
        recyclerViewPort.setHasFixedSize(true);
        recyclerViewPort.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewPort.setAdapter(companyPortListAdapter);

        // The title comes from the intent model, so it shows before any network result arrives.
        if(modelCompany!=null) {
            ViewUtil.setText(tvTitle, modelCompany.getName());
        }
    }

    private void setListener(){
        swipeRefreshLayout.setColorSchemeResources(R.color.c_03,R.color.green, R.color.orange,R.color.red);
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.white);
        swipeRefreshLayout.setProgressViewOffset(true, 0, 0);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads the company info, the factor list only if it is empty, the current
                // factor's history and discharge, and the ports. loaddingFinish and requestError
                // stop the spinner afterwards.
                getCompanyData(CollectionUtils.isEmpty(factors));
                getFactorHistory();
                getPortList();
            }
        });
    }
    private void initView() {
        tvDischarged = (TextView) findViewById(R.id.tv_discharged);
        tvTotalDischarge = (TextView) findViewById(R.id.tv_total_discharge);
        colorBarView = (ColorBarView) findViewById(R.id.color_bar);
        ivLeft = (ImageView) findViewById(R.id.iv_left);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivRight = (ImageView) findViewById(R.id.iv_right);
        tvCode = (TextView) findViewById(R.id.tv_code);
        tvRate = (TextView) findViewById(R.id.tv_rate);
        tvDischargeTitle = (TextView) findViewById(R.id.tv_discharge_title);
        recyclerViewFactor = (RecyclerView) findViewById(R.id.recyclerView_factor);
        tvTotal = (TextView) findViewById(R.id.tv_total);
        tvUnit = (TextView) findViewById(R.id.tv_unit);
        tvTimeFilter = (TextView) findViewById(R.id.tv_time_filter);
        layoutFilterTime = (FrameLayout) findViewById(R.id.layout_filter_time);
        rbGas = (RadioButton) findViewById(R.id.rb_gas);
        rgPortType = (RadioGroup) findViewById(R.id.rg_port_type);
        rbWater = (RadioButton) findViewById(R.id.rb_water);
        recyclerViewPort = (RecyclerView) findViewById(R.id.recyclerView_port);

        rgPortType.setOnCheckedChangeListener(this);
        ivLeft.setOnClickListener(this);
        ivRight.setOnClickListener(this);
        layoutFilterTime.setOnClickListener(this);
        lineY = (StackedGraphViewY) findViewById(R.id.line_y);
        barHistory = (StackedGraphView) findViewById(R.id.bar_history);
        hScrollView = (HorizontalScrollView) findViewById(R.id.h_scroll_view);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        layouFactor = (CardView) findViewById(R.id.layou_factor);
        layouPort = (CardView) findViewById(R.id.layou_port);
        layouNone = (CardView) findViewById(R.id.layou_none);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_left:
                finish();
                break;
            case R.id.iv_right:
                // Passes whatever company info was last loaded, which is still null if that
                // request has not answered yet.
                Intent intent = new Intent(mContext,CompanyInfoActivity.class);
                intent.putExtra("companyInfo",modelCompanyInfo);
                startActivity(intent);
                break;
            case R.id.layout_filter_time:
                showTimeSheet();
                break;
        }
    }
    private void showTimeSheet(){
        // The three titles map in order to indexes 0, 1 and 2 in onOtherButtonClick.
        ActionSheet.createBuilder(mContext, fragmentManager)
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("过去24小时", "过去一个月", "过去一年")
                .setCancelableOnTouchOutside(true)
                .setListener(this).show();
    }
    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // The index sets dateType and the filter label. Any other index leaves both as they are
        // but still repeats the request.
        switch (index){
            case 0:
                dateType ="day";
                ViewUtil.setText(tvTimeFilter,"过去24小时");
                break;
            case 1:
                dateType ="month";
                ViewUtil.setText(tvTimeFilter,"过去一个月");
                break;
            case 2:
                dateType ="year";
                ViewUtil.setText(tvTimeFilter,"过去一年");
                break;
        }
        // Reloads the history and discharge info for the current factor using the new range.
        getFactorHistory();
    }

    private ModelFactor currFactor;
    @Override
    public void onFactorClick(int position) {
        if(position!=currIndex){
            factors.get(currIndex).setIsSelect("0");
            currIndex =position;
            currFactor =factors.get(position);
            currFactor.setIsSelect("1");
            companyFactorAdapter.notifyDataSetChanged();
            getFactorHistory();
        }
    }

    @Override
    public void onPortClick(int position) {
        // Opens the port detail screen with the tapped ModelPortBase as its "port" extra.
        Intent intent = new Intent(mContext,PortDetailActivity.class);
        intent.putExtra("port",portsSource.get(position));
        startActivity(intent);
    }

    @Override
    public void loadding() {

    }

    @Override
    public void loaddingFinish() {
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void requestError(String msg) {
        // Errors only stop the spinner; no message is shown from here.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void requestSuccess(Object object) {
        // Every presenter result arrives as Object, and its runtime type decides which part of the
        // screen updates. A List counts as factors only when it is non-empty and its first element
        // is a ModelFactor, so an empty list leaves the current factors in place.
        if(object instanceof ModelCompanyInfo){
            modelCompanyInfo = (ModelCompanyInfo)object;
            setCompanyView();
        }else if(object instanceof ModelFactorHistoryDto){
            modelFactorHistoryDto = (ModelFactorHistoryDto)object;
            setHistoryView();
        }else if(object instanceof List){
            if(!CollectionUtils.isEmpty((Collection)object)&&((List)object).get(0) instanceof ModelFactor){
                factors.clear();
                factors.addAll((Collection)object);
                // The first factor becomes current, and its history and discharge are requested
                // right away.
                currFactor = factors.get(0);
                currFactor.setIsSelect("1");
                companyFactorAdapter.notifyDataSetChanged();
                getFactorHistory();
            }
        }else if(object instanceof ModelCompanyDischargeInfo){
            ModelCompanyDischargeInfo modelCompanyDischargeInfo = (ModelCompanyDischargeInfo)object;
            // The discharge percentage sets how full the color bar is drawn.
            colorBarView.setColorBars(new ColorBarView.ColorBar(modelCompanyDischargeInfo.getPercentDouble()));
            ViewUtil.setText(tvDischarged,"已排放量："+modelCompanyDischargeInfo.getAlreadyTotal()+"("+modelCompanyDischargeInfo.getUnit()+")");
            // The title names the factor currently selected, because the discharge info is fetched
            // per factor.
            ViewUtil.setText(tvDischargeTitle,"企业当年排放量 ( "+currFactor.getName()+" )");
            ViewUtil.setText(tvTotalDischarge,"可排放总量："+modelCompanyDischargeInfo.getTotal()+"("+modelCompanyDischargeInfo.getUnit()+")");
        }
    }
    ModelCompanyInfo modelCompanyInfo;
    private void setCompanyView(){
        if(modelCompanyInfo!=null){
            ViewUtil.setText(tvCode,"污染源编号："+modelCompanyInfo.getCode());
            String rate = "联网率：";
            // An empty rate leaves just the label.
            if(!StringTool.isEmpty(modelCompanyInfo.getRate())){
                rate+= modelCompanyInfo.getRate();
            }
            ViewUtil.setText(tvRate,rate);
            if(!StringTool.isEmpty(modelCompanyInfo.getPortType())){
                // water or gas shows and checks that button. all shows both and checks water unless
                // gas is already chosen, so a refresh keeps the user's choice. none
                // hides the factor and port cards in favour of the empty card. Any other value
                // hides both buttons. A null or empty type changes nothing.
                switch (modelCompanyInfo.getPortType()) {
                    case "water":
                        rbWater.setVisibility(View.VISIBLE);
                        rbWater.setChecked(true);
                        break;
                    case "gas":
                        rbGas.setVisibility(View.VISIBLE);
                        rbGas.setChecked(true);
                        break;
                    case "all":
                        rbWater.setVisibility(View.VISIBLE);
                        rbGas.setVisibility(View.VISIBLE);
                        if (!rbGas.isChecked()) rbWater.setChecked(true);
                        break;
                    case "none":
                        layouFactor.setVisibility(View.GONE);
                        layouPort.setVisibility(View.GONE);
                        layouNone.setVisibility(View.VISIBLE);
                        break;
                    default:
                        rbWater.setVisibility(View.GONE);
                        rbGas.setVisibility(View.GONE);
                        break;
                }
            }
        }
    }
    CompanyPortListAdapter companyPortListAdapter;
    private void getPortList() {
        if(modelCompany!=null){
            // Port lists come back through this callback rather than requestSuccess. Success
            // replaces the list contents, and an error is shown as a toast.
            companyPresenter.getPortList(modelCompany.getId(), portType, new CompanyPresenter.OnPortListResponse() {
                @Override
                public void onSuccess(List<ModelPortBase> ports) {
                    portsSource.clear();
                    portsSource.addAll(ports);
                    companyPortListAdapter.notifyDataSetChanged();
                }

                @Override
                public void onError(String errorMsg) {
                    showToast(errorMsg);
                }
            });
        }
    }
    ModelFactorHistoryDto modelFactorHistoryDto;
    private void setHistoryView() {
        if(modelFactorHistoryDto!=null){
            ViewUtil.setText(tvTotal,"排放总量："+modelFactorHistoryDto.getTotal());
            ViewUtil.setText(tvUnit,modelFactorHistoryDto.getDataUnit());
            ArrayList<ModelValue> historys = modelFactorHistoryDto.getDatas();
            // Both graph views get the same data points.
            barHistory.setData(mContext,historys);
            lineY.setData(mContext,historys);
            // The scroll is posted 100 ms later so it runs after the new graph content has been
            // laid out. The year range goes to the left edge, and day or month to the right edge.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if("year".equals(dateType))
                        hScrollView.fullScroll(View.FOCUS_LEFT);
                    else
                        hScrollView.fullScroll(View.FOCUS_RIGHT);
                }
            },100);
        }
    }
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Also fires when setCompanyView checks a button and changes its state, so the port list
        // loads after the company info arrives.
        switch (checkedId){
            case R.id.rb_gas:
                portType = "gas";
                getPortList();
                break;
            case R.id.rb_water:
                portType = "water";
                getPortList();
                break;
        }
    }
}
