/*
 * Draws the labels of a stacked graph's vertical axis from a list of model values. setData turns
 * the values into doubles and asks for a new layout and redraw. onDraw then recomputes the layout
 * fields, finds the largest value, rounds it up and splits it into itemCount equal steps before
 * drawing the labels. Most layout state is held in static fields, so every instance of the view
 * reads and overwrites the same numbers.
 */
package com.zenvobex.mobile.poms.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.zenvobex.mobile.bean.ModelValue;
import com.zenvobex.mobile.poms.R;
import com.zenvobex.mobile.utils.CollectionUtils;
import com.zenvobex.mobile.utils.NumberUtil;
import com.zenvobex.mobile.utils.ScreenUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 堆叠图中Y坐标
 *
 */
public class StackedGraphViewY extends View {
    public String mText = "";
    public int mAscent;

    /**
     * Parsed model values; when null or empty, onDraw draws nothing.
     */
    public double[] realityValues;

    // 视图高度(像素)
    public static int heightPixels = 0;
    // 视图宽度(像素)
    public static int widthPixels = 0;
    /**
     * X,长度
     */
    public static float XLength = 0;


    /**
     * Y长度
     */
    public static float Ylength = 0;
    /**
     * 数据最大值
     */
    public static float XMAXLENGTH = 0;
    /**
     * 左侧边距
     */
    public static float marginleft = 0;

    private static float margintop = 0;
    /**
     * Y轴刻度间隔
     */
    public static float avgValue = 30;

    public static Paint paint;
    public Context mContext;
    /**
     * Number of labelled steps above zero; avgValue, itemHeight and the label loop all depend on
     * it.
     */
    public static int itemCount = 5;
    // 每份高度
    public static float itemHeight = 0;
    //每像素对应的实际值
    public static float xpaverage = 1;
    //X轴每份长度
    public static float yspace = ScreenUtil.dip2px(33);
    //y轴值
    public String[] ValuesText;
    public static String xText = "";

    /**
     * 构造函数
     *
     * @param context
     */
    public StackedGraphViewY(Context context) {
        super(context);

    }

