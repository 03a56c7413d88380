/*
 * Stand-in for Google Mobile Ads' AdListener (Play services are not available here).
 */
package com.google.android.gms.ads;

/**
 * Has only onAdLoaded and onAdClosed; the real AdListener has more callbacks, such as
 * onAdFailedToLoad.
 */
public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdClosed() {
	}
}
