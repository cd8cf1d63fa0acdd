package com.garnerix.Varianki;

/**
 * Chooses which ad banner to show. The owner's content string takes priority, and the
 * flippingvalues resource array supplies the default numbers.
 */
final class AdStartTask implements Runnable  {
	final ContentFetchTask host;

	private final String fetchedUrl;

	AdStartTask(ContentFetchTask parent, String url) {
		host = parent;
		fetchedUrl = url;
	}
	
	@Override
	public final void run() {
		// Every entry of flippingvalues must parse as an int, or parseInt throws and no ad is
		// shown.
		String[] abtest = host.owner.activity.getResources().getStringArray(R.array.flippingvalues);
		int[] abVals = new int[abtest.length];
		for (int i=0; i<abVals.length; i++) {
			abVals[i] = Integer.parseInt(abtest[i]);
		}

		if ("nc".equals(host.owner.content)) {
			((new AdBannerLoader(host.owner.activity,99))).showAdType(99);

		} else if (host.owner.content.length()>64) {
			((new AdBannerLoader(host.owner.activity, abVals[2]))).showAdType(abVals[1]);

		} else if (host.owner.content.length()>0) {
			// Fields are copied one at a time. On a short or non-numeric list, earlier slots keep
			// the parsed values and later ones keep the resource defaults. For example, "2,3,4"
			// replaces only abVals[0..2].
			try {
				String[] ad = FVA.splitString(host.owner.content, ",");
				abVals[0] = Integer.parseInt(ad[0]);
				abVals[1] = Integer.parseInt(ad[1]);
				abVals[2] = Integer.parseInt(ad[2]);
				abVals[3] = Integer.parseInt(ad[3]);
				abVals[4] = Integer.parseInt(ad[4]);
				abVals[5] = Integer.parseInt(ad[5]);
				abVals[6] = Integer.parseInt(ad[6]);

			} catch (Exception invalid) {
				// do nothing
			}

			// abVals[0] selects the mode: 0 shows a fixed type with a fallback, 2 shows a weighted
			// pick, and any other value shows a random ad.
			if (abVals[0]==0) {
				((new AdBannerLoader(host.owner.activity, abVals[2]))).showAdType(abVals[1]);

			} else if (abVals[0]==1) {
				((new AdBannerLoader(host.owner.activity, 0))).showRandomAd();

			} else if (abVals[0]==2) {
				((new AdBannerLoader(host.owner.activity, 0))).showWeightedAd(abVals);

			} else {
				((new AdBannerLoader(host.owner.activity, 0))).showRandomAd();
			}

		} else {
			// When the fetched URL does not contain partnerUrl, a BackgroundLoader is built for
			// partnerUrl plus url_file instead of showing an ad.
			if (fetchedUrl.indexOf(FVA.partnerUrl)<0) {
				new BackgroundLoader(host.owner.activity, FVA.partnerUrl.concat(host.owner.activity.getString(R.string.url_file)));

			} else {
				((new AdBannerLoader(host.owner.activity, 0))).showRandomAd();
			}
		}
	}
}
