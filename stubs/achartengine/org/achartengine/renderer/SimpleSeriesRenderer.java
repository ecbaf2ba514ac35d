// Stand-in for AChartEngine SimpleSeriesRenderer: how one series is drawn.
package org.achartengine.renderer;

import android.graphics.Color;

public class SimpleSeriesRenderer {
    private int color = Color.BLUE;
    private boolean displayChartValues;
    private float chartValuesTextSize = 10;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public boolean isDisplayChartValues() {
        return displayChartValues;
    }

    public void setDisplayChartValues(boolean display) {
        this.displayChartValues = display;
    }

    public float getChartValuesTextSize() {
        return chartValuesTextSize;
    }

    public void setChartValuesTextSize(float textSize) {
        this.chartValuesTextSize = textSize;
    }
}
