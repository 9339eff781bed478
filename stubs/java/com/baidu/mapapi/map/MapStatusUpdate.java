// Stand-in (written for this project) for the Baidu map SDK's MapStatusUpdate: a change of centre
// and/or zoom (NaN zoom or null centre = unchanged).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {

    final LatLng mTarget;
    final float mZoom;

    MapStatusUpdate(LatLng target, float zoom) {
        mTarget = target;
        mZoom = zoom;
    }
}
