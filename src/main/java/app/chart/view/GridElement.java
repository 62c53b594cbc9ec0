/*
 * Draws the grid once into an offscreen bitmap, then paints that bitmap twice per frame so the
 * grid seems to scroll sideways. ChartElement.draw calls prepareContent and then onMeasure after a
 * size change, so the bitmap is recreated at the element size and redrawn before onDraw uses it.
 * After that, onDraw only shifts the two copies by scrollOffset, so scrolling never redraws the
 * lines.
 */
package app.chart.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import app.ui.view2.ChartElement;
import app.ui.view2.ViewContainer;

import eu.veltero.maxielm.R;

public class GridElement extends ChartElement {

	public Bitmap bitmap;
	public Paint bitmapPaint = new Paint();
	public Paint gridPaint;
	public float pad = (int) density();

	public double scrollOffset;

	public float gridSpacingDp = 20f;

	public GridElement(ViewContainer parent) {
		super(parent);
		gridPaint = new Paint();
		gridPaint.setStyle(Paint.Style.STROKE);
		gridPaint.setColor(getResources2().getColor(R.color.chartGrid));
		gridPaint.setStrokeWidth(pad);
	}

	@Override
	public void onDraw(Canvas canvas) {
		// wrap the scroll offset into [0, width)
		double length = -scrollOffset % width;
		// Java's % keeps the sign of the dividend: with width 100, a scrollOffset of -30 gives 30,
		// and 30 gives -30, which is moved to 70 here.
		if (length < 0) {
			length += width;
		}
		canvas.drawBitmap(bitmap, (float) length, 0, bitmapPaint);

		// second copy to the left, so the grid repeats while scrolling
		length = length - width + pad * 2;
		canvas.drawBitmap(bitmap, (float) length, 0, bitmapPaint);
	}

	@Override
	public void onMeasure() {
		Canvas canvas = new Canvas(bitmap);

		float chartW = width - pad * 2;
		float chartH = height - pad * 2;

		// Divides by the whole number of cells that fit, so cells stretch to fill chartW exactly;
		// for example, chartW 310 with a 40px spacing fits 7 cells of about 44.3px.
		float horizontalGrid = (float) (chartW / ((int) (chartW / (gridSpacingDp * density()))));
		float verticalGrid = (float) (chartH / ((int) (chartH / (gridSpacingDp * density()))));

		// An odd row count gets one more row to make it even; for example, 5 rows become 6 rows of
		// chartH/6.
		if (((int) (chartH / (gridSpacingDp * density()))) % 2 == 1) {
			verticalGrid = (int) (chartH / (gridSpacingDp * density())) + 1f;
			verticalGrid = chartH / verticalGrid;
		}

		gridPaint.setColor(getResources2().getColor(R.color.chartGrid));

		// The 0.01 slack keeps the last line at chartH despite float error building up in y.
		for (float y = 0; y <= chartH + 0.01; y += verticalGrid) {
			float py = (int) y + pad;
			canvas.drawLine(pad, py, pad + chartW, py, gridPaint);
		}

		for (float x = 0; x <= chartW + 0.01; x += horizontalGrid) {
			float px = (int) x + pad;
			canvas.drawLine(px, (int) pad, px, pad + chartH, gridPaint);
		}
	}

	@Override
	public void prepareContent() {
		if (bitmap != null) {
			bitmap.recycle();
		}

		bitmap = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
	}
}
