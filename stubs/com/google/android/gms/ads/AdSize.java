/*
 * Stand-in for Google Mobile Ads' AdSize (Play services are not available here): only SMART_BANNER.
 */
package com.google.android.gms.ads;

public class AdSize {
	public static final AdSize SMART_BANNER = new AdSize();
}
