/*
 * Draws a bar chart of a ModelValue series. setData parses each value to a double and shortens
 * each time label, then asks for a new layout and redraw. onMeasure sizes the width by point count
 * unless given an exact width, and the height from the screen. onDraw recomputes the axis line,
 * the per-division height and per-division value from the current size and largest value, then
 * draws the x axis and one labelled bar per point, using the static itemCount and yspace of
 * StackedGraphViewY.
 */
package com.zenvobex.mobile.poms.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.zenvobex.mobile.bean.ModelValue;
import com.zenvobex.mobile.poms.R;
import com.zenvobex.mobile.utils.CollectionUtils;
import com.zenvobex.mobile.utils.NumberUtil;
import com.zenvobex.mobile.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史柱状图
 * 放在 HorizontalScrollView 中，与左侧只画Y轴文字的 StackedGraphViewY 配合使用：
 * 刻度与 StackedGraphViewY 相同（最大值按 getAverage 取整，itemCount 份，每份 itemHeight），
 * 柱间距为 StackedGraphViewY.yspace，宽度随点数增长以便横向滚动。
 */
public class StackedGraphView extends View {

    /**
     * Set together with the data, so it is present whenever onDraw has values to draw.
     */
    private Context mContext;
    // 各点的值
    private double[] realityValues;
    // 各点的时间
    private String[] timeTexts;

    private Paint paint;
    // 横轴所在的y坐标
    private float Ylength = 0;
    // 每份高度
    private float itemHeight = 0;
    // 每份对应的值
    private float avgValue = 0;
    // 左侧边距
    private float marginleft = 0;

    public StackedGraphView(Context context) {
        super(context);
    }

    public StackedGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StackedGraphView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(Context context, List<ModelValue> models) {
        this.mContext = context;
        // 空数据时数组为空，onDraw 不画柱子
        if (!CollectionUtils.isEmpty(models)) {
            parseData(models);
        } else {
            parseData(new ArrayList<ModelValue>());
        }
        // 宽度随点数变化，需重新测量
        requestLayout();
        invalidate();
    }

    private void parseData(List<ModelValue> models) {
        // Both arrays are replaced together, so their lengths always match.
        int size = models.size();
        realityValues = new double[size];
        timeTexts = new String[size];
        for (int i = 0; i < size; i++) {
            realityValues[i] = NumberUtil.parseDouble(models.get(i).getValue());
            timeTexts[i] = getShortTime(models.get(i).getTime());
        }
    }

    /**
     * 柱下只放得下时间的末段：有空格取空格后（小时），否则去掉开头的年份，
     * 如 "2026-12-01 08" 为 "08"，"2026-12-01" 为 "12-01"，"2026-12" 为 "12"。
     */
    private String getShortTime(String time) {
        // A null time gives an empty label rather than a null passed to drawText.
        if (time == null) {
            return "";
        }
        int space = time.lastIndexOf(' ');
        if (space >= 0) {
            return time.substring(space + 1);
        }
        // indexOf finds the first dash, so only the leading year is dropped and later dashes stay.
        int line = time.indexOf('-');
        if (line >= 0) {
            return time.substring(line + 1);
        }
        return time;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Before setData or for an empty series nothing is drawn and the view stays blank.
        if (realityValues != null && realityValues.length > 0) {
            getWidthHeigth();
            getAverage(getMaxValue());
            canvas.drawColor(Color.TRANSPARENT);
            paint = new Paint();
            paint.setAntiAlias(true);
            drawXLine(canvas);
            drawBars(canvas);
        }
    }

    /**
     * 与 StackedGraphViewY.getWidthHeigth 相同：横轴下留24dp放文字，每份留2dp间隙。
     */
    private void getWidthHeigth() {
        marginleft = getPaddingLeft() + ScreenUtil.dip2px(14);
        Ylength = getHeight() - ScreenUtil.dip2px(24);
        // For example, with a 424px height at density 1 and itemCount 5: Ylength is 400 and
        // itemHeight is (400 - 10) / 5 = 78.
        itemHeight = (Ylength - ScreenUtil.dip2px(2) * StackedGraphViewY.itemCount) / StackedGraphViewY.itemCount;
    }

