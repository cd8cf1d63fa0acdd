// Stand-in for achartengine's XY multiple series renderer (obfuscated org.achartengine.c.d):
// series renderers, y maximum, x labels, axis titles, margins, background and axes colours.
package org.achartengine.c;

import java.util.ArrayList;

public class d {
	public final ArrayList<e> renderers = new ArrayList<e>();
	public final ArrayList<Double> xLabelPositions = new ArrayList<Double>();
	public final ArrayList<String> xLabels = new ArrayList<String>();
	public double yMax = 0;
	public String xTitle = "";
	public String yTitle = "";
	public int[] margins = { 20, 30, 10, 20 };
	public int backgroundColor = 0xFFFFFFFF;
	public int axesColor = 0xFF888888;

	public void a(e renderer) {
		renderers.add(renderer);
	}

	/** The number of series renderers. */
	public int c() {
		return renderers.size();
	}

	/** Adds a text label at x on the x axis. */
	public void a(double x, String label) {
		xLabelPositions.add(x);
		xLabels.add(label);
	}

	/** Sets the top of the y axis. */
	public void a(double max) {
		yMax = max;
	}

	public void a(String title) {
		xTitle = title;
	}

	public void b(String title) {
		yTitle = title;
	}

	/** Margins: top, left, bottom, right. */
	public void a(int[] m) {
		margins = m;
	}

	public void c(int color) {
		backgroundColor = color;
	}

	public void d(int color) {
		axesColor = color;
	}

	// Other colours and display settings of the real renderer: this plain line chart has none.
	public void b(int color) {}
	public void o(int color) {}
	public void p(int color) {}
	public void t(int color) {}
	public void u(int color) {}
	public void R() {}
	public void P() {}
	public void O() {}
	public void W() {}
	public void Z() {}
	public void o() {}
	public void p() {}
	public void s() {}
	public void j() {}
	public void f() {}
}
