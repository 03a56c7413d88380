/*
 * Runs the app's single screen: a custom pager whose pages are fragments, an action bar with a
 * menu and a two-entry language spinner, a search box that slides down from the top, a banner ad
 * and an interstitial ad. Navigation goes through GoTo, which first stores a string argument in
 * the field picked by FRAGMENT_ARG and then switches the pager; fragments read those fields back
 * through the getters. The search box height is measured after layout and then drives the slide
 * animations of the box, the banner and the pager. checkingAdmob counts navigations in the shared
 * SatelliteService, and when it shows an interstitial it remembers the target page so the ad's
 * close callback can finish the switch.
 */
package net.lantevo;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.desi24.portugalsatellite.R;
import net.alvitix.object.Channels_ViewPager;
import net.alvitix.object.TransparentProgressDialog;
import net.lantevo.adapter.ComboCountry_Adapter;
import net.lantevo.adapter.PagerAdapter;
import net.lantevo.fragment.ChannelDetailFragment;
import net.lantevo.fragment.ChannelDetail_Favorite_Fragment;
import net.lantevo.fragment.MainFragment;
import net.lantevo.fragment.SatelliteDetailChannelFragment;
import net.lantevo.fragment.SatelliteDetailChannel_FavoriteFragment;
import net.lantevo.fragment.SatelliteFragment;
import net.lantevo.service.ConstantService;
import net.lantevo.service.LanguageService;
import net.lantevo.service.SatelliteService;
import net.lantevo.service.SatelliteUtils;

@SuppressLint("NewApi")
public class MainActivity extends FragmentActivity implements View.OnClickListener, TextView.OnEditorActionListener {
	/**
	 * Selects which argument field GoTo(int, FRAGMENT_ARG, String) overwrites before it switches
	 * page.
	 */
	public enum FRAGMENT_ARG {	MAIN, CHANNEL_DETAIL, SATELITE, SATELITE_DETAIL,IMPRINT_CONTACT_DETAIL,SATELITE_FAVORITE,SENDER_FAVORITE	}
	
	/**
	 * Application context set in onCreate and returned by GetContextInstance; it is null until the
	 * first onCreate has run.
	 */
	private static Context Instance;
	/**
	 * Measured height of the search box in pixels. It stays zero until the first global layout
	 * after GetAnimationValues, so showing the box before then moves nothing.
	 */
	private int Search_Tool_Box_Height;

	private Channels_ViewPager Container_ViewPager;
	private LinearLayout SearchToolBox_LinerLayout;
	private AdView adView;
	private AdRequest adRequest;
	
	private TransparentProgressDialog waitingDialog;
	private ImageButton SearchButton;
	private TextView TextSearch;
	
	private Menu Satellite_Menu;

	private Spinner ComboCountry_ActionBar;
	
	private String TextTitle_String;
	private int ImageTitle_IntSource;
	/**
	 * Per-page arguments written by GoTo and read by fragments through the getters. Only Main_Arg
	 * has a start value ("2"); the others are null until set.
	 */
	private String Main_Arg, Channel_Detail_Arg, Satelite_Arg, Satelite_Detail_Arg,ImprintContact_Arg,Satellite_Favorite_Arg,Sender_Favorite_Arg;
	
