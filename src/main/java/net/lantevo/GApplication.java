/*
 * Keeps a static reference to the running Application so any code can send Google Analytics events
 * through one lazily built tracker; setTracker works only after onCreate has set the instance.
 */
package net.lantevo;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import net.desi24.portugalsatellite.R;

public class GApplication extends Application {
	private static GApplication Instance;
	private Tracker tracker;

	@Override
	public void onCreate() {
		super.onCreate();
		Instance = this;
	}

	/**
	 * Synchronized so that concurrent first calls build a single tracker from the tracking ID
	 * string resource.
	 */
	private synchronized Tracker getTracker() {
		if (tracker == null)
			tracker = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_trackingId));
		return tracker;
	}

	public static void setTracker(String category, String action, String label) {
		Instance.getTracker().send(new HitBuilders.EventBuilder()
				.setCategory(category)
				.setAction(action)
				.setLabel(label)
				.build());
	}
}
