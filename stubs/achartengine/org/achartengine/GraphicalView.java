// Stand-in for AChartEngine GraphicalView: the View that draws a chart.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import org.achartengine.chart.BarChart;

/**
 * Only draws; AChartEngine's GraphicalView also handles touch for panning and zooming.
 */
public class GraphicalView extends View {
    private final BarChart chart;
    private final Paint paint = new Paint();

    public GraphicalView(Context context, BarChart chart) {
        super(context);
        this.chart = chart;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        chart.draw(canvas, getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom(), paint);
    }
}
