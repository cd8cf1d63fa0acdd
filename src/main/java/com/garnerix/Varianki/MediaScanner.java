package com.garnerix.Varianki;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

public final class MediaScanner {
	/**
	 * Broadcasts a media-mounted intent for FVA.sdcardPath so the media scanner rescans that
	 * storage.
	 */
	protected static void notifyMediaScanner(Context context) {
		Intent intent = new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + FVA.sdcardPath));
		IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_STARTED);
		filter.addDataScheme("file");
		context.sendBroadcast(intent);
	}
}
