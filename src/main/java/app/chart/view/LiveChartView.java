/*
 * Lays out a line-chart band with an optional cursor bar above it and a navigator handle below it.
 * On each draw it writes the series values under the navigator into the fragment's parameter list.
 * onSizeChanged cuts the band rectangle out of the element bounds. onDraw reads the band's visible
 * range, finds the sample nearest in time for each series, formats it, and notifies that adapter
 * row. refreshData snaps the band to its edge and reapplies the cursor fraction while the cursor
 * is being dragged.
 */
package app.chart.view;

import android.graphics.Canvas;
import android.graphics.RectF;

import app.ecu.param.NumericParameterItem;
import app.prirotix.adapter.ChartParameterAdapter;
import app.ui.chart.LiveChartCallback;
import app.ui.chart.LiveParametersChartViewModel;
import app.media.export.EnumLookup;
import app.ui.view2.ChartElement;
import app.ui.view2.ViewContainer;

import eu.veltero.ui.ecu.chart.LiveParametersChartFragment;

import java.util.Locale;

public class LiveChartView extends ChartElement {

	public static interface ChartCallback {

	}

	public ChartCallback listener;

	public final int topPadding;
	public final int bottomPadding;

	public ChartHandle navigator;
	public ChartScrollBar cursor;
	public LineChartView mainBand;

	public SeriesStats seriesHolder;

	public LiveChartView(ViewContainer parent, boolean showCursor, boolean showNavigator) {
		super(parent);

		clipToBounds = false;

		// The paddings are scaled by density, and each is zero when its child element is not
		// created.
		topPadding = showCursor ? (int) (25 * density()) : 0;
		bottomPadding = showNavigator ? (int) (9 * density()) : 0;

		seriesHolder = new SeriesStats();

		mainBand = new LineChartView(this, 25f, seriesHolder);
		children.add(mainBand);
		parent.invalidate();

		if (showCursor) {
			cursor = new ChartScrollBar(this, seriesHolder, mainBand, topPadding);
			children.add(cursor);
			parent.invalidate();
		}

		if (showNavigator) {
			navigator = new ChartHandle(this, bottomPadding);
			children.add(navigator);
			parent.invalidate();
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		// The cast below requires the listener to be a LiveChartCallback; any other ChartCallback
		// throws ClassCastException here.
		if (navigator != null && listener != null) {
			LiveParametersChartFragment listener = ((LiveChartCallback) this.listener).fragment;

			for (int i = 0; i < listener.parameters.size(); i++) {

				LiveChartView chart = listener.chart;

				double start = chart.mainBand.getVisibleStart();
				double end = chart.mainBand.getVisibleEnd();

				double displayTime = 1.0f;
				if (chart.navigator != null) {
					// The target time interpolates navigator.fraction across the visible range;
					// for example, start 10, end 30 and fraction 0.25 give 15.
					double range = start + chart.navigator.fraction * (end - start);
					displayTime = range;
				}

				DataSeries series = chart.seriesHolder.series.get(i);

				double yValue = 0.0f;

				if (series.getBaseLevel().size() != 0) {

					// findIndex returns the position just before the first x at or after the
					// target, so the scan starts at most one sample to its left.
					int index = series.findIndex(series.getBaseLevel(), displayTime);

					double bestValue = Float.MAX_VALUE;

					while (index < series.getBaseLevel().size()) {

						double absError = Math.abs(displayTime - series.getBaseLevel().get(index).x);
						// Scanning stops at the first sample farther away than the one before it.
						// For example, target 15 with x values 14, 16, 18 gives errors 1, 1, 3:
						// ties keep going, the scan stops at 18, and the y of 16 is used.
						if (absError > bestValue) {
							// the last value was better, we are now moving away from the target
							yValue = series.getBaseLevel().get(index - 1).y;
							break;
						}

						bestValue = absError;
						index++;
					}

					// Reaching the end means the error never grew, so the last sample is the
					// nearest one.
					if (index >= series.getBaseLevel().size()) {
						// loop went through without bestValue ever being bigger, we're at the edge
						yValue = series.getBaseLevel().get(series.getBaseLevel().size() - 1).y;
					}
				}

				ChartParameterAdapter adapter = listener.adapter;
				String valueString;

				LiveParametersChartViewModel viewModel = listener.viewModel;
				// With no enum lookup at index i, the value is shown as a number with two
				// decimals; Locale.ENGLISH fixes the decimal point.
				EnumLookup enumLookup = viewModel.parameterMap.get(i, null);
				if (enumLookup == null) {
					valueString = String.format(Locale.ENGLISH, "%.2f", yValue);
				} else {

					enumLookup = viewModel.parameterMap.get(i);
					// The name is looked up by truncating yValue to int; if no name exists, the
					// numeric text is used.
					String stringValue = enumLookup.getNameForValue((int) yValue);
					if (stringValue == null) {
						valueString = String.format(Locale.ENGLISH, "%.2f", yValue);
					} else {
						valueString = stringValue;
					}
				}

				((NumericParameterItem) adapter.items.get(i)).setValue(valueString);

				adapter.notifyItemRangeChanged(i, 1, null);
			}
		}
	}

	@Override
	public void onSizeChanged() {
		RectF bandRect = new RectF(0, 0, width, height);

		// The band is narrowed by half a handle width on each side, so handles centred on the band
		// edges stay inside the element.
		if (navigator != null) {
			bandRect.bottom -= bottomPadding;
			navigator.setSize(width, height - topPadding);
			navigator.setPosition(0, topPadding);

			bandRect.left += navigator.handleWidth / 2f;
			bandRect.right -= navigator.handleWidth / 2f;
		}

		if (cursor != null) {
			// The cursor sits in the top padding and spans the same width as the band.
			bandRect.top += topPadding;
			cursor.setPosition(bandRect.left, 0);
			cursor.setSize(bandRect.width(), topPadding);
		}

		mainBand.setPosition(bandRect.left, bandRect.top);
		mainBand.setSize(bandRect.width(), bandRect.height());
	}

	public void refreshData() {
		mainBand.snapToEdge();
		// Only during a drag is the cursor's own fraction reapplied after the band snaps.
		if (cursor != null && cursor.dragging) {
			cursor.scrollToFraction(cursor.fraction);
		}
		parent.invalidate();
	}

}
