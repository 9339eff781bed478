/*
 * Draws a line chart. setLineViewData turns the input values into points indexed by position,
 * records the largest value, and builds the x-axis labels from the time strings. Each onDraw calls
 * drawLineView, which rounds the axis maximum up to a multiple of five, draws six horizontal
 * gridlines with value labels, and draws the x labels under the bottom line. It then plots each
 * point as a red dot with a white centre and joins neighbouring points with segments. Blank values
 * are stored as a sentinel string and skipped. Flag 1 also hides zero values and the segments that
 * touch them.
 */
package com.zenvobex.mobile.poms.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.zenvobex.mobile.bean.ModelValue;
import com.zenvobex.mobile.poms.R;
import com.zenvobex.mobile.utils.NumberUtil;
import com.zenvobex.mobile.utils.StringTool;

import java.util.ArrayList;

/**
 * 折线图
 *
 * @filename:com.zenvobex.mobile.poms.view.LineView
 */

public class LineView extends View {
    private Paint paint;
    /**
     * Top of the y axis; initValue rounds it up to a multiple of 5 on every draw.
     */
    private int mMaxX = 0;
    /**
     * Stays 0 until data is set, and drawLineView stops after its setup while it is 0 or below.
     */
    private int mHeight;
    /**
     * Step between gridline labels, mMaxX / 5.
     */
    private int mNum = 0;
    private int mAverageX;
    /**
     * The one-argument constructor leaves this value and height unconverted, so they are used
     * directly as pixels.
     */
    private int textSize = 10;//单位为sp
    double maxNum = 0;
    private ArrayList<ModelValue> linedata;
    private int mSecNum;
    private String[] strs;
    int mFlag = 0;//标志
    /**
     * After conversion, the pixel gap between gridlines; the plot spans 5 * height, starting at y
     * = 30.
     */
    private int height = 25;//单位为dp,Y轴基数

    public LineView(Context context) {
        super(context);
    }

    public LineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        float scale = getResources().getDisplayMetrics().density;//屏幕密度 dpi/160
        float fontScale = getResources().getDisplayMetrics().scaledDensity;//字体比例 dpi/160
        // Adding 0.5 before truncating rounds to the nearest pixel; for example, 10 sp at a
        // scaledDensity of 3 gives 30 px.
        textSize = (int) (textSize * fontScale + 0.5f);
        height = (int) (height * scale + 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawLineView(canvas);
    }


    /**
     * 传进一个数组
     *
     * @param nums
     */
    public void setLineViewData(int secNum, ArrayList<ModelValue> nums, int flag) {
        ArrayList<ModelValue> mLineViewData = new ArrayList<>();
        // An empty list returns without touching the current data, so the previous chart stays on
        // screen.
        if (nums.size() == 0) {
            return;
        } else {
            mLineViewData.clear();
            maxNum = 0;
            String str[] = new String[nums.size()];
            // Each point's time becomes its index, so its x position is index / (count - 1) of the
            // plot width; a single point sits at the start.
            for (int i = 0; i < nums.size(); i++) {
                if (!StringTool.isEmpty(nums.get(i).getValue())) {
                    // maxNum starts at 0, so negative values never raise it.
                    if (NumberUtil.parseDouble(nums.get(i).getValue()) >= maxNum) {
                        maxNum = NumberUtil.parseDouble(nums.get(i).getValue());
                    }
                    ModelValue value = new ModelValue();
                    value.setTime(i + "");
                    value.setValue(NumberUtil.parseDouble(nums.get(i).getValue()) + "");
                    mLineViewData.add(value);
                } else {
                    ModelValue value = new ModelValue();
                    value.setTime(i + "");
                    // The sentinel value marks a blank entry; drawLineView skips any point whose
                    // value equals it.
                    value.setValue("1234567");
                    mLineViewData.add(value);
                }
                // When the time contains a space, the label is the integer after the first space,
                // so "d 07" becomes "7". Integer.parseInt throws if that part is not an integer.
                if (nums.get(i).getTime().split(" ").length > 1) {
                    str[i] = Integer.parseInt(nums.get(i).getTime().split(" ")[1]) + "";
                } else {
                    str[i] = nums.get(i).getTime();
                }
            }
            // A maximum of 0 becomes 1, so the scale used to divide values in drawLineView is
            // never zero.
            if (maxNum == 0) {
                maxNum = 1;
            }
            linedata = mLineViewData;
            mSecNum = secNum;
            mHeight = 1;
            // The cast truncates; initValue then adds 1 when the true maximum has a fraction.
            mMaxX = (int) maxNum;
            strs = str;
            mFlag = flag;
            // Any flag other than 0 or 1 is treated as 1.
            if (flag > 1 || flag < 0) {
                mFlag = 1;
            }
            invalidate();
        }
    }


