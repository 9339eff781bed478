/*
 * An EditText that shows a 20dp clear icon as its right compound drawable while it holds text, and
 * empties itself when a touch is released over that icon. init is shared by all three
 * constructors; it creates the icon and adds a TextWatcher that keeps the icon's visibility in
 * step with the text. onTouchEvent uses the presence of the right drawable to decide whether to
 * hit-test the tap.
 */
package com.zenvobex.mobile.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 有文字时右侧显示清除图标，点击图标清空
 */
public class ClearEditText extends EditText {
    private Drawable mClearDrawable;

    public ClearEditText(Context context) {
        super(context);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mClearDrawable = ContextCompat.getDrawable(getContext(), android.R.drawable.ic_menu_close_clear_cancel);
        // setBounds is required because setCompoundDrawables uses the drawable's own bounds. At
        // density 3, for example, 20 × 3 + 0.5 = 60.5, which truncates to 60px.
        int size = (int) (20 * getResources().getDisplayMetrics().density + 0.5f);
        mClearDrawable.setBounds(0, 0, size, size);
        // Covers text that is already present, such as text from XML, before the watcher below
        // exists.
        setClearIconVisible(getText().length() > 0);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setClearIconVisible(s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        // The left, top and bottom drawables are kept; only the right slot is swapped.
        setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //抬起时落在清除图标上则清空
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            float x = event.getX();
            // The icon sits in the band between the total right padding, which includes the
            // drawable and its padding, and the plain right padding, both measured from the view's
            // right edge.
            if (x >= getWidth() - getTotalPaddingRight() && x <= getWidth() - getPaddingRight()) {
                setText("");
            }
        }
        // The event is still passed to super, so focus and cursor handling keep working after a
        // clear.
        return super.onTouchEvent(event);
    }
}
