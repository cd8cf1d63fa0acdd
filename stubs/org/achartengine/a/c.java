// Stand-in for achartengine's line chart (obfuscated org.achartengine.a.c): draws each series of
// the dataset as a polyline over x and y axes inside the renderer's margins.
package org.achartengine.a;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.achartengine.b.b;
import org.achartengine.c.d;

/**
 * Scales x over 0 to the largest x (at least 1) and y over 0 to the greater of yMax and the
 * largest y (1 if not positive); series i uses the i-th renderer's colour, so each series needs
 * one.
 */
public class c {
	public final b dataset;
	public final d renderer;

	public c(b dataset, d renderer) {
		this.dataset = dataset;
		this.renderer = renderer;
	}

	public void draw(Canvas canvas, int width, int height, Paint paint) {
		int[] m = renderer.margins;
		float left = m[1], top = m[0], right = width - m[3], bottom = height - m[2];
		double maxX = 1, maxY = renderer.yMax;
		for (org.achartengine.b.c s : dataset.series) {
			for (double[] p : s.points) {
				maxX = Math.max(maxX, p[0]);
				maxY = Math.max(maxY, p[1]);
			}
		}
		if (maxY <= 0) {
			maxY = 1;
		}
		canvas.drawColor(renderer.backgroundColor);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(1);
		paint.setColor(renderer.axesColor);
		paint.setTextSize(14);
		canvas.drawLine(left, bottom, right, bottom, paint);
		canvas.drawLine(left, top, left, bottom, paint);
		for (int i = 0; i < renderer.xLabels.size(); i++) {
			float x = left + (float) (renderer.xLabelPositions.get(i) / maxX) * (right - left);
			canvas.drawText(renderer.xLabels.get(i), x - 4, Math.min(bottom + 16, height - 2), paint);
		}
		canvas.drawText(String.valueOf((int) maxY), 2, top + 10, paint);
		canvas.drawText(renderer.xTitle, right - paint.measureText(renderer.xTitle), bottom - 6, paint);
		canvas.drawText(renderer.yTitle, 2, top - 4, paint);
		paint.setStrokeWidth(3);
		for (int i = 0; i < dataset.series.size(); i++) {
			paint.setColor(renderer.renderers.get(i).color);
			float lastX = 0, lastY = 0;
			for (int j = 0; j < dataset.series.get(i).points.size(); j++) {
				double[] p = dataset.series.get(i).points.get(j);
				float x = left + (float) (p[0] / maxX) * (right - left);
				float y = bottom - (float) (p[1] / maxY) * (bottom - top);
				if (j > 0) {
					canvas.drawLine(lastX, lastY, x, y, paint);
				}
				canvas.drawCircle(x, y, 3, paint);
				lastX = x;
				lastY = y;
			}
		}
	}
}
