/*
 * Fills the shared FVA.adLayout container with one ad banner chosen by an integer type code,
 * clearing the container before each insert so only one banner view is present. The constructor
 * fixes the banner height and a fallback type. showRandomAd and showWeightedAd pick a code and
 * hand it to showAdType, which builds the matching view. The listeners created here keep this
 * loader and call showAdType again when their request fails, passing fallbackType, or 99 on the
 * AdView path, so a failed banner is replaced by another.
 */
package com.garnerix.Varianki;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.inmobi.monetization.IMBanner;

import java.util.Random;

import jp.co.cyberagent.AMoAdView;

import mediba.ad.sdk.android.openx.MasAdView;

/**
 * Puts one banner into FVA.adLayout. fallbackType is the type shown when some
 * networks fail to deliver.
 */
public final class AdBannerLoader {
	/**
	 * Used to inflate layouts and read resources here, and by AdClickListener and
	 * CyberAgentAdCallback to start activities and reach the UI thread.
	 */
	Activity activity;
	/**
	 * Pixel height given to the banners of cases 2 to 6; AdView and image-ad banners are added
	 * without layout params and keep their own size.
	 */
	private int bannerHeight = 0;
	/**
	 * Read only by the network listeners when a request fails or comes back empty, then passed
	 * back into showAdType.
	 */
	int fallbackType = 0;
	
	// control display of ad banner
	public AdBannerLoader(Activity parentActivity, int fallbackAdType) {
		// empty view first
		FVA.adLayout.removeAllViews();
		
		activity = parentActivity;
		fallbackType = fallbackAdType;

		// density converts dp to pixels, so a density of 1.5 gives 75 px; the int cast truncates,
		// so 2.625 gives 131 rather than 131.25.
		float scale = activity.getResources().getDisplayMetrics().density;
		bannerHeight = (int) (50 * scale);  // 50dp at MDPI
	}
	
	/**
	 * Inflates R.layout.amb as an AdView, attaches an AdMobListener so a failed load switches to
	 * code 99, starts the request and adds the view.
	 */
	private void loadAdMobBanner() {
		FVA.adLayout.removeAllViews();

		AdView advertView = (AdView) activity.getLayoutInflater().inflate(R.layout.amb, null);
		advertView.setAdListener(new AdMobListener(this));
		advertView.loadAd(new AdRequest.Builder().build());
       	FVA.adLayout.addView(advertView);
	}
	
	/**
	 * nextInt(100) gives 0..99, and taking it modulo 8 makes codes 0 to 3 come from 13 draws each
	 * and 4 to 7 from 12 each; codes 0, 1 and 7 all lead to the AdView banner.
	 */
	protected final void showRandomAd() {
		Random random = new Random();
		showAdType( random.nextInt(100)%8 );  // [0,7]
	}

	/**
	 * Codes 0, 1, 7, 8, 9 and any unlisted value load the AdView banner; 2 to 6 load other network
	 * views; 99 shows a house image ad; 109 changes nothing, so after the constructor the
	 * container stays empty.
	 */
	protected final void showAdType(int adType) {
		switch(adType) {
		case 0:
			loadAdMobBanner();
			break;
		case 1:
			loadAdMobBanner();
			break;
		case 2:
			FVA.adLayout.removeAllViews();
			MasAdView advertView = new MasAdView(activity);
	        advertView.setAuid("YOUR_MEDIBA_AUID");
	        advertView.start();
	        advertView.setAdListener(new MasAdRetryListener(this));
	        FVA.adLayout.addView(advertView, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, bannerHeight));
			break;
		case 3:
			FVA.adLayout.removeAllViews();
			jp.co.imobile.android.AdView imobileView = (jp.co.imobile.android.AdView) activity.getLayoutInflater().inflate(R.layout.imb, null);
			imobileView.setOnRequestListener(new ImobileAdRequestListener(this));
	       	FVA.adLayout.addView(imobileView, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, bannerHeight));
			break;
		case 4:
			FVA.adLayout.removeAllViews();
			// Case 4 adds the inflated layout with no listener, so this banner has no fallback
			// path.
			LinearLayout netAdView = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.nd, null);
			FVA.adLayout.addView(netAdView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, bannerHeight) );
			break;
		case 5:
			FVA.adLayout.removeAllViews();
			LinearLayout imAdView = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.in, null);
			// The IMBanner is looked up inside the inflated layout, gets its listener, and
			// loadBanner runs only after the layout is in the container.
			IMBanner inmobiBanner = (IMBanner) imAdView.findViewById(R.id.imAdview);
			inmobiBanner.setIMBannerListener(new InMobiBannerListener(this));
			FVA.adLayout.addView(imAdView, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, bannerHeight) );
			inmobiBanner.loadBanner();
			break;
		case 6:
			FVA.adLayout.removeAllViews();
			LinearLayout amLayout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.am, null);
			AMoAdView casAdView = (AMoAdView)amLayout.findViewById(R.id.amv);
	        casAdView.setInterval(60000);
	        casAdView.setSid("YOUR_AMOAD_SID");
	        casAdView.setCallback(new CyberAgentAdCallback(this));
	        casAdView.requestFreshAd();
	    	FVA.adLayout.addView(amLayout, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, bannerHeight) );
			break;
		case 99:
			showImageAd();
			break;
		case 9:
			loadAdMobBanner();
			break;
		case 8:
			loadAdMobBanner();
			break;
		case 7:
			loadAdMobBanner();
			break;
		case 109:
			// do nothing
			break;
		default:
			loadAdMobBanner();
			break;
		}
	}
	
	/**
	 * abVals needs at least five entries, since indexes 1 to 4 are read; index 0 is not used here.
	 */
	protected final void showWeightedAd(int[] abVals) {
		Random random = new Random();
		// A uniform pick from 0..9 routes abVals[1] 4 times, abVals[2] 3 times, abVals[3]
		// twice and abVals[4] once in 10.
		int dice = random.nextInt(100)%10;
		switch(dice) {
		case 0:
			showAdType(abVals[1]);
			break;
		case 1:
			showAdType(abVals[1]);
			break;
		case 2:
			showAdType(abVals[1]);
			break;
		case 3:
			showAdType(abVals[1]);
			break;
		case 4:
			showAdType(abVals[2]);
			break;
		case 5:
			showAdType(abVals[2]);
			break;
		case 6:
			showAdType(abVals[2]);
			break;
		case 7:
			showAdType(abVals[3]);
			break;
		case 8:
			showAdType(abVals[3]);
			break;
		case 9:
			showAdType(abVals[4]);
			break;
		default:
			loadAdMobBanner();
			break;
		}
	}
	
	/**
	 * Picks one of two image layouts and passes the whole URL array with the same index to
	 * AdClickListener, so adviews and linkurls must stay parallel. nextInt(10)%2 sends even draws
	 * to index 0 and odd draws to index 1, five of ten each.
	 */
	protected final void showImageAd() {
		FVA.adLayout.removeAllViews();
		
		LayoutInflater inflater = activity.getLayoutInflater();
		int[] adviews = {R.layout.had0, R.layout.had1};
		String[] linkurls = {activity.getString(R.string.url_ad0), activity.getString(R.string.url_ad1)};
		Random random = new Random();
		int index = random.nextInt(10)%adviews.length;

		ImageView imageView = (ImageView) inflater.inflate(adviews[index], null);    
		imageView.setOnClickListener(new AdClickListener(this, linkurls, index));
        FVA.adLayout.addView(imageView);
	}
}
