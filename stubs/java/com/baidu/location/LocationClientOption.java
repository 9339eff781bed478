// Stand-in (written for this project) for the Baidu location SDK's LocationClientOption.
// The stand-in client uses only the scan span.
package com.baidu.location;

public class LocationClientOption {

    int mScanSpan;

    /**
     * 替身总是先取 GPS 位置，再取网络位置
     */
    public void setOpenGps(boolean openGps) {
    }

    /**
     * 替身不转换坐标，设备给的位置原样交出
     */
    public void setCoorType(String coorType) {
    }

    /**
     * 两次定位的间隔（毫秒）；不大于 0 时只定位一次
     */
    public void setScanSpan(int scanSpan) {
        mScanSpan = scanSpan;
    }

    /**
     * 替身不给地址
     */
    public void setIsNeedAddress(boolean isNeedAddress) {
    }
}
