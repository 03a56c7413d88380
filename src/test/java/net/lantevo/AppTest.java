/*
 * Tests MainActivity's app-wide behaviour: the imprint page, switching language, back navigation
 * and the double-back exit, the error dialog with Retry, the banner on rotation, analytics events
 * and the page list. setUp builds a fresh App and waits for the sender list's adapter. tearDown
 * stops the stub service. Pager positions asserted here are 0 for senders, 1 for sender detail, 2
 * for satellites, 3 for satellite detail and 4 for the imprint page.
 */
package net.lantevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.time.Duration;
import java.util.Arrays;

import net.alvitix.object.Channels_ViewPager;
import net.desi24.portugalsatellite.R;
import net.lantevo.fragment.ChannelDetailFragment;
import net.lantevo.fragment.PageFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import webservice.SatelliteWebService;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
	private App app;

	@Before
	public void setUp() throws Exception {
		app = new App();
		// Waiting for the first sender adapter means the startup request has finished, so no
		// test's own waits race it.
		App.waitFor("the senders", () -> ((ListView) app.activity.findViewById(R.id.channels_ListView)).getAdapter() != null);
	}

	@After
	public void tearDown() {
		app.close();
	}

	private void openSenderDetail() {
		App.tap((ListView) app.activity.findViewById(R.id.channels_ListView), 0);
		// Tapping the first sender moves the pager to position 1 once its detail has loaded.
		App.waitFor("the sender detail", () -> Channels_ViewPager.GetInstance().getCurrentItem() == 1);
	}

	@Test
	public void imprintContactLoadsTheImprintPageOfTheSettings() {
		app.menu(R.id.ImprintContact_SettingItem);
		App.waitFor("the imprint page", () -> Channels_ViewPager.GetInstance().getCurrentItem() == 4);
		assertEquals("Imprint/Contact", app.title());
		WebView web = (WebView) app.activity.findViewById(R.id.Imprint_Contact_Webview);
		// The menu item loads page 1 of the stub's detail page into the WebView.
		assertEquals("http://tvapps.example/apps/tvfrequency/webservice/detailPage.php?page=1", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void theSecondLanguageRetitlesTheMenuThePageAndTheDetailLabelsAndTheFirstRestoresThem() throws Exception {
		openSenderDetail();
		Menu menu = app.menu();
		Spinner languages = (Spinner) menu.findItem(R.id.comboCountry_SettingItem).getActionView();
		// The stub offers two languages: index 0 is English and index 1 is Portuguese.
		assertEquals(2, languages.getAdapter().getCount());
		View first = languages.getAdapter().getView(0, null, languages);
		View second = languages.getAdapter().getView(1, null, languages);
		assertEquals("English", ((TextView) first.findViewById(android.R.id.text1)).getText().toString());
		assertEquals("Português", ((TextView) second.findViewById(android.R.id.text1)).getText().toString());

		languages.setSelection(1);
		// The new texts arrive asynchronously, so the wait keys on the Search title changing
		// before the other titles are checked.
		App.waitFor("Portuguese", () -> menu.findItem(R.id.Search_SettingItem).getTitle().toString().equals("Pesquisar"));
		assertEquals("Canais de TV", menu.findItem(R.id.TVChannel_SettingItem).getTitle().toString());
		assertEquals("Os meus favoritos", menu.findItem(R.id.MyFavorite_SettingItem).getTitle().toString());
		assertEquals("Ficha técnica/Contacto", menu.findItem(R.id.ImprintContact_SettingItem).getTitle().toString());
		assertEquals("Satélite", menu.findItem(R.id.Satellite_SettingItem).getTitle().toString());
		// The sender detail that is already open is relabelled in place, including its Back button
		// and the header of its first entry row.
		View page = ChannelDetailFragment.GetInstance().getView();
		assertEquals("Voltar", ((TextView) page.findViewById(R.id.Back_Button_Channel_Detail_Fragment)).getText().toString());
		ListView entries = (ListView) page.findViewById(R.id.channel_detail_lisview);
		View row = entries.getAdapter().getView(0, null, entries);
		assertEquals("Posição", ((TextView) row.findViewById(R.id.position_header_tag)).getText().toString());
		// A page opened after the switch also takes the new language for its action bar title.
		app.menu(R.id.Satellite_SettingItem);
		assertEquals("Satélite", app.title());

		languages.setSelection(0);
		// Choosing index 0 brings back the English texts; the open satellite page's title is the
		// signal to wait on.
		App.waitFor("English", () -> app.title().equals("Satellite"));
		assertEquals("Search", menu.findItem(R.id.Search_SettingItem).getTitle().toString());
	}

	@Test
	public void backGoesToThePreviousPageAndTwiceWithinTwoSecondsOnTheFirstCloses() {
		app.menu(R.id.Satellite_SettingItem);
		app.menu(R.id.ImprintContact_SettingItem);
		// Back walks the pages that were visited: from imprint (4) to satellites (2), then to
		// senders (0).
		app.activity.onBackPressed();
		assertEquals(2, Channels_ViewPager.GetInstance().getCurrentItem());
		assertEquals("Satellite", app.title());
		app.activity.onBackPressed();
		assertEquals(0, Channels_ViewPager.GetInstance().getCurrentItem());

		// On the first page, a back only shows the toast. 2100 ms is past the two-second window,
		// so the next back shows a second toast instead of closing. Only a back inside the window
		// finishes the activity.
		app.activity.onBackPressed();
		assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		app.activity.onBackPressed();
		assertEquals(2, ShadowToast.shownToastCount());
		assertFalse(app.activity.isFinishing());
		app.activity.onBackPressed();
		assertTrue(app.activity.isFinishing());
	}

	@Test
	public void aFailingWebServiceShowsTheErrorDialogAndRetrySendsAgain() throws Exception {
		// With the stub stopped, the satellite request fails and the connection error dialog
		// appears.
		SatelliteWebService.stop();
		app.menu(R.id.Satellite_SettingItem);
		App.waitFor("the error dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Connection error", shadowOf(dialog).getTitle());
		assertEquals("The data could not be loaded.", shadowOf(dialog).getMessage());
		assertEquals("Close", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertEquals("Retry", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

		// The service is restarted before Retry is clicked, so the resent request succeeds and
		// fills four satellite rows.
		SatelliteWebService.start();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ListView satellites = (ListView) app.activity.findViewById(R.id.satellite_ListView);
		App.waitFor("the satellites", () -> satellites.getAdapter() != null);
		assertEquals(4, satellites.getAdapter().getCount());

		// After the first activity is left, a second one is built. Its failure must show a new
		// dialog bound to the new activity, not to the destroyed one.
		app.leave();
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		SatelliteWebService.stop();
		again.onOptionsItemSelected(new RoboMenuItem(R.id.Satellite_SettingItem));
		// The wait needs a dialog other than the first one, because until then the latest dialog
		// is still the old one.
		App.waitFor("the error dialog of the app opened again", () -> ShadowAlertDialog.getLatestAlertDialog() != dialog);
		// The dialog's context wraps an activity, so its base context tells which activity showed
		// it.
		assertSame(again, ((ContextWrapper) ShadowAlertDialog.getLatestAlertDialog().getContext()).getBaseContext());
	}

	@Test
	public void rotationRebuildsTheBannerAndKeepsTheLayoutWhole() {
		RelativeLayout container = (RelativeLayout) app.activity.findViewById(R.id.rlContainer);
		View search = container.getChildAt(0), banner = container.getChildAt(1), pager = container.getChildAt(2);
		Configuration landscape = new Configuration(app.activity.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// The asserts require the activity to handle rotation itself. The instance, the search box
		// at index 0 and the pager at index 2 stay. Only index 1 is replaced, by a new AdView with
		// the Banner id.
		app.controller.configurationChange(landscape);

		assertSame(app.activity, app.controller.get());
		assertEquals(3, container.getChildCount());
		assertSame(search, container.getChildAt(0));
		assertTrue(container.getChildAt(1) instanceof AdView);
		assertNotSame(banner, container.getChildAt(1));
		assertEquals(R.id.Banner, container.getChildAt(1).getId());
		assertSame(pager, container.getChildAt(2));
		// Once layout has run, the pager must start exactly at the new banner's bottom and have a
		// non-zero height.
		App.waitFor("the layout", () -> pager.getTop() == container.getChildAt(1).getBottom() && pager.getHeight() > 0);
	}

	@Test
	public void enteringASenderOrSatelliteDetailSendsItsAnalyticsEvent() {
		openSenderDetail();
		// The failure message holds all Analytics logs, so a miss shows what was sent. The action
		// carries the entry's id: 1 for the first sender here, and 12 for the second satellite
		// below. These match the ids the favourite tests store.
		assertTrue(String.valueOf(ShadowLog.getLogsForTag("Analytics")), ShadowLog.getLogsForTag("Analytics").stream()
				.anyMatch(log -> log.msg.contains("category=SenderTracking") && log.msg.contains("action=entering 1")));
		app.menu(R.id.Satellite_SettingItem);
		ListView satellites = (ListView) app.activity.findViewById(R.id.satellite_ListView);
		App.waitFor("the satellites", () -> satellites.getAdapter() != null);
		App.tap(satellites, 1);
		App.waitFor("the satellite detail", () -> Channels_ViewPager.GetInstance().getCurrentItem() == 3);
		assertTrue(ShadowLog.getLogsForTag("Analytics").stream()
				.anyMatch(log -> log.msg.contains("category=SatelliteTracking") && log.msg.contains("action=entering 12")));
	}

	@Test
	public void pageFragmentListsThePagesAndATapOpensTheImprintPage() {
		PageFragment pages = PageFragment.GetInstance();
		// No menu shows PageFragment, so it is attached to the root container. The transaction
		// runs at once, so getView is non-null before LoadData.
		app.activity.getSupportFragmentManager().beginTransaction().add(R.id.rlContainer, pages).commit();
		app.activity.getSupportFragmentManager().executePendingTransactions();
		pages.LoadData();
		ListView list = (ListView) pages.getView().findViewById(R.id.Pages_ListView);
		App.waitFor("the pages", () -> list.getAdapter() != null);
		assertEquals(Arrays.asList("Imprint/Contact", "About"), App.rows(list, R.id.Title_Page_TextView));

		App.tap(list, 1);
		App.waitFor("the imprint page", () -> Channels_ViewPager.GetInstance().getCurrentItem() == 4);
		// The second page, About, opens the imprint page with the argument "2", while the imprint
		// menu item loads page 1.
		assertEquals("2", app.activity.getImprintContactArg());
	}
}