    /**
     * 设置坐标轴长度
     */

    private void initValue() {
        // For example, maxNum 12.3 gives mMaxX 12, then 13, then 15, with mNum 3 and labels 0 to
        // 15 in steps of 3. Later calls leave 15 unchanged, since it is already at least maxNum
        // and divisible by 5.
        if (mMaxX < maxNum) {
            mMaxX = mMaxX + 1;
        }
        while (mMaxX % 5 != 0) {
            mMaxX = mMaxX + 1;
        }
        mNum = mMaxX / 5;
    }

    private void drawLineView(Canvas canvas) {
        paint = new Paint();// 新建一个画笔
        paint.setAntiAlias(true);// 设置画笔的锯齿效果,true是去除
        paint.setColor(getResources().getColor(R.color.c_75));// 设置画笔颜色
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);//居中
        initValue();
        if (mHeight <= 0) {
            return;
        } else {
            // Row 5 - i lies at y = height * (5 - i) + 30, so i = 5 is the top line and i = 0 is
            // the bottom line, which also carries the x labels 40 px below it.
            for (int i = 5; i >= 0; i--) {
                canvas.drawText(String.valueOf(mNum * i), 40, height * (5 - i) + 35, paint);
                canvas.drawLine(60, height * (5 - i) + 30, getWidth() - 30, height * (5 - i) + 30, paint);
                if (i == 0) {
                    int simNum = strs.length;
                    if (simNum != 0) {
                        // secNum must be above 0, since it is an integer divisor; only the first
                        // and every secNum-th label are drawn. A single label sits at the start.
                        mAverageX = (getWidth() - 120) / Math.max(strs.length - 1, 1);//判断有效数字X轴长度
                        for (int j = 0; j < simNum; j++) {
                            if (j == 0) {
                                canvas.drawText(strs[j], 90, height * (5 - i) + 70, paint);
                            } else if (j % mSecNum == 0) {
                                canvas.drawText(strs[j], j * mAverageX + 90, height * (5 - i) + 70, paint);
                            }
                        }
                    }
                }

            }
            paint.setColor(Color.parseColor("#f44455"));// 设置画笔颜色
            paint.setStrokeWidth(2.5f);
            if (linedata == null) {
                return;
            } else {
                // Each pass draws point i and point i + 1 in red, the segment between them, and
                // then white radius-3 centres on both, which gives ring markers. The pass then
                // restores red for the next point.
                for (int i = 0; i < linedata.size(); i++) {
                    if ("1234567".equals(linedata.get(i).getValue())) {
                        continue;
                    } else if (i <= linedata.size() - 1) {//防止越区
                        // y = (1 - value / mMaxX) * 5 * height + 30, so mMaxX lands on the top
                        // line and 0 on the bottom line. For example, value 6 with mMaxX 15 and
                        // height 75 gives 0.6 * 375 + 30 = 255.
                        Double yRatio = NumberUtil.parseDouble(linedata.get(i).getValue()) / (mMaxX * 1.0);
                        // The x ratio is the point's index over the last index, so with 11 points
                        // the index-5 point sits halfway across the width - 120 px plot, which
                        // starts at x = 90.
                        Double xRatio = NumberUtil.parseDouble(linedata.get(i).getTime()) / (Math.max(strs.length - 1, 1) * 1.0);
                        //绘制圆
                        if (mFlag == 0) {
                            canvas.drawCircle((float) (xRatio * (getWidth() - 120) + 90), (float) ((1 - yRatio) * (height * 5) + 30), 5, paint);
                        } else if (mFlag == 1 && yRatio != 0) {
                            canvas.drawCircle((float) (xRatio * (getWidth() - 120) + 90), (float) ((1 - yRatio) * (height * 5) + 30), 5, paint);
                        }
                        // The last point gets only its white centre and ends the drawing, because
                        // there is no next point to join.
                        if (i == linedata.size() - 1) {
                            paint.setColor(Color.WHITE);
                            //绘制圆
                            if (mFlag == 0) {
                                canvas.drawCircle((float) (xRatio * (getWidth() - 120) + 90), (float) ((1 - yRatio) * (height * 5) + 30), 3, paint);
                            } else if (mFlag == 1 && yRatio != 0) {
                                canvas.drawCircle((float) (xRatio * (getWidth() - 120) + 90), (float) ((1 - yRatio) * (height * 5) + 30), 3, paint);
                            }
                            return;
                        } else {
                            Double nextYRatio = NumberUtil.parseDouble(linedata.get(i + 1).getValue()) / (mMaxX * 1.0);
                            // This branch runs only when a next point exists, so strs.length - 1
                            // is at least 1 here.
                            Double nextXRatio = NumberUtil.parseDouble(linedata.get(i + 1).getTime()) / ((strs.length - 1) * 1.0);
                            //绘制圆
                            if (mFlag == 0) {
                                canvas.drawCircle((float) (nextXRatio * (getWidth() - 120) + 90), (float) ((1 - nextYRatio) * (height * 5) + 30), 5, paint);
                            } else if (mFlag == 1 && nextYRatio != 0) {
                                canvas.drawCircle((float) (nextXRatio * (getWidth() - 120) + 90), (float) ((1 - nextYRatio) * (height * 5) + 30), 5, paint);
                            }
                            if (mFlag == 0) {
                                if (!"1234567".equals(linedata.get(i + 1).getValue())) {
                                    // In flag 0 mode, a segment is drawn whenever the next point
                                    // is not blank; the current point is already known not to be
                                    // blank.
                                    canvas.drawLine((float) (xRatio * (getWidth() - 120) + 90), (float) ((1 - yRatio) * (height * 5) + 30),
                                            (float) (nextXRatio * (getWidth() - 120) + 90), (float) ((1 - nextYRatio) * (height * 5) + 30), paint);
                                }
                            } else if (mFlag == 1) {
                                // In flag 1 mode, a segment also needs both ends to be non-zero.
                                if (!"1234567".equals(linedata.get(i + 1).getValue()) && nextYRatio != 0 && yRatio != 0) {
                                    canvas.drawLine((float) (xRatio * (getWidth() - 120) + 90), (float) ((1 - yRatio) * (height * 5) + 30),
                                            (float) (nextXRatio * (getWidth() - 120) + 90), (float) ((1 - nextYRatio) * (height * 5) + 30), paint);
                                }
                            }
                            paint.setColor(Color.WHITE);
                            if (mFlag == 0) {
                                canvas.drawCircle((float) (xRatio * (getWidth() - 120) + 90), (float) ((1 - yRatio) * (height * 5) + 30), 3, paint);
                            } else if (mFlag == 1 && yRatio != 0) {
                                canvas.drawCircle((float) (xRatio * (getWidth() - 120) + 90), (float) ((1 - yRatio) * (height * 5) + 30), 3, paint);
                            }
                            if (mFlag == 0) {
                                canvas.drawCircle((float) (nextXRatio * (getWidth() - 120) + 90), (float) ((1 - nextYRatio) * (height * 5) + 30), 3, paint);
                            } else if (mFlag == 1 && nextYRatio != 0) {
                                canvas.drawCircle((float) (nextXRatio * (getWidth() - 120) + 90), (float) ((1 - nextYRatio) * (height * 5) + 30), 3, paint);
                            }
                        }

                        paint.setColor(Color.parseColor("#f44455"));// 设置画笔颜色
                    }
                }
            }
        }
    }


    /**
     * 测量控件宽高
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width_mode = MeasureSpec.getMode(widthMeasureSpec);
        int width_size = MeasureSpec.getSize(widthMeasureSpec);
        int height_mode = MeasureSpec.getMode(heightMeasureSpec);
        int height_size = MeasureSpec.getSize(heightMeasureSpec);
        int mWidth = width_size;//宽度
        // wrap_content width takes all the width offered and wrap_content height is six rows of
        // height; if neither dimension is wrap_content, the size from super is kept.
        int mHeights = height * 6;//高度
        if (width_mode == MeasureSpec.AT_MOST && height_mode == MeasureSpec.AT_MOST) {//宽高都是wrap_content
            setMeasuredDimension(mWidth, mHeights);
        } else if (width_mode == MeasureSpec.AT_MOST) {//只有宽是wrap_content
            setMeasuredDimension(mWidth, height_size);
        } else if (height_mode == MeasureSpec.AT_MOST) {//只有高是wrap_content
            setMeasuredDimension(width_size, mHeights);

        }
    }
}