    public StackedGraphViewY(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public StackedGraphViewY(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * An empty or null list still replaces realityValues, with a zero-length array, so any old
     * labels vanish on the next draw.
     */
    public void setData(Context context, List<ModelValue> models) {

        this.mContext = context;

        if (!CollectionUtils.isEmpty(models)) {
            parseData(models);

        } else {
            parseData(new ArrayList<ModelValue>());
        }

        requestLayout();
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // Order matters here: getWidthHeigth sets XMAXLENGTH to a fixed pixel value, and
        // getmaxyLength must come after it so the data maximum replaces that value before
        // getAverage reads it.
        if (realityValues != null && realityValues.length > 0) {
            getWidthHeigth();
            getmaxyLength();
            canvas.drawColor(Color.TRANSPARENT);
            paint = new Paint();
            paint.setAntiAlias(true);
            getAverage(XMAXLENGTH);
            getxpaverage();
            DrawYText(canvas);


        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureWidth(widthMeasureSpec);

        int height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }


    private void getWidthHeigth() {
        XMAXLENGTH = ScreenUtil.dip2px(150);
        heightPixels = getHeight();
        widthPixels = getWidth();

        marginleft = getPaddingLeft() + ScreenUtil.dip2px(32);
        margintop = getPaddingTop();
        XLength = widthPixels;
        Ylength = heightPixels - ScreenUtil.dip2px(24);
        // Ylength is the height minus 24dp for the bottom area; a 2dp gap per step is taken off
        // before the rest is split into itemCount equal rows.
        itemHeight = (Ylength - ScreenUtil.dip2px(2) * itemCount) / itemCount;
    }

    /**
     * Turns the maximum into the axis top and divides it into steps. For example, a max of 3.2
     * rounds to 3.5, so with 5 steps avgValue is 0.7. Values below 1 are formatted to one or two
     * decimals, then one unit of that last decimal is added.
     */
    public void getAverage(double max) {

        double temp = 0;

        if (max >= 1.0) {
            temp = getRoundValue(max);
        } else if (max > 0.1) {
            temp = NumberUtil.parseDouble(NumberUtil.format(String.valueOf(max), 1)) + 0.1;
        } else {
            temp = NumberUtil.parseDouble(NumberUtil.format(String.valueOf(max), 2)) + 0.01;
        }
        avgValue = (float) (temp / itemCount);
    }

    /**
     * Rounds up to the next half or whole number: 3.2 gives 3.5, 3.7 gives 4.0, and 3.0 is
     * returned unchanged.
     */
    private double getRoundValue(double max) {

        double doc = max - (int) max;
        if(0 != doc) {
            if(doc < 0.5) {
                max = (int)max + 0.5;
            } else {
                max = (int)max + 1;
            }
        }
        return max;
    }

    /**
     * 计算每像素对应的实际值
     */
    public void getxpaverage() {
        // Value per pixel of one row; it depends on itemHeight, so getWidthHeigth must run first.
        xpaverage = avgValue / itemHeight;
    }


    /**
     * 显示Y轴文字
     *
     * @param canvas
     */
    public void DrawYText(Canvas canvas) {
        paint.setColor(mContext.getResources().getColor(R.color.c_42));
        paint.setTypeface(Typeface.DEFAULT_BOLD);

        Float temp = 0f;
        paint.setTextSize(ScreenUtil.dip2px(8));
        // Building the BigDecimal from the float's string form, and multiplying in BigDecimal,
        // keeps labels like 0.7 × 3 printing as 2.1 and not as a long binary fraction.
        BigDecimal bigDecimal = new BigDecimal(Float.toString(avgValue));
        for (int i = 1; i < itemCount + 1; i++) {
            // Label i sits i rows above the baseline Ylength, so the top label marks the rounded
            // maximum.
            temp = Ylength - itemHeight * i;
            String text = bigDecimal.multiply(new BigDecimal(i)).toString();
            // The x position subtracts the text width, which right-aligns each label so it ends
            // 2dp left of marginleft; the baseline sits 2dp below the row line.
            canvas.drawText(text, marginleft - paint.measureText(text) - ScreenUtil.dip2px(2), temp + ScreenUtil.dip2px(2), paint);
        }
        paint.setColor(mContext.getResources().getColor(R.color.c_42));
        paint.setTextSize(ScreenUtil.dip2px(8));
        // The zero label is drawn on the baseline itself, aligned the same way as the other
        // labels.
        canvas.drawText("0", marginleft - paint.measureText("0") - ScreenUtil.dip2px(2), Ylength, paint);
    }


    /**
     * Linear scan for the largest value, starting from the first element. If every value is
     * negative, the result is negative, and getAverage then takes its smallest-value branch.
     */
    public void getmaxyLength() {
        if (realityValues != null && realityValues.length > 0) {
            double temp = realityValues[0];
            for (int i = 0; i < realityValues.length; i++) {
                if (temp < realityValues[i])
                    temp = realityValues[i];
            }
            XMAXLENGTH = (float) temp;
        }
    }


    private int measureWidth(int measureSpec) {
        paint = new Paint();
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);//得到模式
        int specSize = MeasureSpec.getSize(measureSpec);//得到尺寸
        // 模式之后，开始测量
        if (specMode == MeasureSpec.EXACTLY) {
            //如果是确切的数值，那么不需要测量，直接赋值
            result = specSize;

        } else {
            //如果是AT_MOST，一般为wrap_content
            if (mText.equals("")) {
                //如果没有指定内容，那么给它一个屏幕宽度的默认值
                DisplayMetrics dm = getResources().getDisplayMetrics();
                // With no text, the width is the larger of the default width and the screen width;
                // the padding is added only in the screen-width case.
                result = dm.widthPixels < getAcquiesceWhidth() ? (int) getAcquiesceWhidth() : dm.widthPixels + getPaddingLeft() + getPaddingRight();
            } else {
                //如果指定了内容，那么内容的宽度就是视图宽
                result = (int) paint.measureText(mText) + getPaddingLeft()
                        + getPaddingRight();
            }

            // For AT_MOST, the computed size is capped by the parent's limit; for UNSPECIFIED, it
            // is used as is.
            if (specMode == MeasureSpec.AT_MOST) {
                //比较推荐测量值和指定值的大小
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    /**
     * 测量高度
     */
    private int measureHeight(int measureSpec) {
        paint = new Paint();
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        mAscent = (int) paint.ascent();

        if (specMode == MeasureSpec.EXACTLY) {
            //如果是确切的数值，那么不需要测量，直接赋值
            result = specSize;
        } else {
            //如果是AT_MOST，一般为wrap_content
            if (mText.equals("")) {
                //如果没有指定内容，那么给它一个屏幕高度的默认值
                DisplayMetrics dm = getResources().getDisplayMetrics();
                // With no text, the view asks for the full screen height minus 50dp, plus its
                // vertical padding.
                result = dm.heightPixels - ScreenUtil.dip2px(50) + getPaddingTop() + getPaddingBottom();
            } else {
                //如果指定了内容，那么内容的高度就是视图高
                result = (int) (-mAscent + paint.descent()) + getPaddingTop() + getPaddingBottom();
            }
            if (specMode == MeasureSpec.AT_MOST) {
                //比较推荐测量值和指定值的大小
                result = Math.min(result, specSize);
            }
        }
        return result;
    }


    /**
     * 获取默认宽度
     */
    public float getAcquiesceWhidth() {
        float rtn = ScreenUtil.dip2px(34);
        if (ValuesText != null && ValuesText.length > 0) {
            // The width grows with the number of labels: one yspace column for each entry, plus
            // one more, plus 14dp and the left padding.
            rtn = getPaddingLeft() + ScreenUtil.dip2px(14) + (yspace * (ValuesText.length + 1));
        }
        return rtn;
    }



    private void parseData(List<ModelValue> modelValues) {
        int size = modelValues.size();
        realityValues = new double[size];
        for (int i = 0; i < size; i++) {
            // Each model's value string is parsed one by one, keeping the list order.
            realityValues[i] =  NumberUtil.parseDouble(modelValues.get(i).getValue());
        }
    }

}
