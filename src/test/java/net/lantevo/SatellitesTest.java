/*
 * Tests the satellite page (pager 2) and the satellite detail (pager 3). setUp opens the page
 * through the menu and waits for the stub's four entries. The tests then filter those entries by
 * search, open them, add them to favourites, and close the app while a request is pending.
 */
package net.lantevo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import net.alvitix.object.Channels_ViewPager;
import net.desi24.portugalsatellite.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SatellitesTest {
	private App app;
	private ListView satellites;

	@Before
	public void setUp() throws Exception {
		app = new App();
		app.menu(R.id.Satellite_SettingItem);
		satellites = (ListView) app.activity.findViewById(R.id.satellite_ListView);
		App.waitFor("the satellites", () -> satellites.getAdapter() != null);
	}

	@After
	public void tearDown() {
		app.close();
	}

	private String text(int id) {
		return ((TextView) app.activity.findViewById(id)).getText().toString();
	}

	@Test
	public void menuSatelliteListsTheEntriesOfTheLandNumberedAndSearchFiltersThem() {
		assertEquals("Satellite", app.title());
		// Rows are numbered from 1. Hispasat 30W-5 appears twice, as two separate entries.
		assertEquals(Arrays.asList("1", "2", "3", "4"), App.rows(satellites, R.id.Satellite_Index_TextView));
		assertEquals(Arrays.asList("Hispasat 30W-5", "Astra 1KR", "Hispasat 30W-6", "Hispasat 30W-5"),
				App.rows(satellites, R.id.Satellite_Name_TextView));

		TextView keyword = (TextView) app.activity.findViewById(R.id.Text_Search);
		// Menu Search shows the search box; the keyword is set after that.
		app.menu(R.id.Search_SettingItem);
		keyword.setText("astra");
		keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// Matching ignores case, and the keyboard's search action runs the same filter as the
		// button.
		assertEquals(Arrays.asList("Astra 1KR"), App.rows(satellites, R.id.Satellite_Name_TextView));
		keyword.setText("hispasat");
		app.activity.findViewById(R.id.Search_Button).performClick();
		// "hispasat" matches three of the four entries.
		assertEquals(3, satellites.getAdapter().getCount());
		keyword.setText("");
		app.activity.findViewById(R.id.Search_Button).performClick();
		// An empty keyword brings back all four entries.
		assertEquals(4, satellites.getAdapter().getCount());
		keyword.setText("astra");
		app.activity.findViewById(R.id.Search_Button).performClick();
		// Hiding the box through the menu clears a filter that is still active, leaving four rows.
		app.menu(R.id.Search_SettingItem);
		assertEquals(4, satellites.getAdapter().getCount());

		View box = app.activity.findViewById(R.id.search_tool_box);
		AbsListView.OnScrollListener scrolling = shadowOf(satellites).getOnScrollListener();
		// The arguments are the first visible row, the visible count and the total. Scrolling from
		// row 2 back to row 0 brings the box to y 0. Moving down to row 1 slides it above the top
		// edge.
		scrolling.onScroll(satellites, 2, 2, 4);
		scrolling.onScroll(satellites, 0, 2, 4);
		App.waitFor("the search box", () -> box.getY() == 0);
		scrolling.onScroll(satellites, 1, 2, 4);
		App.waitFor("the search box hidden", () -> box.getY() < 0);
	}

	@Test
	public void satelliteDetailHidesEmptyFieldsAndItsFavoriteButtonAddsItOnce() {
		// Entry 2 is SIC on Hispasat 30W-6. It lacks FEC, image and description, so those fields
		// and their headers are gone.
		App.tap(satellites, 2);
		App.waitFor("the satellite detail", () -> Channels_ViewPager.GetInstance().getCurrentItem() == 3);
		assertEquals("Satellite detail", app.title());
		assertEquals("SIC", text(R.id.Name_Sender_Satellite_Channel_TextView));
		assertEquals("Hispasat 30W-6", text(R.id.Satellite_Name_Satellite_Detail_Item_TextView));
		assertEquals("12012", text(R.id.fre_Satellite_Detail_Item_TextView));
		assertEquals("Frequency", text(R.id.frequenzen_header));
		assertEquals(View.GONE, app.activity.findViewById(R.id.FEC_Satellite_Detail_Item_TextView).getVisibility());
		assertEquals(View.GONE, app.activity.findViewById(R.id.FEC_header).getVisibility());
		assertEquals(View.GONE, app.activity.findViewById(R.id.SenderImage_Satellite_Detail_Item_ImageView).getVisibility());
		assertEquals(View.GONE, app.activity.findViewById(R.id.Description_Satellite_Detail_Item_TextView).getVisibility());
		assertEquals(View.GONE, app.activity.findViewById(R.id.Description_header).getVisibility());

		Button favorite = (Button) app.activity.findViewById(R.id.Favorite_Button_Satellite_Channel_Detail_Fragment);
		favorite.performClick();
		assertEquals("Done", ShadowToast.getTextOfLatestToast());
		// A second click on the same entry only reports that it is already stored.
		favorite.performClick();
		assertEquals("It is in your favourites already", ShadowToast.getTextOfLatestToast());

		app.activity.onBackPressed();
		App.tap(satellites, 0);
		// The same detail views are reused and show the previous entry until the new one arrives,
		// so the wait keys on the new frequency. The old favorite button reference still works for
		// the new entry.
		App.waitFor("the first entry", () -> text(R.id.fre_Satellite_Detail_Item_TextView).equals("12092"));
		assertEquals(View.VISIBLE, app.activity.findViewById(R.id.FEC_Satellite_Detail_Item_TextView).getVisibility());
		assertEquals(View.VISIBLE, app.activity.findViewById(R.id.FEC_header).getVisibility());
		favorite.performClick();
		assertEquals("Done", ShadowToast.getTextOfLatestToast());

		app.menu(R.id.MyFavorite_SettingItem);
		ListView favorites = (ListView) app.activity.findViewById(R.id.satellite_favorite_listview);
		// Both added entries are listed, with Hispasat 30W-5 first although it was added second.
		App.waitFor("the favourite satellites", () -> App.rows(favorites, R.id.Satellite_Name_TextView).equals(Arrays.asList("Hispasat 30W-5", "Hispasat 30W-6")));
	}

	@Test
	public void closingTheAppBeforeTheSatellitesOrAnEntryArriveDoesNotCrash() throws Exception {
		// The tap starts a detail request, and choosing the page again starts a list request;
		// leave destroys the activity with both possibly still pending.
		App.tap(satellites, 0);
		app.activity.onOptionsItemSelected(new RoboMenuItem(R.id.Satellite_SettingItem));
		app.leave();
	}
}
