// Stand-in for the InMobi SDK's com.inmobi.monetization.IMBanner, which cannot be had here. No ad
// network is reached: each loadBanner reports on the main thread, after the caller's current work,
// that no ad came (onBannerRequestFailed with NO_FILL).
package com.inmobi.monetization;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class IMBanner extends FrameLayout {
	private IMBannerListener bannerListener;

	public IMBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setIMBannerListener(IMBannerListener listener) {
		bannerListener = listener;
	}

	public void loadBanner() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (bannerListener != null) {
					bannerListener.onBannerRequestFailed(IMBanner.this, IMErrorCode.NO_FILL);
				}
			}
		});
	}
}
