// Stand-in for AChartEngine XYMultipleSeriesRenderer: axes, labels, margins and series looks of an XY chart.
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class XYMultipleSeriesRenderer {
    private final List<SimpleSeriesRenderer> renderers = new ArrayList<>();
    private final Map<Double, String> xTextLabels = new TreeMap<>();
    private final Map<Double, String> yTextLabels = new TreeMap<>();
    private double xMin = Double.NaN, xMax = Double.NaN, yMin = Double.NaN, yMax = Double.NaN;
    private float barWidth = -1;
    private double barSpacing;
    private float labelsTextSize = 10, axisTitleTextSize = 12, legendTextSize = 12;
    private int[] margins = {20, 30, 10, 20};
    private String xTitle = "";
    private int xLabels = 5, yLabels = 5;
    private boolean panXEnabled = true, panYEnabled = true, zoomXEnabled = true, zoomYEnabled = true;
    private boolean showLegend = true, showGrid;
    private int axesColor = Color.LTGRAY, xLabelsColor = Color.LTGRAY, yLabelsColor = Color.LTGRAY, marginsColor;
    private Paint.Align yLabelsAlign = Paint.Align.CENTER;

    public void addSeriesRenderer(SimpleSeriesRenderer renderer) { renderers.add(renderer); }
    public int getSeriesRendererCount() { return renderers.size(); }
    public SimpleSeriesRenderer getSeriesRendererAt(int index) { return renderers.get(index); }

    public void setXAxisMin(double min) { xMin = min; }
    public void setXAxisMax(double max) { xMax = max; }
    public void setYAxisMin(double min) { yMin = min; }
    public void setYAxisMax(double max) { yMax = max; }
    public double getXAxisMin() { return xMin; }
    public double getXAxisMax() { return xMax; }
    public double getYAxisMin() { return yMin; }
    public double getYAxisMax() { return yMax; }

    public synchronized void addXTextLabel(double x, String text) { xTextLabels.put(x, text); }
    public synchronized void addYTextLabel(double y, String text) { yTextLabels.put(y, text); }
    public synchronized Map<Double, String> getXTextLabels() { return new TreeMap<>(xTextLabels); }
    public synchronized Map<Double, String> getYTextLabels() { return new TreeMap<>(yTextLabels); }

    /** Bar width in pixels; unset (negative) bars share the space with barSpacing. */
    public void setBarWidth(float width) { barWidth = width; }
    public float getBarWidth() { return barWidth; }
    /** Gap between bars as a share of the bar width. */
    public void setBarSpacing(double spacing) { barSpacing = spacing; }
    public double getBarSpacing() { return barSpacing; }

    public void setLabelsTextSize(float size) { labelsTextSize = size; }
    public float getLabelsTextSize() { return labelsTextSize; }
    public void setAxisTitleTextSize(float size) { axisTitleTextSize = size; }
    public float getAxisTitleTextSize() { return axisTitleTextSize; }
    /**
     * Only stored: this stub has no getter for it, nor for the label counts or the legend flag,
     * all of which AChartEngine's chart reads when it draws.
     */
    public void setLegendTextSize(float size) { legendTextSize = size; }

    /** Top, left, bottom, right in pixels. */
    public void setMargins(int[] margins) { this.margins = margins; }
    public int[] getMargins() { return margins; }
    public void setMarginsColor(int color) { marginsColor = color; }
    public int getMarginsColor() { return marginsColor; }

    public void setXTitle(String title) { xTitle = title; }
    public String getXTitle() { return xTitle; }
    /** Numeric labels per axis; the chart draws only the text labels (the app sets 0). */
    public void setXLabels(int count) { xLabels = count; }
    public void setYLabels(int count) { yLabels = count; }

    /**
     * The pan and zoom flags are only stored here, with no getter; in AChartEngine they decide
     * whether touch gestures move or scale the chart.
     */
    public void setPanEnabled(boolean x, boolean y) { panXEnabled = x; panYEnabled = y; }
    public void setZoomEnabled(boolean x, boolean y) { zoomXEnabled = x; zoomYEnabled = y; }
    public void setShowLegend(boolean show) { showLegend = show; }
    public void setShowGrid(boolean show) { showGrid = show; }
    public boolean isShowGrid() { return showGrid; }

    public void setAxesColor(int color) { axesColor = color; }
    public int getAxesColor() { return axesColor; }
    public void setXLabelsColor(int color) { xLabelsColor = color; }
    public int getXLabelsColor() { return xLabelsColor; }
    /** The colour of the y labels of the given scale (this chart has one scale, 0). */
    public void setYLabelsColor(int scale, int color) { yLabelsColor = color; }
    public int getYLabelsColor(int scale) { return yLabelsColor; }
    public void setYLabelsAlign(Paint.Align align) { yLabelsAlign = align; }
    public Paint.Align getYLabelsAlign() { return yLabelsAlign; }
}
