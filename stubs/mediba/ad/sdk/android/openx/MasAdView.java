// Stand-in for the mediba ad SDK's mediba.ad.sdk.android.openx.MasAdView, which cannot be had here.
// No ad network is reached: start() reports on the main thread, after the caller's current work
// (which sets the listener), that the first ad did not come (onFailedToReceiveAd).
package mediba.ad.sdk.android.openx;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class MasAdView extends FrameLayout {
	private MasAdListener adListener;
	private String auid;

	public MasAdView(Context context) {
		super(context);
	}

	public void setAuid(String adUnitId) {
		auid = adUnitId;
	}

	public void setAdListener(MasAdListener listener) {
		adListener = listener;
	}

	public void start() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (adListener != null) {
					adListener.onFailedToReceiveAd();
				}
			}
		});
	}
}
