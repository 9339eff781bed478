// Stand-in (written for this project) for the Baidu map SDK's BitmapDescriptor: a marker icon,
// kept as the id of its image resource.
package com.baidu.mapapi.map;

public class BitmapDescriptor {

    final int mResId;

    BitmapDescriptor(int resId) {
        mResId = resId;
    }
}