	private InterstitialAd interstitialAd;
	/**
	 * -1 means no page switch is waiting for the interstitial to close. checkingAdmob sets it
	 * together with channels_ViewPager.
	 */
	private int pageIndexAfterInterstitialAd = -1;
	private Channels_ViewPager channels_ViewPager = null;
	SatelliteService service;
	/**
	 * Set by the first back press on the main page and cleared by a delayed task 2000 ms later. A
	 * second press inside that window exits.
	 */
	Boolean doubleBackToExitPressedOnce=false;
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		
		// Builds and loads a new smart banner for the new configuration before the base handler
		// runs.
		reFreshAdmob();
		
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);		
		
		// When SatelliteService reports no connection, an alert is shown whose only button
		// finishes the activity and ends the process. onCreate still goes on to set up the rest of
		// the screen behind the alert.
		if(SatelliteService.getInstance(MainActivity.this).isOnline(MainActivity.this) == false){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
		    builder.setTitle("Network Error");
		    builder.setMessage("Your device isn't connect to internet. Please connect to internet and come back.");
		    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int id) {
		        	finish();
		        	System.exit(0);
		        }
		    });
		    AlertDialog dialog = builder.create();
		    dialog.show();
		}
				
		this.Main_Arg = "2";
		
		service = SatelliteService.getInstance(MainActivity.this);
		
		
		SearchToolBox_LinerLayout =  (LinearLayout)findViewById(R.id.search_tool_box);
		this.Container_ViewPager = (Channels_ViewPager) findViewById(R.id.container);
		TextSearch = (TextView)findViewById(R.id.Text_Search);
		TextSearch.setOnEditorActionListener(this);
		SearchButton = (ImageButton) findViewById(R.id.Search_Button);
		SearchButton.setOnClickListener(this);
		
		PagerAdapter Container_ViewPager_Adapter = new PagerAdapter(this.getSupportFragmentManager());
		Container_ViewPager.setAdapter(Container_ViewPager_Adapter);
		Container_ViewPager.setParent(MainActivity.this);

		// Order matters here. The search box views must be found before GetAnimationValues and
		// CorrectSearchSize use them, and the action bar is configured before LoadData sets its
		// title and icon.
		GetAnimationValues();
		ConfigActionBar();
		MakeSettingItemShowUp();
		this.CorrectSearchSize();
		this.LoadData();

		waitingDialog = new TransparentProgressDialog(MainActivity.this,R.drawable.loading);
		Instance = getApplicationContext();
		// createInterstitialAd sets adRequest through requestNewInterstitial, so requestAdmob on
		// the next line reuses that request instead of building one.
		createInterstitialAd();
	    requestAdmob();
	}
	

	
	/**
	 * On tablets, doubles the height given in the search box's layout params (for example 48 px
	 * becomes 96 px), sets 10 px top and bottom padding and sets 20 sp text. The height listener
	 * registered earlier fires at the next layout, after this change, so Search_Tool_Box_Height
	 * includes the doubling.
	 */
	private void CorrectSearchSize(){
		if(SatelliteUtils.isTablet(getApplicationContext())==true){
			ViewGroup.LayoutParams params = SearchToolBox_LinerLayout.getLayoutParams();
			
			params.height = params.height*2;
			SearchToolBox_LinerLayout.setLayoutParams(params);
			SearchToolBox_LinerLayout.setPadding(SearchToolBox_LinerLayout.getPaddingLeft(), 10, SearchToolBox_LinerLayout.getPaddingRight(), 10);
			TextSearch.setTextSize(20);
			
		}
	}
	
	/**
	 * Called on navigation with the target page and the pager; it returns true only when an
	 * interstitial was shown, and then onAdClosed performs the page switch. The counter is
	 * incremented on every call, even right after a reset. An ad becomes eligible once the count
	 * reaches ADMOB_INTERVAL + 1 (4 for an interval of 3), and a count of -1 also qualifies.
	 */
	public boolean checkingAdmob(int pageIndex, Channels_ViewPager cvp) {
		boolean bRet = false;	
		if(service.getAdmobCount() >= ConstantService.ADMOB_INTERVAL.intValue()+1 || service.getAdmobCount() == -1) {
			
			// While the interstitial is still loading, nothing is shown and the count is not
			// reset, so later calls keep qualifying.
			if (interstitialAd.isLoaded()) {
				pageIndexAfterInterstitialAd = pageIndex;
				channels_ViewPager = cvp;
				interstitialAd.show();
				service.resetAdmobCount();
				bRet = true;
			}
		}
		service.IncreaseAdmobCount();
		return bRet;
	}

	private void createInterstitialAd() {
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.Admob_Initial_ID));

		// Loading starts before the listener is attached, so a load that finishes early does not
		// go through onAdLoaded here.
		requestNewInterstitial();

		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				super.onAdClosed();

				// Preloads the next interstitial as soon as this one closes, so later
				// checkingAdmob calls can find it loaded.
				requestNewInterstitial();

				// Returns early when no page switch was deferred.
				if(channels_ViewPager == null || pageIndexAfterInterstitialAd == -1)
					return;

				// Only the four detail pages have a deferred switch; any other index does nothing.
				switch (pageIndexAfterInterstitialAd) {
					case PagerAdapter.DETAIL_CHANNEL:
						channels_ViewPager.switchToDetailChannel(pageIndexAfterInterstitialAd);
						break;
					case PagerAdapter.SATELLITE_DETAIL:
						channels_ViewPager.switchToSatelliteDetails(pageIndexAfterInterstitialAd);
						break;
					case PagerAdapter.FAVORITE_SENDER_DETAIL:
						channels_ViewPager.switchToFavoriteSenderDetail(pageIndexAfterInterstitialAd);
						break;
					case PagerAdapter.FAVORITE_SATELLITE_DETAIL:
						channels_ViewPager.switchToFavoriteSatelliteDetail(pageIndexAfterInterstitialAd);
						break;
				}


			}

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();

			}
		});
	}

	/**
	 * Keeps the container's first and third children, removes all views and puts a newly built
	 * banner between them, so the three-child order stays the same.
	 */
	private void reFreshAdmob() {
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.rlContainer);
		View firstChild = rl.getChildAt(0);
		View lastChild = rl.getChildAt(2);
		rl.removeAllViews();

		// Releases the old banner before the field is reassigned.
		adView.destroy();
		adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId(getString(R.string.Admob_ID));
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);


		adView.setLayoutParams(layoutParams);


		// Reuses the layout's banner id so later findViewById calls, and any layout rules that
		// name that id, still resolve to the new view.
		adView.setId(R.id.Banner);


		adView.loadAd(new AdRequest.Builder().build());

		rl.addView(firstChild);
		rl.addView(adView);
		rl.addView(lastChild);

	}
	/**
	 * Binds adView to the banner declared in the layout and loads it. It builds a request only
	 * when adRequest is still null.
	 */
	private void requestAdmob() {
		adView = (AdView) findViewById(R.id.Banner);
		if(adRequest == null) {
			adRequest = new AdRequest.Builder().build();
		}
		adView.loadAd(adRequest);
		
		
	}
	
	/**
	 * Returns the stored application context, or null if no MainActivity has been created yet in
	 * this process.
	 */
	public static Context GetContextInstance(){
		return Instance;
	}
	
	/**
	 * Shows the progress dialog and starts a background thread that dismisses it after 10 seconds
	 * if it is still showing. This caps how long the dialog stays up; DismisWaitingDialog can
	 * close it earlier.
	 */
	public void ShowWaitingDialog(){
		waitingDialog.show();
		Runnable autoClose = new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(10000);
					if(waitingDialog.isShowing())
						waitingDialog.dismiss();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		};
		
		Thread autoClose_Thread = new Thread(autoClose);
		autoClose_Thread.start();
	}
	
	public void DismisWaitingDialog(){
		waitingDialog.dismiss();
	}
	
	public boolean WaitingDialogIsShowing(){
		return waitingDialog.isShowing();
	}
	
	/**
	 * Makes the search box visible so it takes part in layout. On the next global layout it
	 * records the box height, unregisters itself and hides the box with GONE. The API check picks
	 * the removal method: removeGlobalOnLayoutListener below Jelly Bean and
	 * removeOnGlobalLayoutListener from Jelly Bean on.
	 */
	@SuppressLint("NewApi")
	private void GetAnimationValues()
	{
		SearchToolBox_LinerLayout.setVisibility(View.VISIBLE);
		SearchToolBox_LinerLayout.getViewTreeObserver().addOnGlobalLayoutListener(
			    new ViewTreeObserver.OnGlobalLayoutListener(){
			        @Override public void onGlobalLayout(){
			        	Search_Tool_Box_Height = SearchToolBox_LinerLayout.getHeight() ;
	    				if(Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN){
	    				    SearchToolBox_LinerLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	    				} else {
	    				    @SuppressWarnings("deprecation")
							ViewTreeObserver o = SearchToolBox_LinerLayout.getViewTreeObserver();
	    					o.removeOnGlobalLayoutListener(this);
	    				}
	    				SearchToolBox_LinerLayout.setVisibility(View.GONE);
	    				
			        }});
	}
	
	/**
	 * Assumes the theme provides an action bar; getActionBar() returns null otherwise and the next
	 * line throws. The background is set to a fixed colour.
	 */
	private void ConfigActionBar(){
		final ActionBar bar = getActionBar();
	    bar.setDisplayShowHomeEnabled(true);
	    bar.setDisplayShowTitleEnabled(true);
	    bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#058D99")));
	}
	
	/**
	 * Uses reflection to set ViewConfiguration's private sHasPermanentMenuKey flag to false, so
	 * the framework treats the device as having no hardware menu key and shows the overflow menu
	 * in the action bar. Any failure, such as the field not existing, is only logged.
	 */
	private void MakeSettingItemShowUp(){
		try {
	        ViewConfiguration config = ViewConfiguration.get(this);
	        Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
	        if(menuKeyField != null) {
	        	menuKeyField.setAccessible(true);
	            menuKeyField.setBoolean(config, false);
	        }
	    } catch (Exception ex) {
	    	ex.printStackTrace();
	    }
	}
	
	private void LoadData(){
	    SetActionBarValues(getString(R.string.app_name), R.drawable.ic_launcher);
	}
	
	/**
	 * Stores the title and icon so UpdateActionBar can apply them.
	 */
	private void SetActionBarValues(String TextTitle, int ImageTitle){
		this.TextTitle_String = TextTitle;
		this.ImageTitle_IntSource = ImageTitle;
		UpdateActionBar();
	}
	
	private void UpdateActionBar(){
		final ActionBar bar = getActionBar();
		
		bar.setTitle(TextTitle_String);
		bar.setIcon(ImageTitle_IntSource);
	}
	
	public String getImprintContactArg(){
		return this.ImprintContact_Arg;
	}
	
	public String getMainArg(){
		return this.Main_Arg;
	}
	
	public String getChannelDetailArg(){
		return this.Channel_Detail_Arg;
	}
	
	public String getSatelliteArg(){
		return this.Satelite_Arg;
	}
	
	public String getSatelliteDetailArg(){
		return this.Satelite_Detail_Arg;
	}
	
	public String getSatelliteFavoriteArg(){
		return this.Satellite_Favorite_Arg;
	}
	
	/**
	 * Clears the argument to an empty string, not null.
	 */
	public void ResetSatelliteFavoriteArg(){
		this.Satellite_Favorite_Arg = "";
	}
	
	public String getSenderFavoriteArg(){
		return this.Sender_Favorite_Arg;
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		// Kept so later code can find, retitle or toggle items. ShowSearchMenuItem,
		// HideSearchMenuItem and onChangeLanguage need this to have run first.
		this.Satellite_Menu = menu;
		
		MenuItem item = menu.findItem(R.id.comboCountry_SettingItem);
		
		ComboCountry_ActionBar = (Spinner) item.getActionView();
		ComboCountry_ActionBar.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the default language and any other position is the custom one.
				// This matches the two entries SetDataForComboCountry adds, in that order.
				if(position == 0){
					MainActivity.this.onChangeLanguage(LanguageService.LANGUAGE.Default);
				}else{
					MainActivity.this.onChangeLanguage(LanguageService.LANGUAGE.Custom);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
			
		});
		
		SetDataForComboCountry();
		return true;
	}
	
	private void SetDataForComboCountry(){
		LanguageService langService = LanguageService.getInstance(MainActivity.this);
		List<String> spinnerArray =  new ArrayList<String>();
		spinnerArray.add(langService.getDefaultName());
		spinnerArray.add(langService.getCustomName());
		
		
		ComboCountry_Adapter adapter = new ComboCountry_Adapter(this, 0, spinnerArray);			
		ComboCountry_ActionBar.setAdapter(adapter);
	}

	/**
	 * Every branch falls through to the superclass, so it decides the return value; ids not listed
	 * here are handled only by the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.TVChannel_SettingItem) {
			this.onTVChannelSettingItemClick();
		}
		else if(id == R.id.Search_SettingItem){
			this.onSearchSettingItemClick();
		}
		else if(id == R.id.ImprintContact_SettingItem){
			this.onImprintContactSettingItemClick();
		}
		else if(id == R.id.MyFavorite_SettingItem){
			this.onFavoriteSettingItemClick();
		}
		else if(id == R.id.Satellite_SettingItem){
			this.onSatelliteSettingItemClick();
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	private void onFavoriteSettingItemClick() {
		Container_ViewPager.GoTo(PagerAdapter.FAVORITE);
	}

	private void onSatFinderSettingItemClick() {
		Container_ViewPager.GoTo(PagerAdapter.SAT_FINDER);		
	}

	private void onImprintContactSettingItemClick() {
		Container_ViewPager.GoTo(PagerAdapter.IMPRINT_CONTACT);		
	}

	private void onTVChannelSettingItemClick() {
		Container_ViewPager.GoTo(PagerAdapter.MAIN_CHANNEL);
	}
	
	/**
	 * Toggles the search box, which counts as hidden when it is GONE or slid above the top (y <
	 * 0). Hiding it also clears any search on the main-channel or satellite page, the only two
	 * pages that search.
	 */
	private void onSearchSettingItemClick(){
		if(SearchToolBox_LinerLayout.getVisibility() == View.GONE || SearchToolBox_LinerLayout.getY()<0)
			showSearchToolBox();
		else
		{
			hideSearchToolBox();
			if(Container_ViewPager.getCurrentItem() == PagerAdapter.MAIN_CHANNEL)
				MainFragment.GetInstance().RemoveSearch();
			if(Container_ViewPager.getCurrentItem() == PagerAdapter.SATELLITE)
				SatelliteFragment.GetInstance().RemoveSearch();
		}		
	}
	
	private void onSatelliteSettingItemClick(){
		Container_ViewPager.GoTo(PagerAdapter.SATELLITE);
	}
	
	/**
	 * Moves the banner and pager back to rest and slides the box up by its measured height. The
	 * box stays VISIBLE, which is why onSearchSettingItemClick also checks its y.
	 */
	public void hideSearchToolBox(){
		adView.animate().translationY(0);
		Container_ViewPager.animate().translationY(0);	
		SearchToolBox_LinerLayout.animate().translationY(-Search_Tool_Box_Height);
	}
	
	/**
	 * Pushes the banner and pager down by the box height, places the box one height above its slot
	 * and animates it to 0, so it slides in from the top. With a 96 px box, the pager moves down
	 * 96 while the box travels from -96 to 0.
	 */
	public void showSearchToolBox(){
		adView.animate().translationY(Search_Tool_Box_Height);
		Container_ViewPager.animate().translationY(Search_Tool_Box_Height);		
		
		SearchToolBox_LinerLayout.setVisibility(View.VISIBLE);
		SearchToolBox_LinerLayout.setY(-Search_Tool_Box_Height);
		SearchToolBox_LinerLayout.animate().translationY(0);
		
		
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// Measures the box again after each start and resume. Because the measurement ends with
		// GONE, an open search box is hidden again when the activity returns.
		GetAnimationValues();
	}
	
	@Override
	public void onStart(){
		super.onStart();
		GetAnimationValues();
	}
	
	@Override
	protected void onStop(){
		super.onStop();
	}
	
	@Override
	protected void onDestroy(){
		// Releases the banner before the base teardown.
		adView.destroy();
		super.onDestroy();
	}
	
	/**
	 * On any page other than the main channel list, Back steps back in the pager. On the main
	 * page, the first press shows the exit message and arms the flag for 2 s, and only a second
	 * press within that window performs the default back action.
	 */
	@Override
	public void onBackPressed() {
		if(Container_ViewPager.getCurrentItem() != PagerAdapter.MAIN_CHANNEL)
			Container_ViewPager.Back();
		else
		{
			
			if (doubleBackToExitPressedOnce) {
				super.onBackPressed();
				
				return;
			}

			this.doubleBackToExitPressedOnce = true;
			Toast.makeText(this,LanguageService.getInstance(MainActivity.this).getExit_Message(), Toast.LENGTH_SHORT).show();

			// The Handler is created on the main thread, so the flag is reset there.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					doubleBackToExitPressedOnce=false;                       
				}
			}, 2000);
			
		}
	}
	
	public void GoBack(){
		Container_ViewPager.Back();
	}
	
	public void GoTo(int pageIndex){
		Container_ViewPager.GoTo(pageIndex);
	}
	
	/**
	 * Exactly one field, picked by fragment, is overwritten before the pager moves, so the
	 * destination page can read its argument through the matching getter. A null fragment stores
	 * nothing and only switches page.
	 */
	public void GoTo(int pageIndex, FRAGMENT_ARG fragment, String arg){
		if(fragment == FRAGMENT_ARG.MAIN)
			this.Main_Arg = arg;
		if(fragment == FRAGMENT_ARG.CHANNEL_DETAIL)
			this.Channel_Detail_Arg = arg;
		if(fragment == FRAGMENT_ARG.SATELITE)
			this.Satelite_Arg = arg;
		if(fragment == FRAGMENT_ARG.SATELITE_DETAIL)
			this.Satelite_Detail_Arg = arg;
		if(fragment == FRAGMENT_ARG.IMPRINT_CONTACT_DETAIL)
			this.ImprintContact_Arg = arg;
		if(fragment == FRAGMENT_ARG.SATELITE_FAVORITE)
			this.Satellite_Favorite_Arg = arg;
		if(fragment == FRAGMENT_ARG.SENDER_FAVORITE)
			this.Sender_Favorite_Arg = arg;
		
		Container_ViewPager.GoTo(pageIndex);
	}
	
	/**
	 * Pages call this and HideSearchMenuItem to toggle the search item; in both methods an open
	 * search box is slid away first.
	 */
	public void ShowSearchMenuItem(){
		if(SearchToolBox_LinerLayout.getVisibility() == View.VISIBLE)
			hideSearchToolBox();
		
		Satellite_Menu.findItem(R.id.Search_SettingItem).setVisible(true);
	}
	
	public void HideSearchMenuItem(){
		if(SearchToolBox_LinerLayout.getVisibility() == View.VISIBLE)
			hideSearchToolBox();
		
		Satellite_Menu.findItem(R.id.Search_SettingItem).setVisible(false);		
	}
	
	/*
	 * Change the language and refresh the menu titles and the title of the current page
	 * */
	private void onChangeLanguage(LanguageService.LANGUAGE lang){
		LanguageService langService = LanguageService.getInstance(MainActivity.this);
		langService.SetLanguage(lang);
		
		// All five lookups assume the menu exists. This holds here because the method runs from
		// the spinner, which is only created in onCreateOptionsMenu.
		MenuItem Search_MenuItem = Satellite_Menu.findItem(R.id.Search_SettingItem);
		MenuItem TVChannel_MenuItem = Satellite_Menu.findItem(R.id.TVChannel_SettingItem);
		MenuItem MyFavorite_MenuItem = Satellite_Menu.findItem(R.id.MyFavorite_SettingItem);
		MenuItem ImprintContact_MenuItem = Satellite_Menu.findItem(R.id.ImprintContact_SettingItem);
		MenuItem Satellite_MenuItem = Satellite_Menu.findItem(R.id.Satellite_SettingItem);
				
		
		Search_MenuItem.setTitle(langService.getSearch());
		TVChannel_MenuItem.setTitle(langService.getTVChannel());
		MyFavorite_MenuItem.setTitle(langService.getMyFavorite());
		ImprintContact_MenuItem.setTitle(langService.getImprintContact());
		Satellite_MenuItem.setTitle(langService.getSatellite());
		
		// The main-channel and channel-detail pages use the fixed app name. Detail pages also ask
		// their fragment singleton to translate its own text again. An index outside the known
		// pages sets the literal title "Wrong".
		String correctTitle = "";
		switch (Container_ViewPager.getCurrentItem()) {
		case PagerAdapter.MAIN_CHANNEL:
			correctTitle = this.getResources().getString(R.string.app_name);
			break;
		case PagerAdapter.DETAIL_CHANNEL:
			correctTitle = this.getResources().getString(R.string.app_name);
			ChannelDetailFragment.GetInstance().CorrectLanguage();
			break;			
		case PagerAdapter.SATELLITE:
			correctTitle = langService.getSatellite();			
			break;
		case PagerAdapter.SATELLITE_DETAIL:
			correctTitle = langService.getSatellite_Detail();
			SatelliteDetailChannelFragment.GetInstance().CorrectLanguage();
			break;
		case PagerAdapter.IMPRINT_CONTACT:
			correctTitle = langService.getImprintContact();
			break;
		case PagerAdapter.SAT_FINDER:
			correctTitle = langService.getSatFinder();
			break;
		case PagerAdapter.FAVORITE:
			correctTitle = langService.getMyFavorite();
			break;
		case PagerAdapter.FAVORITE_SENDER_DETAIL:
			correctTitle = this.getResources().getString(R.string.app_name);
			ChannelDetail_Favorite_Fragment.GetInstance().CorrectLanguage();
			break;
		case PagerAdapter.FAVORITE_SATELLITE_DETAIL:
			correctTitle = langService.getSatellite_Detail();
			SatelliteDetailChannel_FavoriteFragment.GetInstance().CorrectLanguage();
			break;
		default:
			correctTitle = "Wrong";
			break;
			
		}
		this.getActionBar().setTitle(correctTitle);
	}
	
	@Override
	public void onClick(View v) {
		// Only the search button registers this listener.
		if(v == SearchButton){
			this.onButtonSearchClick();
		}
		
	}

	
	/**
	 * Sends the box text to the current page's fragment; only the main-channel and satellite pages
	 * search, and other pages ignore it. An empty box passes an empty string.
	 */
	private void onButtonSearchClick(){
		String strSearch = TextSearch.getText().toString();
		if(Container_ViewPager.getCurrentItem() == PagerAdapter.MAIN_CHANNEL)
			MainFragment.GetInstance().Search(strSearch);
		if(Container_ViewPager.getCurrentItem() == PagerAdapter.SATELLITE)
			SatelliteFragment.GetInstance().Search(strSearch);
	}
	
	/**
	 * Replaces the shared adRequest each time, so a later requestAdmob call reuses the request
	 * built most recently.
	 */
	public void requestNewInterstitial() {		
		adRequest = new AdRequest.Builder().build();	    	    
		interstitialAd.loadAd(adRequest);
	}

	@Override
	public boolean onEditorAction(TextView v, int id, KeyEvent event) {
		boolean bRet = false;
        // Handles only the keyboard's search action. Returning false for other actions lets the
        // default editor handling run.
        if (id == EditorInfo.IME_ACTION_SEARCH) {
        	onButtonSearchClick();
            bRet = true;
        }
		return bRet;
	}
	
}
