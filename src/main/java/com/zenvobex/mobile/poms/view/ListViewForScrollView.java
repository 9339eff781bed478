/*
 * Changes only how the height is measured; width measuring and all other behaviour stay ListView's
 * own.
 */
package com.zenvobex.mobile.poms.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在滚动视图中的 ListView：高度为全部行的高度，整表显示、不自行滚动。
 */
public class ListViewForScrollView extends ListView {

    public ListViewForScrollView(Context context) {
        super(context);
    }

    public ListViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewForScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST 且足够大时 ListView 会累加所有行的高度
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Shifting right by 2 keeps the size under the two top bits MeasureSpec uses for the mode;
        // any height passed in from the parent is ignored.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
