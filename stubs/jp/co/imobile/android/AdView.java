// Stand-in for the i-mobile SDK's jp.co.imobile.android.AdView, which cannot be had here. The view
// asks for an ad when it is put on screen, until stop(); no ad network is reached, so each request
// reports on the main thread, after the caller's current work, that no ad came (onFailed).
package jp.co.imobile.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
	private AdViewRequestListener requestListener;
	private boolean stopped = false;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnRequestListener(AdViewRequestListener listener) {
		requestListener = listener;
	}

	public void stop() {
		stopped = true;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (!stopped && requestListener != null) {
					requestListener.onFailed(new AdRequestResult(), AdView.this);
				}
			}
		});
	}
}
