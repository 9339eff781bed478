/*
 * Robolectric tests that lay out the two chart views off-screen, draw them, and read back what was
 * drawn from the shadow canvas. `draw` sizes and draws a view, `drawnTexts` joins the recorded
 * text events in order, and `values` builds `ModelValue` lists from alternating time and value
 * strings. The line-chart test checks axis labels, point positions and the single segment, then
 * feeds new data to the same view and checks the result. The colour-bar test checks the fill width
 * and paint colour for each share.
 */
package com.zenvobex.mobile.poms;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.View;

import com.zenvobex.mobile.bean.ModelValue;
import com.zenvobex.mobile.poms.view.ColorBarView;
import com.zenvobex.mobile.poms.view.LineView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;

import java.util.ArrayList;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class DetailRulesTest extends PomsTestBase {

    /**
     * EXACTLY specs make the measured size equal width × height whatever the view's layout params
     * are. The plain `Canvas` has no bitmap, because only the shadow's recorded calls are read
     * back.
     */
    static Canvas draw(View v, int width, int height) {
        v.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, width, height);
        Canvas canvas = new Canvas();
        v.draw(canvas);
        return canvas;
    }

    /**
     * Each text is followed by a comma, so the result carries a trailing comma and is empty when
     * nothing was drawn; labels "10" then "8" give "10,8,".
     */
    static String drawnTexts(Canvas canvas) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
            sb.append(shadowOf(canvas).getDrawnTextEvent(i).text).append(',');
        }
        return sb.toString();
    }

    /**
     * Arguments are read as (time, value) pairs, so an odd count throws
     * ArrayIndexOutOfBoundsException on the lone last time; values("t1", "3", "t2", "") gives two
     * entries, the second with an empty value.
     */
    static ArrayList<ModelValue> values(String... timeValue) {
        ArrayList<ModelValue> list = new ArrayList<>();
        for (int i = 0; i < timeValue.length; i += 2) {
            ModelValue v = new ModelValue();
            v.setTime(timeValue[i]);
            v.setValue(timeValue[i + 1]);
            list.add(v);
        }
        return list;
    }

    @Test
    public void lineViewSkipsMissingAndZeroValuesAndLabelsHours() {
        LineView line = new LineView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build());
        line.setLineViewData(2, values("2026-12-01 08", "3", "2026-12-01 09", "", "2026-12-01 10", "6",
                "2026-12-01 11", "7", "2026-12-01 12", "0", "2026-12-01 13", "9"), 1);
        Canvas canvas = draw(line, 620, 200);
        // axis 0..10 in steps of 2 (top raised from 9 to a multiple of 5), then every 2nd hour without its zero
        assertEquals("10,8,6,4,2,0,8,10,12,", drawnTexts(canvas));
        // points are 100 px apart from x 90; the missing (9 h) and zero (12 h) ones are not shown
        ShadowCanvas shadow = shadowOf(canvas);
        // A TreeSet sorts and de-duplicates the x positions, so the string compared below does not
        // depend on drawing order or on a point drawn twice.
        TreeSet<Float> points = new TreeSet<>();
        for (int i = 0; i < shadow.getCirclePaintHistoryCount(); i++) {
            ShadowCanvas.CirclePaintHistoryEvent c = shadow.getDrawnCircle(i);
            // Only radius-5 circles whose centre lies within the 0..200 height are counted as data
            // points.
            if (c.radius == 5 && c.centerY >= 0 && c.centerY <= 200) {
                points.add(c.centerX);
            }
        }
        assertEquals("[90.0, 290.0, 390.0, 590.0]", points.toString());
        // six grid lines and one segment, 6 → 7, the only pair of present non-zero neighbours
        assertEquals(7, shadow.getLinePaintHistoryCount());
        // The expected y values put one value unit at 12.5 px (80 − 67.5), so the value 6 at y 80
        // places 0 at y 155. The x values 290 and 390 are indices 2 and 3 at 90 + i × 100.
        ShadowCanvas.LinePaintHistoryEvent segment = shadow.getDrawnLine(6);
        assertEquals("290.0,80.0,390.0,67.5", segment.startX + "," + segment.startY + "," + segment.stopX + "," + segment.stopY);

        // no data keeps the chart; days keep their whole label; all values missing: axis 0..5, no points
        line.setLineViewData(2, values(), 1);
        // The labels match the first draw, showing that an empty list leaves the previous chart in
        // place.
        assertEquals("10,8,6,4,2,0,8,10,12,", drawnTexts(draw(line, 620, 200)));
        line.setLineViewData(2, values("2026-12-01", "", "2026-12-02", ""), 1);
        canvas = draw(line, 620, 200);
        // Only index 0's label appears, just as indices 0, 2 and 4 gave 8, 10 and 12 in the hourly
        // chart.
        assertEquals("5,4,3,2,1,0,2026-12-01,", drawnTexts(canvas));
        assertEquals(0, shadowOf(canvas).getCirclePaintHistoryCount());

        // wrap_content width takes the width offered before any layout; one point sits at the start
        LineView one = new LineView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build());
        one.measure(View.MeasureSpec.makeMeasureSpec(620, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        // The width is read before any data is set, so it comes from the AT_MOST offer alone.
        assertEquals(620, one.getMeasuredWidth());
        one.setLineViewData(2, values("2026-12-01 08", "3"), 1);
        canvas = draw(one, 620, 200);
        assertEquals("5,4,3,2,1,0,8,", drawnTexts(canvas));
        // A lone point uses the same 90 px start offset as the first point of the six-value chart.
        assertEquals(90, shadowOf(canvas).getDrawnCircle(0).centerX, 0);
    }

    @Test
    public void colorBarClampsItsFillButColoursAndLabelsByTheRealShare() {
        ColorBarView bar = new ColorBarView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build());
        // The arrays are parallel. For a 300 px bar the fill is share × 300, clamped to 0..300:
        // 1.2 → 300, 0.95 → 285, 0.85 → 255, −0.3 → 0. The colour depends on the share band, and
        // 0.5 and −0.3 get the same colour.
        double[] shares = {1.2, 0.95, 0.85, 0.5, -0.3};
        float[] fills = {300, 285, 255, 150, 0};
        int[] colours = {0xFFFB0006, 0xFFFD8609, 0xFFFDDF65, 0xFF438FD4, 0xFF438FD4};
        for (int i = 0; i < shares.length; i++) {
            bar.setColorBars(new ColorBarView.ColorBar(shares[i]));
            Canvas canvas = draw(bar, 300, 30);
            RectF fill = new RectF();
            // The fill is the second path drawn; its bounds width is compared within 0.01 px.
            shadowOf(canvas).getDrawnPath(1).computeBounds(fill, true);
            assertEquals(fills[i], fill.width(), 0.01);
            assertEquals(colours[i], shadowOf(canvas).getDrawnPathPaint(1).getColor());
            // Only the first case checks its label, showing the unclamped 1.2 printed as 120.0%
            // while the fill stops at 300.
            if (i == 0) {
                assertEquals("120.0%,", drawnTexts(canvas));
            }
        }
    }
}
