// Stand-in for achartengine's XY series (obfuscated org.achartengine.b.c): a titled list of points.
package org.achartengine.b;

import java.util.ArrayList;

public class c {
	final String title;
	public final ArrayList<double[]> points = new ArrayList<double[]>();

	public c(String title) {
		this.title = title;
	}

	/** Adds the point (x, y). */
	public void a(double x, double y) {
		points.add(new double[] { x, y });
	}
}
