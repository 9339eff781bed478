// Stand-in (written for this project) for the Baidu map SDK's Projection.
// A plain linear projection: the map's centre sits at the view's centre, and one degree is
// 256 * 2^zoom / 360 pixels both ways (north is up).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {

    private final LatLng mCenter;
    private final double mPixelsPerDegree;
    private final int mCenterX;
    private final int mCenterY;

    Projection(LatLng center, float zoom, int width, int height) {
        mCenter = center;
        mPixelsPerDegree = 256 * Math.pow(2, zoom) / 360;
        mCenterX = width / 2;
        mCenterY = height / 2;
    }

    public Point toScreenLocation(LatLng latLng) {
        int x = (int) Math.round(mCenterX + (latLng.longitude - mCenter.longitude) * mPixelsPerDegree);
        int y = (int) Math.round(mCenterY - (latLng.latitude - mCenter.latitude) * mPixelsPerDegree);
        return new Point(x, y);
    }

    public LatLng fromScreenLocation(Point point) {
        double longitude = mCenter.longitude + (point.x - mCenterX) / mPixelsPerDegree;
        double latitude = mCenter.latitude - (point.y - mCenterY) / mPixelsPerDegree;
        return new LatLng(latitude, longitude);
    }
}