    private double getMaxValue() {
        double temp = realityValues[0];
        for (int i = 0; i < realityValues.length; i++) {
            if (temp < realityValues[i])
                temp = realityValues[i];
        }
        return temp;
    }

    /**
     * 与 StackedGraphViewY.getAverage 相同的取整，保证柱高与Y轴刻度对齐。
     */
    private void getAverage(double max) {
        double temp;
        // Values of 1 or more round up to the next half; values above 0.1 keep one decimal and add
        // 0.1; smaller ones keep two decimals and add 0.01.
        if (max >= 1.0) {
            temp = getRoundValue(max);
        } else if (max > 0.1) {
            temp = NumberUtil.parseDouble(NumberUtil.format(String.valueOf(max), 1)) + 0.1;
        } else {
            temp = NumberUtil.parseDouble(NumberUtil.format(String.valueOf(max), 2)) + 0.01;
        }
        // With max 3.2 the top becomes 3.5, and with itemCount 5 each division is worth 0.7.
        avgValue = (float) (temp / StackedGraphViewY.itemCount);
    }

    private double getRoundValue(double max) {
        // For example, 3.2 becomes 3.5, 3.7 becomes 4.0, and a whole 3.0 stays 3.0.
        double doc = max - (int) max;
        if (0 != doc) {
            if (doc < 0.5) {
                max = (int) max + 0.5;
            } else {
                max = (int) max + 1;
            }
        }
        return max;
    }

    /**
     * 横轴
     */
    private void drawXLine(Canvas canvas) {
        paint.setColor(mContext.getResources().getColor(R.color.c_75));
        paint.setStrokeWidth(1);
        canvas.drawLine(0, Ylength, getWidth(), Ylength, paint);
    }

    /**
     * 每个点一根柱子，中心相隔 yspace，柱宽为 yspace 的一半，时间写在柱下。
     */
    private void drawBars(Canvas canvas) {
        float space = StackedGraphViewY.yspace;
        float halfBar = space / 4;
        paint.setTextSize(ScreenUtil.dip2px(8));
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < realityValues.length; i++) {
            // With marginleft 20 and yspace 40, bar 0 is centred at 40 and bar 1 at 80.
            float centerX = marginleft + space * i + space / 2;
            // 值 avgValue 对应一份高度 itemHeight
            float barHeight = (float) (realityValues[i] / avgValue * itemHeight);
            paint.setColor(mContext.getResources().getColor(R.color.main_color));
            // The top is Ylength - barHeight because canvas y grows downward; with avgValue 0.7
            // and itemHeight 78, a value of 1.4 gives a 156px bar.
            canvas.drawRect(centerX - halfBar, Ylength - barHeight, centerX + halfBar, Ylength, paint);

            paint.setColor(mContext.getResources().getColor(R.color.c_42));
            // The label baseline sits 14dp below the axis, inside the 24dp left under it.
            canvas.drawText(timeTexts[i], centerX, Ylength + ScreenUtil.dip2px(14), paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    /**
     * 宽度按点数：左边距 + (点数 + 1) 个 yspace + 右内边距。
     */
    private int measureWidth(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        // An exact width from the parent wins and the point count is ignored.
        if (specMode == MeasureSpec.EXACTLY) {
            return specSize;
        }
        int count = realityValues == null ? 0 : realityValues.length;
        // For example, with no padding at density 1 and yspace 40, 10 points give 14 + 40 * 11 =
        // 454px, and no data gives one empty slot.
        int result = (int) (getPaddingLeft() + ScreenUtil.dip2px(14)
                + StackedGraphViewY.yspace * (count + 1) + getPaddingRight());
        if (specMode == MeasureSpec.AT_MOST) {
            // Inside a HorizontalScrollView the width mode is UNSPECIFIED, so the full width is
            // kept and the chart can scroll.
            result = Math.min(result, specSize);
        }
        return result;
    }

    /**
     * 与 StackedGraphViewY 的高度测量一致，两者同高时刻度才对齐。
     */
    private int measureHeight(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            return specSize;
        }
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // For example, a 1920px screen at density 1 with no padding gives 1870px.
        int result = dm.heightPixels - ScreenUtil.dip2px(50) + getPaddingTop() + getPaddingBottom();
        if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(result, specSize);
        }
        return result;
    }
}
