/*
 * Boots MainActivity under Robolectric against the local stub web service, then drives it through
 * menus, list taps and simulated frames. The constructor clears the static Instance field of each
 * listed class and Picasso's singleton, so no test sees objects left by an earlier one. It can
 * drop the active network, then starts the stub service, and only after that builds the activity.
 * waitFor and leave advance the main looper in small steps through frame. close stops the service
 * and belongs in each test's teardown.
 */
package net.lantevo;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Menu;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.alvitix.object.Channels_ViewPager;
import net.lantevo.fragment.*;
import net.lantevo.service.LanguageService;
import net.lantevo.service.SatelliteService;

import com.squareup.picasso.Picasso;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import webservice.SatelliteWebService;

/** Starts the app as the phone would, against the stub web service, and drives it as a user. */
class App {
	final ActivityController<MainActivity> controller;
	final MainActivity activity;

	App() throws Exception {
		this(true);
	}

	App(boolean online) throws Exception {
		// Each class listed must declare a static field named exactly Instance, or
		// getDeclaredField throws and the constructor fails.
		Class<?>[] singletons = { SatelliteService.class, LanguageService.class, Channels_ViewPager.class,
				MainFragment.class, ChannelDetailFragment.class, SatelliteFragment.class,
				SatelliteDetailChannelFragment.class, ImprintContactFragment.class, Favorite_Fragment.class,
				Sender_Favorite.class, Satellite_Favorite.class, ChannelDetail_Favorite_Fragment.class,
				SatelliteDetailChannel_FavoriteFragment.class, PageFragment.class };
		for (Class<?> singleton : singletons) {
			Field instance = singleton.getDeclaredField("Instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		Field picasso = Picasso.class.getDeclaredField("singleton");
		picasso.setAccessible(true);
		picasso.set(null, null);
		// With no active network info, the app starts as if offline.
		if (!online) {
			ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
			shadowOf(connectivity).setActiveNetworkInfo(null);
		}
		// The stub is started before setup(), because the activity can begin requesting data while
		// it is created.
		SatelliteWebService.start();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	void close() {
		SatelliteWebService.stop();
	}

	/** The user closes the app while answers are still on their way; they arrive after it is gone. */
	void leave() throws InterruptedException {
		activity.finish();
		controller.pause().stop().destroy();
		// Keeps running frames for one second after destroy, so answers still in flight reach the
		// dead activity inside the test, where a crash would fail it.
		for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end; Thread.sleep(5))
			frame();
	}

	static void waitFor(String what, BooleanSupplier condition) {
		// Polls every 5 ms of real time for up to 15 s, running one 10 ms frame each time.
		for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end;) {
			frame();
			if (condition.getAsBoolean()) {
				// After the condition holds, 60 more frames (600 ms of looper time) let animations
				// and follow-up posts settle before the caller asserts.
				for (int i = 0; i < 60; i++)
					frame();
				return;
			}
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("timed out waiting for " + what);
	}

	/** Robolectric draws no frames: a frame here moves the clock and the pager's scroll, as the screen would. */
	static void frame() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		// The pager may still be null, since the constructor cleared its Instance before the
		// activity made a new one.
		if (Channels_ViewPager.GetInstance() != null)
			Channels_ViewPager.GetInstance().computeScroll();
	}

	void menu(int id) {
		activity.onOptionsItemSelected(new RoboMenuItem(id));
		shadowOf(Looper.getMainLooper()).idle();
	}

	Menu menu() throws Exception {
		// The menu is reached only through MainActivity's private Satellite_Menu field, read by
		// reflection.
		Field menu = MainActivity.class.getDeclaredField("Satellite_Menu");
		menu.setAccessible(true);
		return (Menu) menu.get(activity);
	}

	String title() {
		return String.valueOf(activity.getActionBar().getTitle());
	}

	static List<String> rows(ListView list, int textId) {
		List<String> rows = new ArrayList<String>();
		// A null list or adapter gives an empty result instead of an exception, so waitFor
		// conditions can poll before data arrives. Each row is built fresh by getView, with no
		// recycled view.
		for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
			rows.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText().toString());
		return rows;
	}

	static void tap(ListView list, int position) {
		// The row view is built first, so the item click listener receives a view, a position and
		// an id, as with a real tap.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
	}
}
