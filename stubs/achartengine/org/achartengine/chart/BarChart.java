// Stand-in for AChartEngine BarChart: draws bars, axes, text labels and values on a Canvas.
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

import java.util.Map;

/**
 * Draws only overlaid bars, with no legend, chart title or numeric axis labels; AChartEngine's
 * XYChart draws those when the renderer enables them.
 */
public class BarChart {
    public enum Type {
        STACKED
    }

    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;

    public BarChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        this.dataset = dataset;
        this.renderer = renderer;
    }

    /** Stacked: every series' bar at the same place from the axis up. */
    public void draw(Canvas canvas, int x, int y, int width, int height, Paint paint) {
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        if (renderer.getMarginsColor() != 0) {
            paint.setColor(renderer.getMarginsColor());
            canvas.drawRect(x, y, x + width, y + height, paint);
        }
        int[] m = renderer.getMargins();
        float labelSize = renderer.getLabelsTextSize();
        Map<Double, String> xLabels = renderer.getXTextLabels();
        boolean hasXTitle = renderer.getXTitle() != null && !renderer.getXTitle().isEmpty();
        float below = (xLabels.isEmpty() ? 0 : labelSize * 1.5f) + (hasXTitle ? renderer.getAxisTitleTextSize() * 1.3f : 0);
        float left = x + m[1], top = y + m[0], right = x + width - m[3], bottom = y + height - m[2] - below;
        if (right <= left || bottom <= top) return;

        double xMin = renderer.getXAxisMin(), xMax = renderer.getXAxisMax();
        double yMin = renderer.getYAxisMin(), yMax = renderer.getYAxisMax();
        double dxMin = Double.MAX_VALUE, dxMax = -Double.MAX_VALUE, dyMax = 0;
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            XYSeries series = dataset.getSeriesAt(s);
            for (int i = 0; i < series.getItemCount(); i++) {
                dxMin = Math.min(dxMin, series.getX(i));
                dxMax = Math.max(dxMax, series.getX(i));
                dyMax = Math.max(dyMax, series.getY(i));
            }
        }
        if (Double.isNaN(xMin)) xMin = dxMin == Double.MAX_VALUE ? 0 : dxMin - 0.5;
        if (Double.isNaN(xMax)) xMax = dxMax == -Double.MAX_VALUE ? 1 : dxMax + 0.5;
        if (Double.isNaN(yMin)) yMin = 0;
        if (Double.isNaN(yMax)) yMax = dyMax;
        if (xMax <= xMin) xMax = xMin + 1;
        if (yMax <= yMin) yMax = yMin + 1;
        double xScale = (right - left) / (xMax - xMin), yScale = (bottom - top) / (yMax - yMin);

        paint.setTextSize(labelSize);
        paint.setTextAlign(Paint.Align.CENTER);
        for (Map.Entry<Double, String> e : xLabels.entrySet()) {
            if (e.getKey() < xMin || e.getKey() > xMax) continue;
            float px = (float) (left + (e.getKey() - xMin) * xScale);
            if (renderer.isShowGrid()) gridLine(canvas, paint, px, top, px, bottom);
            paint.setColor(renderer.getXLabelsColor());
            canvas.drawText(e.getValue(), px, bottom + labelSize * 1.2f, paint);
        }
        if (hasXTitle) {
            paint.setTextSize(renderer.getAxisTitleTextSize());
            paint.setColor(renderer.getXLabelsColor());
            canvas.drawText(renderer.getXTitle(), (left + right) / 2, y + height - m[2] - renderer.getAxisTitleTextSize() * 0.3f, paint);
            paint.setTextSize(labelSize);
        }
        paint.setTextAlign(renderer.getYLabelsAlign());
        for (Map.Entry<Double, String> e : renderer.getYTextLabels().entrySet()) {
            if (e.getKey() < yMin || e.getKey() > yMax) continue;
            float py = (float) (bottom - (e.getKey() - yMin) * yScale);
            if (renderer.isShowGrid()) gridLine(canvas, paint, left, py, right, py);
            paint.setColor(renderer.getYLabelsColor(0));
            canvas.drawText(e.getValue(), left - labelSize / 3, py + labelSize / 3, paint);
        }

        int seriesCount = Math.min(dataset.getSeriesCount(), renderer.getSeriesRendererCount());
        float slot = (float) xScale;
        float barWidth = renderer.getBarWidth() > 0 ? renderer.getBarWidth() : (float) (slot / (1 + renderer.getBarSpacing()));
        float base = (float) (bottom - (Math.max(yMin, 0) - yMin) * yScale);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int s = 0; s < seriesCount; s++) {
            XYSeries series = dataset.getSeriesAt(s);
            SimpleSeriesRenderer r = renderer.getSeriesRendererAt(s);
            for (int i = 0; i < series.getItemCount(); i++) {
                double vx = series.getX(i), vy = series.getY(i);
                if (vx < xMin || vx > xMax) continue;
                float cx = (float) (left + (vx - xMin) * xScale);
                float top2 = (float) Math.max(top, bottom - (vy - yMin) * yScale);
                paint.setColor(r.getColor());
                canvas.drawRect(cx - barWidth / 2, Math.min(top2, base), cx + barWidth / 2, Math.max(top2, base), paint);
                if (r.isDisplayChartValues()) {
                    paint.setTextSize(r.getChartValuesTextSize());
                    String text = vy == Math.rint(vy) ? String.valueOf((long) vy) : String.valueOf(Math.round(vy * 100) / 100.0);
                    canvas.drawText(text, cx, Math.min(top2, base) - r.getChartValuesTextSize() / 4, paint);
                    paint.setTextSize(labelSize);
                }
            }
        }
        paint.setColor(renderer.getAxesColor());
        paint.setStrokeWidth(1);
        canvas.drawLine(left, bottom, right, bottom, paint);
        canvas.drawLine(left, top, left, bottom, paint);
    }

    /**
     * Grid lines take the axes color at a fixed alpha, where AChartEngine uses the renderer's grid
     * color.
     */
    private void gridLine(Canvas canvas, Paint paint, float x1, float y1, float x2, float y2) {
        paint.setColor(renderer.getAxesColor());
        paint.setAlpha(0x40);
        canvas.drawLine(x1, y1, x2, y2, paint);
    }
}
