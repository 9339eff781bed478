// Stand-in (written for this project) for the Baidu map SDK's BaiduMap: the map behind a MapView.
// It keeps the status (centre, zoom), the markers, the info window and the listeners; its MapView
// draws them.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        boolean onMapPoiClick(MapPoi mapPoi);
    }

    private final MapView mMapView;
    // 初始状态：北京，12 级
    private LatLng mCenter = new LatLng(39.915, 116.404);
    private float mZoom = 12.0f;
    private final ArrayList<Marker> mMarkers = new ArrayList<>();
    private InfoWindow mInfoWindow;
    private boolean mMyLocationEnabled;
    private MyLocationData mMyLocationData;
    private OnMarkerClickListener mOnMarkerClickListener;
    private OnMapClickListener mOnMapClickListener;

    BaiduMap(MapView mapView) {
        mMapView = mapView;
    }

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
        mMapView.invalidate();
    }

    public void setMyLocationData(MyLocationData data) {
        mMyLocationData = data;
        mMapView.invalidate();
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update.mTarget != null) {
            mCenter = update.mTarget;
        }
        if (!Float.isNaN(update.mZoom)) {
            mZoom = update.mZoom;
        }
        mMapView.requestLayout();
        mMapView.invalidate();
    }

    /**
     * 替身不做动画，直接换到新状态
     */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mOnMarkerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mOnMapClickListener = listener;
    }

    public void showInfoWindow(InfoWindow infoWindow) {
        hideInfoWindow();
        mInfoWindow = infoWindow;
        mMapView.addMapChild(infoWindow.mView, infoWindow.mPosition, infoWindow.mYOffset);
    }

    public void hideInfoWindow() {
        if (mInfoWindow != null) {
            mMapView.removeView(mInfoWindow.mView);
            mInfoWindow = null;
        }
    }

    /**
     * 清除地图上的全部标注和信息窗
     */
    public void clear() {
        for (Marker marker : mMarkers) {
            mMapView.removeView(marker.mView);
        }
        mMarkers.clear();
        hideInfoWindow();
    }

    public void addOverlays(List<OverlayOptions> options) {
        for (OverlayOptions option : options) {
            // Only marker options become views here; any other overlay option in the list is
            // dropped without notice, whereas the Baidu SDK also draws lines, polygons and other
            // overlays.
            if (option instanceof MarkerOptions) {
                final Marker marker = new Marker((MarkerOptions) option);
                marker.mView = mMapView.addMarkerView(marker);
                mMarkers.add(marker);
            }
        }
    }

    public Projection getProjection() {
        return new Projection(mCenter, mZoom, mMapView.getWidth(), mMapView.getHeight());
    }

    void dispatchMarkerClick(Marker marker) {
        if (mOnMarkerClickListener != null) {
            mOnMarkerClickListener.onMarkerClick(marker);
        }
    }

    void dispatchMapClick(LatLng latLng) {
        if (mOnMapClickListener != null) {
            mOnMapClickListener.onMapClick(latLng);
        }
    }

    MyLocationData getShownLocation() {
        return mMyLocationEnabled ? mMyLocationData : null;
    }
}
