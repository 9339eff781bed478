/*
 * A bottom-navigation tab item built entirely in code: a vertical LinearLayout, with an icon above
 * a centred 12sp label, fills the item. initialize, the two colour setters and setChecked each
 * store their value and then call refresh. refresh picks the checked or the default drawable and
 * text colour from the current mChecked flag, so the item looks right whatever order these calls
 * come in.
 */
package com.zenvobex.mobile.poms.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;

/**
 * 底部导航的一项：图标在上、文字在下，选中时换选中图标和文字颜色。
 */
public class TabView extends BaseTabItem {

    private ImageView mIcon;
    private TextView mTitle;
    /**
     * Drawable resource ids; both hold 0 until initialize sets them.
     */
    private int mDefaultDrawable;
    private int mCheckedDrawable;
    /**
     * Opaque ARGB defaults (alpha FF), used until setTextDefaultColor or setTextCheckedColor
     * replaces them.
     */
    private int mDefaultTextColor = 0xFF9E9E9E;
    private int mCheckedTextColor = 0xFF2196F3;
    private boolean mChecked = false;

    public TabView(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        mIcon = new ImageView(context);
        mTitle = new TextView(context);
        mTitle.setTextSize(12);
        mTitle.setGravity(Gravity.CENTER);
        layout.addView(mIcon, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.addView(mTitle, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(layout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void initialize(int drawable, int checkedDrawable, String title) {
        mDefaultDrawable = drawable;
        mCheckedDrawable = checkedDrawable;
        mTitle.setText(title);
        refresh();
    }

    public void setTextDefaultColor(int color) {
        mDefaultTextColor = color;
        refresh();
    }

    public void setTextCheckedColor(int color) {
        mCheckedTextColor = color;
        refresh();
    }

    @Override
    public void setChecked(boolean checked) {
        mChecked = checked;
        refresh();
    }

    /**
     * This is the single place where the look is derived from state, so every setter ends here.
     * Any new field that affects the look must also end with a call to refresh, or the view keeps
     * the old icon or colour.
     */
    private void refresh() {
        if (mChecked) {
            mIcon.setImageResource(mCheckedDrawable);
            mTitle.setTextColor(mCheckedTextColor);
        } else {
            mIcon.setImageResource(mDefaultDrawable);
            mTitle.setTextColor(mDefaultTextColor);
        }
    }
}
