/*
 * Stand-in for Google Analytics' GoogleAnalytics (Play services are not available here).
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
	private static GoogleAnalytics Instance;

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (Instance == null)
			Instance = new GoogleAnalytics();
		return Instance;
	}

	public Tracker newTracker(String trackingId) {
		return new Tracker(trackingId);
	}
}
