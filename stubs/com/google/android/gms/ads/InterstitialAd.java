// Stand-in for the ads SDK's InterstitialAd: it never has an ad loaded, so show() is never reached.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	/**
	 * The request is ignored here, whereas the SDK's loadAd throws IllegalStateException when no
	 * ad unit id was set and otherwise starts loading an ad.
	 */
	public void loadAd(AdRequest adRequest) {
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
