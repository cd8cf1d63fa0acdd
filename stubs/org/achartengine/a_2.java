// Stand-in for achartengine's chart view (obfuscated org.achartengine.a_2, GraphicalView):
// a View that draws its chart over its whole area.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import org.achartengine.a.c;

public class a_2 extends View {
	public final c chart;
	private final Paint paint = new Paint();

	public a_2(Context context, c chart) {
		super(context);
		this.chart = chart;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		chart.draw(canvas, getWidth(), getHeight(), paint);
	}
}
