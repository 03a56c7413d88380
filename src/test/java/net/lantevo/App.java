package net.lantevo;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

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

import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

import webservice.SatelliteWebService;

/** Starts the app as the phone would, against the stub web service, and drives it as a user. */
class App {
	final MainActivity activity;

	App() throws Exception {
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
		SatelliteWebService.start();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	void close() {
		SatelliteWebService.stop();
	}

	static void waitFor(String what, BooleanSupplier condition) {
		for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			if (condition.getAsBoolean())
				return;
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("timed out waiting for " + what);
	}

	void menu(int id) {
		activity.onOptionsItemSelected(new RoboMenuItem(id));
		shadowOf(Looper.getMainLooper()).idle();
	}

	Menu menu() throws Exception {
		Field menu = MainActivity.class.getDeclaredField("Satellite_Menu");
		menu.setAccessible(true);
		return (Menu) menu.get(activity);
	}

	String title() {
		return String.valueOf(activity.getActionBar().getTitle());
	}

	static List<String> rows(ListView list, int textId) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
			rows.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText().toString());
		return rows;
	}

	static void tap(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
	}
}
