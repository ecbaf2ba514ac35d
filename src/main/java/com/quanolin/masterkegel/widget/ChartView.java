/*
 * Draws a bar chart of PickerValue entries, with one bar per entry, a value label above each bar,
 * a text label below it, and axes on the left and bottom. The constructor runs setEntries, which
 * stores the list and builds a scaled copy for bar heights. It also creates the paints and sets
 * the layout width. onDraw then draws the date labels, the bars and the value labels, each placed
 * as a multiple of one dimension unit. drawBars also records bar edges, which logValueInterval
 * reads.
 */
package com.quanolin.masterkegel.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import com.quanolin.magickegel.R;
import com.quanolin.masterkegel.utils.LogUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ChartView extends View {

	/**
	 * Unscaled entries: their start values are printed as labels and their text gives the lower
	 * labels. Stays null when the constructor got a null or empty list.
	 */
	private List<PickerValue> entries;

	private Paint labelPaint, highlightPaint, barPaint, valuePaint, axisPaint;

	/**
	 * Refilled on every drawBars call. rightEdges and leftEdges start with a 0 and then get one
	 * pixel x per bar. barTops gets one y per bar, computed from half the bar height.
	 */
	private List<Integer> rightEdges;
	private List<Integer> barTops;
	private List<Integer> leftEdges;
	private float barSpacing;
	/**
	 * Base length in pixels from the chart_unit dimension; every coordinate is a multiple of it
	 * plus a few fixed pixel offsets.
	 */
	private float unitWidth;
	private List<PickerValue> scaledEntries;

	// 图表
	public ChartView(Context context, List<PickerValue> entryList) {
		super(context);
		setEntries(entryList);
	}

	private void drawValueLabels(Canvas canvas) {
		for (int i = 0; i < entries.size(); i++) {
			// A bar's height is its scaled value times a tenth of a unit, so a scaled 120 is 12
			// units tall. The label sits 20 px above that bar's top.
			float currentValue = scaledEntries.get(i).start * (unitWidth * 10 / 100);
			String value = entries.get(i).start + "";
			// The bar spans from 0.2u + 20 to 3.2u, whose midpoint is 1.7u + 10. Since labelPaint
			// is centre-aligned, the text is centred over the bar.
			canvas.drawText(value, unitWidth * 1.7f + barSpacing * i + 10,
					getHeight() - (currentValue + unitWidth * 1.5f) - 20,labelPaint);
		}
	}

	private void drawDateLabels(Canvas canvas) {
		for (int i = 0; i < entries.size(); i++) {
			String date = entries.get(i).text;
			int week = getDateWeek();
			// Keeps the text after the first hyphen. With no hyphen, indexOf gives -1 and the
			// whole text is kept.
			date = date.substring(date.indexOf("-") + 1, date.length());
			// DAY_OF_WEEK runs from 1 (Sunday) to 7, so index 0 turns red on Sunday and index 6 on
			// Saturday.
			if ((i + 1) == week) {
				canvas.drawText(date, unitWidth * 1.7f + barSpacing * i + 10,
						getHeight() - unitWidth * 1 + 15, highlightPaint);
			} else {
				canvas.drawText(date, unitWidth * 1.7f + barSpacing * i + 10,
						getHeight() - unitWidth * 1 + 15,labelPaint);
			}
		}
	}

	private void drawBars(Canvas canvas) {
		// Clearing first keeps one set of edges per draw. The leading 0 makes logValueInterval's
		// first interval start at x = 0.
		rightEdges.clear();
		barTops.clear();
		leftEdges.clear();
		rightEdges.add(0);
		leftEdges.add(0);
		for (int i = 0; i < entries.size(); i++) {
			// 画坐标轴和轴标签
			if (i == 0) {
				// Drawn only with the first bar: a vertical axis from 15u to 2u above the bottom,
				// then a baseline 2u up across the full width, then the title 16u up.
				canvas.drawLine(unitWidth * 0.2f + barSpacing * i,
						getHeight() - unitWidth * 15, unitWidth * 0.2f
								+ barSpacing * i, getHeight() - unitWidth * 2,
						axisPaint);
				canvas.drawLine(unitWidth * 0.2f + barSpacing * i, getHeight()
						- unitWidth * 2, getWidth(), getHeight() - unitWidth
						* 2, axisPaint);
				canvas.drawText(getResources().getString(
						R.string.chart_axis_title), unitWidth * 1.3f + barSpacing * i,
						getHeight() - unitWidth * 16, labelPaint);
			}
			RectF bottomRect = new RectF();
			// Background track reaching 15u above the bottom, drawn behind each value bar.
			bottomRect
					.set(unitWidth * 0.2f + barSpacing * i + 20,
							getHeight() - unitWidth * 15,
							unitWidth * 3.2f + barSpacing * i - 0,
							getHeight() - unitWidth * 2.1f);// 背景柱子
			canvas.drawRoundRect(bottomRect, unitWidth * 0.3f,
					unitWidth * 0.3f, barPaint);
			float currentValue = scaledEntries.get(i).start
					* (unitWidth * 10 / 100);
			RectF barRect = new RectF();
			rightEdges
					.add((int) (unitWidth * 3.2f + barSpacing * i - 0));
			barTops.add((int) (getHeight() - (currentValue / 2 + unitWidth
					* 1.5f)));
			leftEdges.add((int) (unitWidth * 0.2f + barSpacing * i));
			
			// The top sits 1.5u plus the bar height above the bottom. For example, scaled 60 gives
			// a 6u bar with its top 7.5u up.
			barRect.set(unitWidth * 0.2f + barSpacing * i + 20,
					getHeight() - (currentValue + unitWidth * 1.5f),
					unitWidth * 3.2f + barSpacing * i - 0,
					getHeight() - unitWidth * 2);
			canvas.drawRoundRect(barRect, unitWidth * 0.3f, unitWidth * 0.3f,
					valuePaint);
		}
	}

	/**
	 * Scales every start so that the maximum becomes 120, then truncates to int. A maximum of 240
	 * gives factor 0.5, so 100 becomes 50. Both branches use the same factor, and only the first
	 * logs it. If every start is 0, the products are NaN and cast to 0.
	 */
	private List<PickerValue> scaleEntries(List<PickerValue> entries) {
		List<PickerValue> list = new ArrayList<PickerValue>();
		int maxStart = 0;
		for (int i = 0; i < this.entries.size(); i++) {
			if (this.entries.get(i).start >= maxStart) {
				maxStart = this.entries.get(i).start;
			}
		}
		if (maxStart >= 135) {
			double scal = 120.0 / maxStart;
			LogUtils.d("cc", "scal = " + scal);
			for (int i = 0; i < this.entries.size(); i++) {
				PickerValue entry = new PickerValue();
				entry.start = (int) (this.entries.get(i).start * scal);
				list.add(entry);
			}

		} else {
			double scal = 120.0 / maxStart;
			for (int i = 0; i < this.entries.size(); i++) {
				PickerValue entry = new PickerValue();
				entry.start = (int) (this.entries.get(i).start * scal);
				list.add(entry);
			}
		}
		return list;
	}

	private void setEntries(List<PickerValue> entryList) {
		// Returning here leaves the paints null; onDraw checks entries before using them.
		if (entryList == null || entryList.size() == 0) {
			return;
		}
		entries = entryList;
		Resources r = getResources();
		scaledEntries = scaleEntries(entries);
		rightEdges = new ArrayList<Integer>();
		barTops = new ArrayList<Integer>();
		leftEdges = new ArrayList<Integer>();
		unitWidth = r.getDimension(R.dimen.chart_unit);
		barSpacing = 4.5f * unitWidth;
		labelPaint = new Paint();
		labelPaint.setStrokeWidth(unitWidth * 0.1f);
		labelPaint.setTextSize(unitWidth * 1.2f);
		labelPaint.setColor(getResources().getColor(R.color.chart_primary));
		labelPaint.setTextAlign(Paint.Align.CENTER);

		highlightPaint = new Paint();
		highlightPaint.setStrokeWidth(unitWidth * 0.1f);
		highlightPaint.setTextSize(unitWidth * 1.2f);
		highlightPaint.setColor(Color.RED);
		highlightPaint.setTextAlign(Paint.Align.CENTER);
		
		barPaint = new Paint();
		barPaint.setStrokeWidth(unitWidth * 0.1f);
		barPaint.setColor(getResources().getColor(R.color.chart_bar_background));
		barPaint.setStyle(Paint.Style.FILL);
		barPaint.setAntiAlias(true);
		valuePaint = new Paint();
		valuePaint.setStrokeWidth(unitWidth * 0.1f);
		valuePaint.setColor(getResources().getColor(R.color.chart_primary));
		valuePaint.setStyle(Paint.Style.FILL);
		valuePaint.setAntiAlias(true);
		axisPaint = new Paint();
		axisPaint.setColor(getResources().getColor(R.color.chart_primary));
		axisPaint.setStrokeWidth(unitWidth * 0.1f);
		axisPaint.setAntiAlias(true);
		// One bar spacing per entry, so 7 entries give 31.5 units.
		setLayoutParams(new ViewGroup.LayoutParams(
				(int) (entries.size() * barSpacing),
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	private int getDateWeek() {
		Calendar cal = Calendar.getInstance();
		return cal.get(Calendar.DAY_OF_WEEK);
	}

	/**
	 * Logs each pair of recorded right edges whose closed range holds Xvalue, so an x exactly on
	 * an edge matches two pairs. Before the first draw nothing is logged.
	 */
	public void logValueInterval(int Xvalue) {
		for (int i = 0; i < rightEdges.size() - 1; i++) {

			if (rightEdges.get(i) <= Xvalue && Xvalue <= rightEdges.get(i + 1)) {
				LogUtils.d("tag", "Xvalue=" + rightEdges.get(i)
						+ "Xvalue+1 = " + rightEdges.get(i + 1));
			}
		}
	}

	protected void onDraw(Canvas canvas) {

		List<PickerValue> entries = this.entries;
		if (entries == null || entries.size() == 0)
			return;

		drawDateLabels(canvas);
		drawBars(canvas);
		drawValueLabels(canvas);
	}

	public static interface OnSelectionListener {
		void onSelected(int startIndex, int endIndex);
	}

	public static interface OnPositionListener {
		void onPositionSelected(int value, int min);
	}

}
