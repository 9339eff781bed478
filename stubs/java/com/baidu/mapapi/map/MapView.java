// Stand-in (written for this project) for the Baidu map SDK's MapView.
// A plain view instead of the vendor's map renderer: no tiles; the markers are ImageViews of their
// icons at their projected points (a tap on one goes to the marker listener), the info window's
// view sits over its point, the device's position is a blue dot, and a tap elsewhere goes to the
// map-click listener.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {

    private BaiduMap mBaiduMap;
    private Paint mLocationPaint;

    public MapView(Context context) {
        super(context);
        init();
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mBaiduMap = new BaiduMap(this);
        mLocationPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLocationPaint.setColor(Color.BLUE);
        setWillNotDraw(false);
    }

    /**
     * 替身不画底图，样式文件不用
     */
    public static void setCustomMapStylePath(String path) {
    }

    public BaiduMap getMap() {
        return mBaiduMap;
    }

    /**
     * Empty in this stub, while the Baidu SDK's MapView resumes and pauses its map rendering in
     * these calls.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        mBaiduMap.clear();
    }

    /**
     * 替身没有比例尺
     */
    public void showScaleControl(boolean show) {
    }

    /**
     * 替身没有缩放按钮
     */
    public void showZoomControls(boolean show) {
    }

    /**
     * 标注：图标的 ImageView，点击交给标注监听
     */
    View addMarkerView(final Marker marker) {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), marker.mIcon.mResId));
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mBaiduMap.dispatchMarkerClick(marker);
            }
        });
        addMapChild(imageView, marker.getPosition(), 0);
        return imageView;
    }

    /**
     * 加一个放在地图某点上的子 View（底边中点对准该点，再下移 yOffset 像素）
     */
    void addMapChild(View child, LatLng position, int yOffset) {
        addView(child, new MapLayoutParams(position, yOffset));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Projection projection = mBaiduMap.getProjection();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getLayoutParams() instanceof MapLayoutParams) {
                MapLayoutParams params = (MapLayoutParams) child.getLayoutParams();
                Point p = projection.toScreenLocation(params.mPosition);
                int w = child.getMeasuredWidth();
                int h = child.getMeasuredHeight();
                int l = p.x - w / 2;
                int t = p.y + params.mYOffset - h;
                child.layout(l, t, l + w, t + h);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        MyLocationData data = mBaiduMap.getShownLocation();
        if (data != null) {
            Point p = mBaiduMap.getProjection().toScreenLocation(new LatLng(data.latitude, data.longitude));
            canvas.drawCircle(p.x, p.y, 8 * getResources().getDisplayMetrics().density, mLocationPaint);
        }
    }

    /**
     * 标注以外的点击交给地图点击监听
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch is consumed but only the lifting of a finger is acted on, so this map cannot
        // be dragged or pinch-zoomed, unlike the Baidu SDK's map.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Point p = new Point((int) event.getX(), (int) event.getY());
            mBaiduMap.dispatchMapClick(mBaiduMap.getProjection().fromScreenLocation(p));
        }
        return true;
    }

    static class MapLayoutParams extends FrameLayout.LayoutParams {

        final LatLng mPosition;
        final int mYOffset;

        MapLayoutParams(LatLng position, int yOffset) {
            super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mPosition = position;
            mYOffset = yOffset;
        }
    }
}
