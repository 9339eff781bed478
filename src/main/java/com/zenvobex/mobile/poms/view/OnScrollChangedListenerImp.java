/*
 * Keeps a group of CHScrollViews scrolled together. When notified of a scroll to (l, t), the
 * listener smooth-scrolls every view in the list except the source, compared by reference, to the
 * same offsets.
 */
package com.zenvobex.mobile.poms.view;

import android.widget.HorizontalScrollView;

import java.util.ArrayList;

public class OnScrollChangedListenerImp implements CHScrollView.OnScrollChangedListener {
    private ArrayList<CHScrollView> mHScrollViews = new ArrayList<CHScrollView>();
    private HorizontalScrollView mSourceScrollView;

    public OnScrollChangedListenerImp(HorizontalScrollView sourceScrollView, ArrayList<CHScrollView> mHScrollViews) {
        // The caller's list is held rather than copied, so views the owner adds to it later are
        // also kept in step.
        this.mHScrollViews = mHScrollViews;
        mSourceScrollView = sourceScrollView;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        for (CHScrollView scrollView : mHScrollViews) {
            if (mSourceScrollView != scrollView)
                scrollView.smoothScrollTo(l, t);
        }

    }
}
