// Stand-in (written for this project) for the Baidu map SDK's MapStatus: centre and zoom.
// A value the builder was not given stays unset and leaves the map's own value as it is.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {

    final LatLng mTarget;
    final float mZoom;

    MapStatus(LatLng target, float zoom) {
        mTarget = target;
        mZoom = zoom;
    }

    public static class Builder {

        private LatLng mTarget;
        private float mZoom = Float.NaN;

        public Builder target(LatLng target) {
            mTarget = target;
            return this;
        }

        public Builder zoom(float zoom) {
            mZoom = zoom;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(mTarget, mZoom);
        }
    }
}
