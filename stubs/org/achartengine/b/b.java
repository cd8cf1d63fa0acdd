// Stand-in for achartengine's XY multiple series dataset (obfuscated org.achartengine.b.b).
package org.achartengine.b;

import java.util.ArrayList;

public class b {
	public final ArrayList<c> series = new ArrayList<c>();

	/** Adds a series. */
	public void a(c s) {
		series.add(s);
	}

	/** The number of series. */
	public int a() {
		return series.size();
	}
}
