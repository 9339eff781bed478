/*
 * Draws a horizontal progress bar with fully rounded ends. A translucent track fills the whole
 * view, and a filled segment covers percent of the width. The fill colour is picked from the
 * original value by thresholds, and the original value, formatted as a percentage, is centred in
 * white on the fill if it fits. setColorBars supplies the data and requests a redraw. Each onDraw
 * clamps the bar's percent into 0..1 before the width is computed.
 */
package com.zenvobex.mobile.poms.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.ColorInt;
import android.support.annotation.FloatRange;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.zenvobex.mobile.poms.R;
import com.zenvobex.mobile.utils.ScreenUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 自定义颜色条
 * @filename:com.zenvobex.mobile.poms.view.ColorBarView
 */

public class ColorBarView extends View {

    private Paint paint;
    private ColorBar colorBar;
    private int bgColor;
    /**
     * Fill colours picked by the unclamped value: index 0 from 1.0 up, 1 from 0.9, 2 from 0.8, and
     * 3 below that.
     */
    private static final int colors[] = {Color.parseColor("#FB0006"), Color.parseColor("#FD8609")
            , Color.parseColor("#FDDF65"), Color.parseColor("#438FD4")};

    /**
     * bgColor stays 0 here, which is a fully transparent colour, so no track is visible behind the
     * fill.
     */
    public ColorBarView(Context context) {
        super(context);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    }

    public ColorBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ColorBarView);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // If unset, a translucent black is used.
        bgColor = typedArray.getColor(R.styleable.ColorBarView_barBgColor, Color.parseColor("#11000000"));
        typedArray.recycle();
    }

    public ColorBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ColorBarView);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgColor = typedArray.getColor(R.styleable.ColorBarView_barBgColor, Color.parseColor("#11000000"));
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Path path = new Path();
        // A corner radius of half the height on all four corners, x and y, gives the track and the
        // fill semicircular ends.
        float radius = (float) getMeasuredHeight() / 2;
        float[] radis = new float[8];
        radis[0] = radius;
        radis[1] = radius;
        radis[2] = radius;
        radis[3] = radius;
        radis[4] = radius;
        radis[5] = radius;
        radis[6] = radius;
        radis[7] = radius;
        RectF rectF = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());//矩形
        path.addRoundRect(rectF, radis, Path.Direction.CW);
        paint.setColor(bgColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(path, paint);

        if (colorBar != null) {
            paint.setTextSize(ScreenUtil.dip2px(10));
            // The label uses inFactPercent, which dataValidate never changes, so a bar built with
            // 1.25 shows "125.0%" while its width is clamped to the full view.
            String percentContent = double2String(colorBar.getInFactPercent());
            Rect textbounds = new Rect();
            int textWidth = (int) paint.measureText(percentContent);
            paint.getTextBounds(percentContent, 0, percentContent.length(), textbounds);
            int textHeight = textbounds.height();
            int left = 0;
            // Clamping writes back into the caller's ColorBar, so after the first draw its
            // getPercent returns the clamped value.
            dataValidate();
            double right = getMeasuredWidth() * colorBar.getPercent();
            // A non-zero fill narrower than its label is widened to the text width plus 20 px. For
            // example, a 300 px view at 0.05 gives 15 px; with 30 px of text, the fill becomes 50
            // px.
            if (right < textWidth && right != 0) {
                right = textWidth + 20;
            }
            RectF cutRoundRect = new RectF(left, 0, (float) (left + right), rectF.bottom - rectF.top);
            paint.setColor(Color.parseColor("#F8A440"));
            path.reset();
            path.addRoundRect(cutRoundRect, radis, Path.Direction.CW);
            // The thresholds are checked from highest to lowest, so 0.95 matches the 0.9 branch
            // and never reaches 0.8.
            if (colorBar.getInFactPercent() >= 1.0) {
                paint.setColor(colors[0]);
            } else if (colorBar.getInFactPercent() >= 0.9) {
                paint.setColor(colors[1]);
            } else if (colorBar.getInFactPercent() >= 0.8) {
                paint.setColor(colors[2]);
            } else {
                paint.setColor(colors[3]);
            }
            canvas.drawPath(path, paint);
            paint.setShader(null);
            paint.setColor(Color.WHITE);
            // The text is drawn only when it is narrower and shorter than the fill. startX centres
            // it horizontally, and startY places the baseline so the text bounds sit vertically
            // centred.
            if (textWidth < cutRoundRect.width() && textHeight < cutRoundRect.height()) {
                float startX = cutRoundRect.left + (cutRoundRect.width() - textWidth) / 2;
                float startY = cutRoundRect.bottom - (cutRoundRect.height() - textHeight) / 2;
                canvas.drawText(percentContent, startX, startY, paint);
            }
        }

    }

    private void dataValidate() {
        if (colorBar.getPercent() > 1.0) {
            colorBar.setPercent(1.0);
        }
        if (colorBar.getPercent() < 0.0) {
            colorBar.setPercent(0.0);
        }
    }

    //保留百分带四位小数
    private String double2String(double number) {
        // Multiplies by 100 before rounding to four places, so 0.123456 becomes "12.3456%" and 0.5
        // becomes "50.0%", because doubleValue drops trailing zeros.
        BigDecimal db = new BigDecimal(number * 100);
        return db.setScale(4, RoundingMode.HALF_UP).doubleValue() + "%";
    }

    /**
     * Keeps a reference to the given bar rather than a copy, so clamping in onDraw is visible to
     * the caller.
     */
    public void setColorBars(ColorBar colorBar) {
        this.colorBar = colorBar;
        invalidate();
    }

    /**
     * percent sets the fill width and may be clamped by the view. inFactPercent keeps the value
     * passed to the constructor for the label and the colour choice.
     */
    public static class ColorBar {
        @FloatRange(from = 0F, to = 1F)
        private double percent;
        @ColorInt
        private int color;
        private double inFactPercent;

        public ColorBar(double percent, int color) {
            this.percent = percent;
            this.inFactPercent = percent;
            this.color = color;
        }

        public ColorBar(double percent) {
            this.percent = percent;
            this.inFactPercent = percent;
        }

        public double getPercent() {
            return percent;
        }

        public double getInFactPercent() {
            return inFactPercent;
        }

        public void setPercent(double percent) {
            this.percent = percent;
        }

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }
    }
}
