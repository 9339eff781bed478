// Stand-in (written for this project) for the Baidu map SDK's Marker: a marker on the map,
// shown by MapView as its icon's ImageView.
package com.baidu.mapapi.map;

import android.os.Bundle;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class Marker {

    private final LatLng mPosition;
    private final Bundle mExtraInfo;
    final BitmapDescriptor mIcon;
    // 地图上显示这个标注的 View
    View mView;

    Marker(MarkerOptions options) {
        mPosition = options.mPosition;
        mExtraInfo = options.mExtraInfo;
        mIcon = options.mIcon;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public Bundle getExtraInfo() {
        return mExtraInfo;
    }
}
