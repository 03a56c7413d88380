/*
 * Tests the My favourite pages. Favourite ids are written to the app's shared preferences as
 * comma-separated strings before the App starts; then the menu opens pager page 6. Page 7 is a
 * favourite sender's detail and page 8 a favourite satellite's detail. Each test calls start
 * itself, because the stored favourites differ between tests. tearDown stops the service.
 */
package net.lantevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import net.alvitix.object.Channels_ViewPager;
import net.desi24.portugalsatellite.R;
import net.lantevo.fragment.ChannelDetail_Favorite_Fragment;
import net.lantevo.fragment.SatelliteDetailChannel_FavoriteFragment;
import net.lantevo.service.SatelliteService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {
	private App app;

	private ListView list(int id) {
		return (ListView) app.activity.findViewById(id);
	}

	private void start(String senderFavorites, String satelliteFavorites) throws Exception {
		// commit writes synchronously, so the values are stored before App builds the activity
		// that reads them.
		RuntimeEnvironment.getApplication()
				.getSharedPreferences(SatelliteService.SATELLITE_SHARED_PREFERENCES, Context.MODE_PRIVATE).edit()
				.putString(SatelliteService.SENDER_FAVORITE, senderFavorites)
				.putString(SatelliteService.SATELLITE_FAVORITE, satelliteFavorites).commit();
		app = new App();
		app.menu(R.id.MyFavorite_SettingItem);
		App.waitFor("My favourite", () -> Channels_ViewPager.GetInstance().getCurrentItem() == 6);
	}

	@After
	public void tearDown() {
		app.close();
	}

	private String text(int id) {
		// The view is looked up in the favourite satellite detail itself. The ordinary satellite
		// detail uses the same view ids, so an activity-wide lookup could find that one instead.
		return ((TextView) SatelliteDetailChannel_FavoriteFragment.GetInstance().getView().findViewById(id)).getText().toString();
	}

	@Test
	public void myFavoriteListsTheStoredSendersAndSatellites() throws Exception {
		// In the stub data, sender ids 1 and 3 are RTP 1 and TVI, and satellite id 14 is Hispasat
		// 30W-5.
		start("1,3", "14");
		ListView senders = list(R.id.sender_favorite_listview), satellites = list(R.id.satellite_favorite_listview);
		assertEquals("My favourite", app.title());
		App.waitFor("the favourites", () -> senders.getAdapter() != null && satellites.getAdapter() != null);
		assertEquals(Arrays.asList("RTP 1", "TVI"), App.rows(senders, R.id.Name_Channel_TextView));
		assertEquals(Arrays.asList("Hispasat 30W-5"), App.rows(satellites, R.id.Satellite_Name_TextView));
		// The index column numbers favourite rows from 1.
		assertEquals(Arrays.asList("1"), App.rows(satellites, R.id.Satellite_Index_TextView));

		// recreate makes a new activity, so the list is found on that one and must refill with the
		// same two senders.
		app.controller.recreate();
		ListView restored = (ListView) app.controller.get().findViewById(R.id.sender_favorite_listview);
		App.waitFor("the favourites after a restore", () -> App.rows(restored, R.id.Name_Channel_TextView).equals(Arrays.asList("RTP 1", "TVI")));
	}

	@Test
	public void myFavoriteListsNothingWhenNoneIsStored() throws Exception {
		start("", "");
		// With empty strings stored, no adapter is set at all, rather than an empty one, and this
		// is checked right after the page opens.
		assertNull(list(R.id.satellite_favorite_listview).getAdapter());
		assertNull(list(R.id.sender_favorite_listview).getAdapter());
	}

	@Test
	public void removeOnAFavoriteSenderAndBackLeaveTheOthersAndTheLastLeavesNone() throws Exception {
		start("1,3", "");
		ListView senders = list(R.id.sender_favorite_listview);
		App.waitFor("the favourite senders", () -> senders.getAdapter() != null);
		App.tap(senders, 0);
		// Right after the tap the title is still the app name; it changes to the sender's name
		// once the detail arrives.
		assertEquals("Portugal Satellite", app.title());
		App.waitFor("the favourite sender's detail", () -> app.title().equals("RTP 1"));
		assertEquals(7, Channels_ViewPager.GetInstance().getCurrentItem());
		View page = ChannelDetail_Favorite_Fragment.GetInstance().getView();
		ListView entries = (ListView) page.findViewById(R.id.channel_detail_lisview);
		// RTP 1 has two satellite entries in the stub.
		assertEquals(2, entries.getAdapter().getCount());
		Button remove = (Button) page.findViewById(R.id.Favorite_Button_Channel_Detail_Fragment);
		assertEquals("Remove", remove.getText().toString());
		remove.performClick();
		// Removing sender 1 from "1,3" stores "3" at once, before any navigation.
		assertEquals("3", SatelliteService.getInstance(app.activity).GetFavorite_String(SatelliteService.FAVORITE_TYPE.Sender));

		// Back returns to page 6 and the list reloads without RTP 1.
		page.findViewById(R.id.Back_Button_Channel_Detail_Fragment).performClick();
		App.waitFor("the favourites again", () -> App.rows(list(R.id.sender_favorite_listview), R.id.Name_Channel_TextView).equals(Arrays.asList("TVI")));
		assertEquals(6, Channels_ViewPager.GetInstance().getCurrentItem());

		App.tap(list(R.id.sender_favorite_listview), 0);
		App.waitFor("the last favourite sender's detail", () -> app.title().equals("TVI"));
		page = ChannelDetail_Favorite_Fragment.GetInstance().getView();
		// Removing the last favourite stores nothing. rows() gives an empty list whether the
		// adapter is now empty or null.
		page.findViewById(R.id.Favorite_Button_Channel_Detail_Fragment).performClick();
		page.findViewById(R.id.Back_Button_Channel_Detail_Fragment).performClick();
		App.waitFor("no favourite sender", () -> App.rows(list(R.id.sender_favorite_listview), R.id.Name_Channel_TextView).isEmpty());
		assertEquals(6, Channels_ViewPager.GetInstance().getCurrentItem());
	}

	@Test
	public void closingTheAppBeforeTheFavouritesOrADetailArriveDoesNotCrash() throws Exception {
		start("1,3", "14");
		App.waitFor("the favourites", () -> list(R.id.sender_favorite_listview).getAdapter() != null && list(R.id.satellite_favorite_listview).getAdapter() != null);
		App.tap(list(R.id.sender_favorite_listview), 0);
		App.waitFor("the favourite sender's detail", () -> app.title().equals("RTP 1"));
		// Going back and then tapping a satellite leaves that detail request in flight when leave
		// destroys the activity.
		ChannelDetail_Favorite_Fragment.GetInstance().getView().findViewById(R.id.Back_Button_Channel_Detail_Fragment).performClick();
		App.tap(list(R.id.satellite_favorite_listview), 0);
		app.leave();
	}

	@Test
	public void removeOnAFavoriteSatelliteTakesItOut() throws Exception {
		// With satellites 12 and 14 stored, the first row is Astra 1KR.
		start("", "12,14");
		ListView satellites = list(R.id.satellite_favorite_listview);
		App.waitFor("the favourite satellites", () -> satellites.getAdapter() != null);
		App.tap(satellites, 0);
		App.waitFor("the favourite satellite's detail", () -> text(R.id.Satellite_Name_Satellite_Detail_Item_TextView).equals("Astra 1KR"));
		assertEquals(8, Channels_ViewPager.GetInstance().getCurrentItem());
		assertEquals("Satellite detail", app.title());
		View page = SatelliteDetailChannel_FavoriteFragment.GetInstance().getView();
		Button remove = (Button) page.findViewById(R.id.Favorite_Button_Satellite_Channel_Detail_Fragment);
		assertEquals("Remove", remove.getText().toString());
		remove.performClick();
		// Removing 12 from "12,14" leaves "14" stored.
		assertEquals("14", SatelliteService.getInstance(app.activity).GetFavorite_String(SatelliteService.FAVORITE_TYPE.Satellite));

		page.findViewById(R.id.Back_Button_Satellite_Channel_Detail_Fragment).performClick();
		App.waitFor("the favourites again", () -> App.rows(list(R.id.satellite_favorite_listview), R.id.Satellite_Name_TextView).equals(Arrays.asList("Hispasat 30W-5")));
	}
}
