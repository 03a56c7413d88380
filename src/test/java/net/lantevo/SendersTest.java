/*
 * Tests the startup sender page (pager 0) and the sender detail (pager 1): the list with images,
 * the exit when offline, search, detail content, favourites and how they persist, closing during a
 * request, and the interstitial counter. setUp waits for the stub's three senders. openDetail
 * checks that the waiting dialog shows while a detail loads and is gone once page 1 is reached.
 */
package net.lantevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.alvitix.object.Channels_ViewPager;
import net.desi24.portugalsatellite.R;
import net.lantevo.service.SatelliteService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SendersTest {
	private App app;
	private ListView senders;

	@Before
	public void setUp() throws Exception {
		app = new App();
		senders = (ListView) app.activity.findViewById(R.id.channels_ListView);
		App.waitFor("the senders", () -> senders.getAdapter() != null);
	}

	@After
	public void tearDown() {
		app.close();
	}

	private List<String> senders() {
		return App.rows(senders, R.id.Name_Channel_TextView);
	}

	private void openDetail(int position) {
		App.tap(senders, position);
		assertTrue(app.activity.WaitingDialogIsShowing());
		App.waitFor("the sender detail", () -> Channels_ViewPager.GetInstance().getCurrentItem() == 1);
		assertFalse(app.activity.WaitingDialogIsShowing());
	}

	@Test
	public void startListsTheSendersOfTheLandWithTheirImages() {
		assertEquals("Portugal Satellite", app.title());
		assertEquals(Arrays.asList("RTP 1", "SIC", "TVI"), senders());
		ImageView image = (ImageView) senders.getAdapter().getView(0, null, senders).findViewById(R.id.Image_Channel_ImageView);
		// The image loads asynchronously, so its drawable is polled.
		App.waitFor("the sender's image", () -> image.getDrawable() != null);
	}

	@Test
	public void withoutNetworkTheErrorDialogsOkClosesTheApp() throws Exception {
		// The first App is closed so its stub is stopped before the offline App starts another.
		app.close();
		app = new App(false);
		// No wait is needed, because the dialog already exists when setup returns.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Network Error", shadowOf(dialog).getTitle());
		SecurityManager previous = System.getSecurityManager();
		// This security manager allows everything except exit, which it turns into an exception
		// carrying the status. The test thus survives System.exit and can check that the status
		// was 0.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// Idling runs what the click posted; reaching fail means no exit happened.
			shadowOf(Looper.getMainLooper()).idle();
			fail("OK did not exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// The previous manager is restored even on failure, so later code runs as usual.
			System.setSecurityManager(previous);
		}
		assertTrue(app.activity.isFinishing());
	}

	@Test
	public void searchFiltersTheSendersAndMenuSearchAgainRestoresThem() {
		View box = app.activity.findViewById(R.id.search_tool_box);
		TextView keyword = (TextView) app.activity.findViewById(R.id.Text_Search);
		app.menu(R.id.Search_SettingItem);
		assertEquals(View.VISIBLE, box.getVisibility());
		assertEquals(0, box.getY(), 0);

		// Matching ignores case and looks anywhere in the name: "si" finds SIC, and "T" finds RTP
		// 1 and TVI.
		keyword.setText("si");
		app.activity.findViewById(R.id.Search_Button).performClick();
		assertEquals(Arrays.asList("SIC"), senders());
		keyword.setText("T");
		keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals(Arrays.asList("RTP 1", "TVI"), senders());
		keyword.setText("");
		app.activity.findViewById(R.id.Search_Button).performClick();
		assertEquals(Arrays.asList("RTP 1", "SIC", "TVI"), senders());

		keyword.setText("tvi");
		keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// Turning search off slides the box above the top edge and restores the full list, even
		// while a filter is active.
		app.menu(R.id.Search_SettingItem);
		assertTrue(box.getY() < 0);
		assertEquals(Arrays.asList("RTP 1", "SIC", "TVI"), senders());
	}

	@Test
	public void senderDetailListsItsSatelliteEntriesAndBackReturns() {
		// SIC has one entry, on Hispasat 30W-6, with no FEC or description, so those parts of the
		// row are gone.
		openDetail(1);
		assertEquals("SIC", app.title());
		ListView entries = (ListView) app.activity.findViewById(R.id.channel_detail_lisview);
		View row = entries.getAdapter().getView(0, null, entries);
		assertEquals(1, entries.getAdapter().getCount());
		assertEquals("Hispasat 30W-6", ((TextView) row.findViewById(R.id.Name_Satellite_TextView)).getText().toString());
		assertEquals("Frequency", ((TextView) row.findViewById(R.id.frequen_header_tag)).getText().toString());
		assertEquals("12012", ((TextView) row.findViewById(R.id.Frequnzen_Satellite_TextView)).getText().toString());
		assertEquals(View.GONE, row.findViewById(R.id.FEC_header_tag).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.description_Satellite_TextView).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.description_header_tag).getVisibility());

		Button back = (Button) app.activity.findViewById(R.id.Back_Button_Channel_Detail_Fragment);
		assertEquals("Back", back.getText().toString());
		back.performClick();
		App.waitFor("the senders again", () -> Channels_ViewPager.GetInstance().getCurrentItem() == 0);
		assertEquals("Portugal Satellite", app.title());
	}

	@Test
	public void favoriteButtonAddsTheSenderOnceAndKeepsItAcrossRestarts() throws Exception {
		// SIC is stored first and RTP 1 second; the stored string keeps that order, giving "21,1".
		openDetail(1);
		app.activity.findViewById(R.id.Favorite_Button_Channel_Detail_Fragment).performClick();
		app.activity.onBackPressed();
		App.waitFor("the senders again", () -> Channels_ViewPager.GetInstance().getCurrentItem() == 0);
		openDetail(0);
		Button favorite = (Button) app.activity.findViewById(R.id.Favorite_Button_Channel_Detail_Fragment);
		// The button reads Favorite for a sender that is not yet stored.
		assertEquals("Favorite", favorite.getText().toString());
		favorite.performClick();
		assertEquals("Done", ShadowToast.getTextOfLatestToast());
		favorite.performClick();
		assertEquals("It is in your favourites already", ShadowToast.getTextOfLatestToast());

		app.close();
		// App clears the SatelliteService singleton, so the favourites are read back from storage
		// rather than from memory.
		app = new App();
		assertEquals("21,1", SatelliteService.getInstance(app.activity).GetFavorite_String(SatelliteService.FAVORITE_TYPE.Sender));
	}

	@Test
	public void closingTheAppBeforeTheSendersOrADetailArriveDoesNotCrash() throws Exception {
		// The tap starts a detail request and the menu starts a list request, both possibly
		// pending when leave destroys the activity.
		App.tap(senders, 0);
		app.activity.onOptionsItemSelected(new RoboMenuItem(R.id.TVChannel_SettingItem));
		app.leave();
	}

	@Test
	public void theInterstitialComesBeforeTheFirstDetailAndThenEveryThird() {
		SatelliteService service = SatelliteService.getInstance(app.activity);
		// The counter is -1 before any detail. After each of four openings it reads 1, 2, 3, then
		// 1 again, so from the first opening it cycles every three.
		assertEquals(-1, service.getAdmobCount());
		List<Integer> counts = new ArrayList<Integer>();
		for (int i = 0; i < 4; i++) {
			openDetail(0);
			counts.add(service.getAdmobCount());
			app.activity.onBackPressed();
			App.waitFor("the senders again", () -> Channels_ViewPager.GetInstance().getCurrentItem() == 0);
		}
		assertEquals(Arrays.asList(1, 2, 3, 1), counts);
	}
}
