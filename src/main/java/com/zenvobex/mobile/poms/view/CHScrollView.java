/*
 * The driver and the syncing flag are static, so every CHScrollView in the process forms one
 * linked group rather than one group per table. Listeners are meant to scroll the other views; the
 * flag stays set while they run, so those views return early instead of notifying in turn.
 */
package com.zenvobex.mobile.poms.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 可联动的横向滚动视图：滚动变化通知其监听者，表头与表体一起滚动。
 * 只有带头滚动的视图（最后被触摸或被直接滚动的那个）通知监听者；
 * 被同步带动的视图不再回传，免得来回拉扯或打断带头视图的惯性滑动。
 */
public class CHScrollView extends HorizontalScrollView {

    // 带头滚动的视图
    private static CHScrollView mDriveView;
    // 正在通知监听者（其间其它视图的变化都是被带动的）
    private static boolean mSyncing = false;
    private boolean mInComputeScroll = false;
    private List<OnScrollChangedListener> mListeners = new ArrayList<OnScrollChangedListener>();

    public CHScrollView(Context context) {
        super(context);
    }

    public CHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CHScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Listeners run in the order added and are never removed; adding one twice calls it twice.
     */
    public void AddOnScrollChangedListener(OnScrollChangedListener listener) {
        mListeners.add(listener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 手指按下的视图带头
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Set before the event reaches the scroll view, so scroll changes from this gesture
            // already find this view as driver.
            mDriveView = this;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // 其间的变化来自平滑滚动或惯性滑动
        mInComputeScroll = true;
        super.computeScroll();
        mInComputeScroll = false;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // This change comes from the driver's listener, so return before the driver can be
        // reassigned or the change echoed back.
        if (mSyncing) {
            return;
        }
        // 直接的滚动（拖动、scrollTo）使本视图带头
        if (!mInComputeScroll) {
            mDriveView = this;
        }
        // Stops a follower's own fling steps, so a coasting header can't pull the body back.
        if (mDriveView != this) {
            return;
        }
        mSyncing = true;
        try {
            for (OnScrollChangedListener listener : mListeners) {
                listener.onScrollChanged(l, t, oldl, oldt);
            }
        } finally {
            mSyncing = false;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears the static reference only when it points at this view.
        if (mDriveView == this) {
            mDriveView = null;
        }
    }

    public interface OnScrollChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
