// Stand-in for the obfuscated charset detector org.b.a.c (a juniversalchardet UniversalDetector
// build) that FileUtils.readText calls; delegates to com.googlecode.juniversalchardet 1.0.3.
package org.b.a;

import org.mozilla.universalchardet.UniversalDetector;

public final class c {
	private final UniversalDetector detector = new UniversalDetector(null);

	/** Feeds the first len bytes of buf to the detector. */
	public final void a(byte[] buf, int len) {
		detector.handleData(buf, 0, len);
	}

	/** True once the detector has decided. */
	public final boolean a() {
		return detector.isDone();
	}

	/** Marks the end of the data. */
	public final void c() {
		detector.dataEnd();
	}

	/** The detected charset name, or null. */
	public final String b() {
		return detector.getDetectedCharset();
	}
}
