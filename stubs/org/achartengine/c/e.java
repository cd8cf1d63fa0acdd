// Stand-in for achartengine's XY series renderer (obfuscated org.achartengine.c.e): the line colour.
package org.achartengine.c;

public class e {
	public int color = 0xFF0000FF;

	/** Sets the line colour. */
	public void a(int lineColor) {
		color = lineColor;
	}

	// Point style and fill settings of the real renderer: this plain line chart has none.
	public void b(int pointColor) {}
	public void n() {}
	public void i() {}
	public void c() {}
}
