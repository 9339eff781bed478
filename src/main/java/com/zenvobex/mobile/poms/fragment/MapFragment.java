/*
 * Shows monitored companies for the current area on a Baidu map, along with status counts,
 * transfer rates, a keyword search, an industry/management filter and a one-shot locate button.
 * Every data change goes through getCompanyGisData: an area-switch event, a search edit, a filter
 * choice or a refresh tap. That method sends two presenter requests built from the shared manage,
 * industry, keyword and status fields. Replies return through requestSuccess and are routed by
 * runtime type: GIS data redraws markers and counts, transfer data fills the rate labels, and
 * industry data is kept for the filter popup. The presenter created in preData must exist before
 * onCreateView runs, because the first view build already issues requests through it.
 */
package com.zenvobex.mobile.poms.fragment;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.zenvobex.mobile.base.BaseFragment;
import com.zenvobex.mobile.network.BaseNetworkInterface;
import com.zenvobex.mobile.poms.R;
import com.zenvobex.mobile.poms.activity.area.AreaSelectActivity;
import com.zenvobex.mobile.poms.activity.company.CompanyDetailActivity;
import com.zenvobex.mobile.poms.activity.presenter.CompanyPresenter;
import com.zenvobex.mobile.poms.app.MainApplication;
import com.zenvobex.mobile.poms.constant.Constant;
import com.zenvobex.mobile.poms.model.EModel;
import com.zenvobex.mobile.poms.model.company.ModelCompanyBase;
import com.zenvobex.mobile.poms.model.company.ModelCompanyGistDto;
import com.zenvobex.mobile.poms.model.company.ModelCompanyIndustry;
import com.zenvobex.mobile.poms.model.company.ModelCompanyTransferData;
import com.zenvobex.mobile.poms.view.map.GraphicsLayerNormal;
import com.zenvobex.mobile.poms.view.pop.PopMapFilter;
import com.zenvobex.mobile.utils.ScreenUtil;
import com.zenvobex.mobile.utils.StringTool;
import com.zenvobex.mobile.utils.ViewUtil;
import com.zenvobex.mobile.view.viewpager.LazyFragmentPagerAdapter;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MapFragment extends BaseFragment implements LazyFragmentPagerAdapter.Laziable, BaseNetworkInterface, View.OnClickListener, PopMapFilter.SelectFilter {


    /**
     * Root view cached across onCreateView calls, so the map, listeners and first loads are set up
     * only once; it is null until the first call.
     */
    private View mView;
    private CompanyPresenter companyPresenter;
    private TextView tvTitle, tvNormal, tvOverproof, tvAbnormal, tvBlockup, tvBreak, tvRateTransfer, tvRateValid, tvRateTransferValid, tvTime;
    private ImageView ivFilter, ivClose, ivSearch, ivClear, ivLocation, ivRefresh;
    private EditText etSearch;
    private LinearLayout layoutSearch;

    private MapView mMapView;
    private BaiduMap mBaiduMap;
    LocationClient mLocClient;
    /**
     * Filter state shared by every GIS and transfer request; an empty string means no filter for
     * that criterion. manage and industry change in selectFilter, and keyword changes in the
     * search watcher.
     */
    private String manage = "", industry = "", keyword = "", status = "";

    @Override
    public void preData() {

        // Registration lets onMessageEvent receive area-switch events; onDestroy unregisters to
        // balance it.
        EventBus.getDefault().register(this);
        companyPresenter = new CompanyPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Runs only on the first call: it builds the views, wires the search watcher and starts
        // the industry-list and GIS loads. Later calls reuse the cached view.
        if (null == mView) {
            initView(inflater, container);
            setListener();
            companyPresenter.getCompanyIndustry();
            getCompanyGisData();
        }
        // A reused view can still be attached to the parent from an earlier creation. Detaching it
        // first avoids adding a view that already has a parent, which Android rejects with an
        // exception.
        ViewGroup viewGroup = (ViewGroup) mView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(mView);
        }
        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);

        // Location updates and the my-location layer are shut off before the map view is
        // destroyed. Nulling mMapView makes the location listener's null check drop any late fix.
        if (mLocClient != null) {
            mLocClient.stop();
        }
        if (mBaiduMap != null)
            mBaiduMap.setMyLocationEnabled(false);
        if (mMapView != null) {
            mMapView.onDestroy();
            mMapView = null;
        }


    }

    /**
     * Delivered on the main thread because it updates a TextView. Only EVENT_SWITCH_MONITOR is
     * handled: the title takes the new area name and both requests reload for that area's id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EModel eModel) {

        switch (eModel.getType()) {

            case Constant.EVENT_SWITCH_MONITOR:
                ViewUtil.setText(tvTitle, MainApplication.getModelAreaBase().getName());
                getCompanyGisData();
                break;
        }

    }

    private void setListener() {
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Every edit sets keyword and reloads, including edits made by iv_clear or iv_close.
            // Typing a five-letter word therefore sends five GIS and five transfer requests.
            @Override
            public void afterTextChanged(Editable s) {
                keyword = s.toString();
                getCompanyGisData();
            }
        });
    }

    /**
     * Both requests use the same area id and filters, so the markers, counts and rate labels
     * describe one selection. Each answer arrives separately in requestSuccess.
     */
    private void getCompanyGisData() {

        companyPresenter.getCompanyGisData(MainApplication.getModelAreaBase().getId(), manage, industry, keyword, status);
        companyPresenter.getCompanyTransferData(MainApplication.getModelAreaBase().getId(), manage, industry, keyword, status);
    }

    private void initView(LayoutInflater inflater, ViewGroup container) {
        // The style path is set before the layout holding the MapView is inflated, and only when
        // the style file exists; otherwise no path is set.
        File fileMap = new File(Constant.FILE_DIR, Constant.BAIDU_MAP_NAME);
        if (fileMap.exists()) {
            MapView.setCustomMapStylePath(Constant.FILE_DIR + Constant.BAIDU_MAP_NAME);
        }

        // initMap looks up the MapView inside mView, so it must follow this inflate.
        mView = inflater.inflate(R.layout.frag_map, container, false);
        initMap();

        ivFilter = (ImageView) mView.findViewById(R.id.iv_filter);
        ivFilter.setOnClickListener(this);
        tvTitle = (TextView) mView.findViewById(R.id.tv_title);
        tvTitle.setOnClickListener(this);
        ivClose = (ImageView) mView.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this);
        etSearch = (EditText) mView.findViewById(R.id.et_search);
        ivClear = (ImageView) mView.findViewById(R.id.iv_clear);
        ivClear.setOnClickListener(this);
        layoutSearch = (LinearLayout) mView.findViewById(R.id.layout_search);
        ivSearch = (ImageView) mView.findViewById(R.id.iv_search);
        ivSearch.setOnClickListener(this);

        tvNormal = (TextView) mView.findViewById(R.id.tv_normal);
        tvOverproof = (TextView) mView.findViewById(R.id.tv_overproof);
        tvAbnormal = (TextView) mView.findViewById(R.id.tv_abnormal);
        tvBlockup = (TextView) mView.findViewById(R.id.tv_blockup);
        tvBreak = (TextView) mView.findViewById(R.id.tv_break);
        tvTime = (TextView) mView.findViewById(R.id.tv_time);
        tvRateTransfer = (TextView) mView.findViewById(R.id.tv_rateTransfer);
        tvRateValid = (TextView) mView.findViewById(R.id.tv_rateValid);
        tvRateTransferValid = (TextView) mView.findViewById(R.id.tv_rateTransferValid);


        ivLocation = (ImageView) mView.findViewById(R.id.iv_location);
        ivLocation.setOnClickListener(this);
        ivRefresh = (ImageView) mView.findViewById(R.id.iv_refresh);
        ivRefresh.setOnClickListener(this);

        ViewUtil.setText(tvTitle, MainApplication.getModelAreaBase().getName());


    }

    private void initMap() {
        mMapView = (MapView) mView.findViewById(R.id.mapview);
        mBaiduMap = mMapView.getMap();

        mBaiduMap.setMyLocationEnabled(true);

        // The client is configured here but started only by an iv_location tap. myListener must
        // already be assigned, which its field initializer guarantees.
        mLocClient = new LocationClient(mActivity);
        mLocClient.registerLocationListener(myListener);
        option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // A nonzero scan span asks for periodic fixes, but the listener stops the client on the
        // first non-null fix, so each tap yields one fix.
        option.setScanSpan(1000);
        option.setIsNeedAddress(true);
        mLocClient.setLocOption(option);

        initListener();

        // Zoom is applied before the center, so the map opens at level 10 on the fixed default
        // coordinate until a location fix moves it.
        if (mBaiduMap != null) {
            LatLng latLngTemp = new LatLng(30.200000, 120.200000);
            MapStatusUpdate msuTemp = MapStatusUpdateFactory.newLatLng(latLngTemp);
            MapStatusUpdate msuZoom = MapStatusUpdateFactory.zoomTo(10.0f);
            mBaiduMap.setMapStatus(msuZoom);
            mBaiduMap.setMapStatus(msuTemp);
        }


        // Hides the map view's child at index 1 when it is an ImageView or ZoomControls, then
        // turns off the built-in scale and zoom controls.
        View child = mMapView.getChildAt(1);
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
        mMapView.showScaleControl(false);
        mMapView.showZoomControls(false);
    }


    private void initListener() {
        // Each marker carries its company in extra info under "model"; a marker without extra info
        // opens no window. Returning true marks the click as consumed.
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            public boolean onMarkerClick(Marker marker) {

                Bundle bundle = marker.getExtraInfo();
                if (bundle != null) {
                    ModelCompanyBase model = (ModelCompanyBase) bundle.getSerializable("model");
                    mInfoWindow = generalInfoWindow(marker, model);
                    mBaiduMap.showInfoWindow(mInfoWindow);
                }

                return true;
            }
        });
        // A tap on empty map closes any open info window; onMapPoiClick returns false, leaving POI
        // taps unhandled here.
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }

            @Override
            public void onMapClick(LatLng latLng) {
                mBaiduMap.hideInfoWindow();

            }
        });


    }

    /**
     * Places the window 10 dp above the marker. The marker's lat/lng is projected to screen
     * pixels, y is lowered by ScreenUtil.dip2px(10), and the point is projected back. For example,
     * a marker at y=500 with dip2px(10) returning 30 anchors at y=470.
     */
    private InfoWindow generalInfoWindow(Marker marker, final ModelCompanyBase model) {
        LatLng ll = marker.getPosition();
        Point p = mBaiduMap.getProjection().toScreenLocation(ll);
        p.y -= ScreenUtil.dip2px(10);
        LatLng llInfo = mBaiduMap.getProjection().fromScreenLocation(p);

        View view = getActivity().getLayoutInflater().inflate(R.layout.map_info_window, null);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.name_info);
        TextView tvName = (TextView) view.findViewById(R.id.tv_name);
        ViewUtil.setText(tvName, model.getName());

        // Tapping the name row opens CompanyDetailActivity with this company under the "company"
        // extra.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (model != null) {
                    Intent intent = new Intent(mActivity, CompanyDetailActivity.class);
                    intent.putExtra("company", model);
                    startActivity(intent);

                }
            }
        });


        // The y offset is 0 because the lift is already built into llInfo; the window is also kept
        // in mInfoWindow.
        mInfoWindow = new InfoWindow(view, llInfo, 0);

        return mInfoWindow;
    }


    @Override
    public void onResume() {

        // Forwards the lifecycle to the MapView, here and in onPause. The null check covers calls
        // before the view exists or after onDestroy cleared it.
        if (mMapView != null) {
            mMapView.onResume();
        }
        super.onResume();

    }

    @Override
    public void onPause() {

        if (mMapView != null) {
            mMapView.onPause();
        }
        super.onPause();

    }

    MyLocationData locData;
    /**
     * Created at field initialization, so it exists before initMap registers it with mLocClient.
     */
    public MyLocationListenner myListener = new MyLocationListenner();
    LocationClientOption option;


    InfoWindow mInfoWindow;
    /**
     * Coordinates of the last fix, written by the location listener; both stay 0.0 until a fix
     * arrives.
     */
    private double mCurrentLat = 0.0;
    private double mCurrentLon = 0.0;


    @Override
    public void loadding() {
        showProgress();
    }

    @Override
    public void loaddingFinish() {
        dismissProgress();
    }

    @Override
    public void requestError(String message) {

    }

    ArrayList<ModelCompanyBase> companys;
    ModelCompanyGistDto modelCompanyGistDto;
    GraphicsLayerNormal mGraphicsLayer;
    ModelCompanyIndustry modelCompanyIndustry;


    /**
     * Both presenter calls report here, and the object's concrete type picks the handler; objects
     * of any other type are ignored. Industry selections are reset to null so the filter popup
     * opens with nothing chosen.
     */
    @Override
    public void requestSuccess(Object object) {

        if (object instanceof ModelCompanyGistDto) {
            modelCompanyGistDto = (ModelCompanyGistDto) object;
            setGisView();

        } else if (object instanceof ModelCompanyTransferData) {

            setTransferData((ModelCompanyTransferData) object);

        } else if (object instanceof ModelCompanyIndustry) {
            modelCompanyIndustry = (ModelCompanyIndustry) object;
            modelCompanyIndustry.setSelectIndustry(null);
            modelCompanyIndustry.setSelectManage(null);

        }

    }

    /**
     * A null payload leaves the previous rate labels as they were.
     */
    private void setTransferData(ModelCompanyTransferData modelCompanyTransferData) {
        if (modelCompanyTransferData != null) {
            ViewUtil.setText(tvTime, modelCompanyTransferData.getTime());
            ViewUtil.setText(tvRateTransfer, modelCompanyTransferData.getRateTransfer());
            ViewUtil.setText(tvRateValid, modelCompanyTransferData.getRateValid());
            ViewUtil.setText(tvRateTransferValid, modelCompanyTransferData.getRateTransferValid());

        }
    }

    /**
     * companys starts as an empty list, so a null DTO still produces a layer with no markers.
     * Otherwise it takes the DTO's list, and each of the five counts is shown as its label, two
     * spaces and the number; a normal count of 12 ends in "  12".
     */
    private void setGisView() {
        companys = new ArrayList<>();
        if (modelCompanyGistDto != null) {

            companys = modelCompanyGistDto.getDatas();

            ViewUtil.setText(tvNormal, "正常" + "  " + modelCompanyGistDto.getNumNormal());
            ViewUtil.setText(tvOverproof, "超标" + "  " + modelCompanyGistDto.getNumOverproof());
            ViewUtil.setText(tvBlockup, "停用" + "  " + modelCompanyGistDto.getNumBlockUp());
            ViewUtil.setText(tvAbnormal, "异常" + "  " + modelCompanyGistDto.getNumAbnormal());
            ViewUtil.setText(tvBreak, "断线" + "  " + modelCompanyGistDto.getNumBreak());

        }

        // A new layer is built for every GIS response, and updateView draws it onto mMapView.
        mGraphicsLayer = new GraphicsLayerNormal(getContext(), companys, mMapView);
        mGraphicsLayer.updateView();

    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_close:
                // Clearing only non-empty text avoids a text-change event, and with it a redundant
                // reload, when the box is already empty. Closing search brings back the title,
                // filter and search icons.
                if (!StringTool.isEmpty(etSearch.getText().toString())) {
                    etSearch.setText("");
                }
                layoutSearch.setVisibility(View.GONE);
                tvTitle.setVisibility(View.VISIBLE);
                ivFilter.setVisibility(View.VISIBLE);
                ivSearch.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_search:
                layoutSearch.setVisibility(View.VISIBLE);
                tvTitle.setVisibility(View.GONE);
                ivFilter.setVisibility(View.GONE);
                ivSearch.setVisibility(View.GONE);
                break;
            case R.id.iv_clear:
                // setText fires afterTextChanged, so clearing also reloads with an empty keyword.
                etSearch.setText("");
                break;
            case R.id.iv_location:
                // Starts a single fix; the listener dismisses this progress when a non-null
                // location arrives.
                mLocClient.start();
                showProgress();
                break;

            case R.id.iv_refresh:

                getCompanyGisData();
                break;

            case R.id.tv_title:

                goActivity(AreaSelectActivity.class);
                break;

            case R.id.iv_filter:

                // Passes the cached industry model, which is null until the industry request
                // succeeds. The popup reports the user's choice back through selectFilter.
                new PopMapFilter(mActivity, ivFilter, modelCompanyIndustry, this);

                break;
        }

    }


    /**
     * A null selection maps to an empty id, which clears that criterion. For example, an industry
     * chosen with no management gives industry set to its id, manage set to "", and a reload with
     * both.
     */
    @Override
    public void selectFilter(ModelCompanyIndustry model) {

        if (model.getSelectIndustry() == null) {
            industry = "";
        } else {
            industry = model.getSelectIndustry().getId();
        }

        if (model.getSelectManage() == null) {
            manage = "";
        } else {
            manage = model.getSelectManage().getId();
        }

        getCompanyGisData();

    }

    /**
     * Uses the first non-null fix after start. It stops the client, stores the coordinates, sets
     * the my-location marker with the reported accuracy radius, and animates the camera to the fix
     * at zoom 13. The mMapView check drops fixes that arrive after onDestroy.
     */
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null || mMapView == null) {
                return;
            }
            dismissProgress();
            mLocClient.stop();
            mCurrentLat = location.getLatitude();
            mCurrentLon = location.getLongitude();
            locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();

            mBaiduMap.setMyLocationData(locData);

            LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(ll).zoom(13.0f);
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

}
