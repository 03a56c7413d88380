/*
 * A ViewPager that ignores swipe gestures, so pages change only through GoTo and Back. GoTo
 * records each visited page index in a stack and shows or hides the activity's search item. It
 * then starts the target fragment's data load, sets the action bar title, and switches the page
 * either at once or from the load's completion callback. The static Instance exposes the most
 * recently constructed pager. setParent must be called before GoTo, Back or
 * switchToSatelliteDetails, because those cast the stored activity to MainActivity.
 */
package net.alvitix.object;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.loopj.android.http.RequestParams;

import java.util.Stack;

import net.desi24.portugalsatellite.R;
import net.lantevo.GApplication;
import net.lantevo.MainActivity;
import net.lantevo.adapter.PagerAdapter;
import net.lantevo.fragment.ChannelDetailFragment;
import net.lantevo.fragment.ChannelDetail_Favorite_Fragment;
import net.lantevo.fragment.MainFragment;
import net.lantevo.fragment.SatelliteDetailChannelFragment;
import net.lantevo.fragment.SatelliteFragment;
import net.lantevo.service.LanguageService;
import net.lantevo.service.SatelliteService;

public class Channels_ViewPager extends ViewPager {

	private FragmentActivity				mActivity;
	/**
	 * Each constructor overwrites this, so GetInstance returns null until a pager exists and
	 * afterwards returns the latest one.
	 */
	private static Channels_ViewPager		Instance	= null;

	/**
	 * Both constructors seed signStack with MAIN_CHANNEL as the base entry that Back can return
	 * to.
	 */
	public Channels_ViewPager(Context context) {
		super(context);

		// Keeping an initial view
		signStack.push(PagerAdapter.MAIN_CHANNEL);

		Instance = this;
	}

	public Channels_ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Keeping an initial view
		signStack.push(PagerAdapter.MAIN_CHANNEL);

		Instance = this;
	}

	public static Channels_ViewPager GetInstance() {
		return Instance;
	}

	/**
	 * Returning false here and in onTouchEvent means drags never move pages; only setCurrentItem
	 * calls do.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Never allow swiping to switch between pages
		return false;
	}

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouchEvent(MotionEvent event) {
		// Never allow swiping to switch between pages
		return false;
	}

	/**
	 * The top entry is the current page index; GoTo pushes onto it and clears it whenever
	 * MAIN_CHANNEL is opened.
	 */
	private Stack<Integer>	signStack	= new Stack<Integer>();

	public void setParent(FragmentActivity mainActivity) {
		mActivity = mainActivity;
	}

	/**
	 * Pops the current index and the previous one, then GoTo pushes the previous one again. For
	 * example, [MAIN_CHANNEL, SATELLITE, SATELLITE_DETAIL] becomes [MAIN_CHANNEL, SATELLITE]. With
	 * fewer than two entries, pop throws EmptyStackException, which is caught here, and no page
	 * change happens.
	 */
	public void Back() {
		// get the index of previous item
		try {
			signStack.pop();
			int preIndex = signStack.pop();
			GoTo(preIndex);
		} catch (Exception e) {

		}

	}

	/**
	 * The page changes only in onCompleted, so the detail page appears after its data has loaded.
	 */
	public void switchToDetailChannel(final int index) {
		ChannelDetailFragment.GetInstance().LoadData(null, new SatelliteService.WaitingForLoadData() {

			@Override
			public void onCompleted() {
				/*******
				 * Switching page
				 *******/
				setCurrentItem(index);
			}
		});
	}

	public void switchToSatelliteDetails(final int index) {
		// get the ID of Satellite
		RequestParams params = new RequestParams();
		// The satellite id comes from the activity; it is sent as the id_sat request parameter and
		// also passed to the tracker.
		String idSat = ((MainActivity) mActivity).getSatelliteDetailArg();

		params.put("id_sat", idSat);

		GApplication.setTracker("SatelliteTracking", "entering " + idSat, "SatelliteTracking");

		SatelliteDetailChannelFragment.GetInstance().LoadData(params, new SatelliteService.WaitingForLoadData() {

			@Override
			public void onCompleted() {
				/*******
				 * Switching page
				 *******/
				setCurrentItem(index);
			}
		});

	}

	/**
	 * Unlike the other detail switches, this one only loads data; the page itself is set at the
	 * end of GoTo.
	 */
	public void switchToFavoriteSenderDetail(int index) {
		ChannelDetail_Favorite_Fragment.GetInstance().LoadData();
	}

	public void switchToFavoriteSatelliteDetail(int index) {

	}

	public void GoTo(int index) {
		// when the first screen is shown, remove all of previous page
		// signals in stack
		if (index == PagerAdapter.MAIN_CHANNEL) {
			// Opening the main page drops all history, so it becomes the only base entry.
			signStack.clear();
		}

		signStack.push(index);

		// The search item is visible only on MAIN_CHANNEL and SATELLITE.
		if (index != PagerAdapter.MAIN_CHANNEL && index != PagerAdapter.SATELLITE) {
			// hide btnSearch in case of not needed
			((MainActivity) mActivity).HideSearchMenuItem();
		} else {
			((MainActivity) mActivity).ShowSearchMenuItem();
		}

		// Data loading
		switch (index) {
		case PagerAdapter.MAIN_CHANNEL: {
			((MainActivity) mActivity).ShowWaitingDialog();
			/** Admob is not checked here **/
			MainFragment.GetInstance().LoadData(null);

			break;
		}
		case PagerAdapter.DETAIL_CHANNEL: {
			// When checkingAdmob returns true, no switch is made here, but the index stays on the
			// stack and the title is still updated below.
			if (((MainActivity) mActivity).checkingAdmob(index, this)) {
				/** Admob is shown **/
			} else {
				/*******
				 * Switching page
				 *******/
				switchToDetailChannel(index);
			}
			break;
		}
		case PagerAdapter.SATELLITE: {
			((MainActivity) mActivity).ShowWaitingDialog();
			/** Admob is not checked here **/
			SatelliteFragment.GetInstance().LoadData(null);

			break;
		}

		case PagerAdapter.SATELLITE_DETAIL: {
			if (((MainActivity) mActivity).checkingAdmob(index, this)) {
				/** Admob is shown **/
			} else {
				/*******
				 * Switching page
				 *******/
				switchToSatelliteDetails(index);
			}
			break;
		}
		case PagerAdapter.FAVORITE_SENDER_DETAIL: {
			if (((MainActivity) mActivity).checkingAdmob(index, this)) {
				/** Admob is shown **/
			} else {
				/*******
				 * Switching page
				 *******/
				switchToFavoriteSenderDetail(index);
			}
			break;
		}
		case PagerAdapter.FAVORITE_SATELLITE_DETAIL: {
			if (((MainActivity) mActivity).checkingAdmob(index, this)) {
				/** Admob is shown **/
			} else {
				/*******
				 * Switching page
				 *******/
				switchToFavoriteSatelliteDetail(index);
			}
			break;
		}

		default:
			break;
		}
		// The title is set right away, before any asynchronous load has completed.
		CorrectTitle(index);

		// DETAIL_CHANNEL and SATELLITE_DETAIL are absent from this list because their page change
		// happens in the load callbacks.
		if (index == PagerAdapter.IMPRINT_CONTACT || index == PagerAdapter.SAT_FINDER || index == PagerAdapter.FAVORITE || index == PagerAdapter.FAVORITE_SENDER_DETAIL || index == PagerAdapter.FAVORITE_SATELLITE_DETAIL || index == PagerAdapter.MAIN_CHANNEL || index == PagerAdapter.SATELLITE)
			setCurrentItem(index);
	}

	/**
	 * Correct Title of Action Bar
	 */
	private void CorrectTitle(int index) {
		LanguageService service = LanguageService.getInstance(mActivity);
		// This placeholder remains the title for any index that has no case below.
		String title = "Wrong";
		switch (index) {
		case PagerAdapter.MAIN_CHANNEL: {
			title = getResources().getString(R.string.app_name);
			break;
		}
		case PagerAdapter.DETAIL_CHANNEL:
		case PagerAdapter.FAVORITE_SENDER_DETAIL: {
			title = getResources().getString(R.string.app_name);
			break;
		}
		case PagerAdapter.SATELLITE: {
			title = service.getSatellite();
			break;
		}

		case PagerAdapter.SATELLITE_DETAIL:
		case PagerAdapter.FAVORITE_SATELLITE_DETAIL: {
			title = service.getSatellite_Detail();
			break;
		}
		case PagerAdapter.IMPRINT_CONTACT: {
			title = service.getImprintContact();
			break;
		}
		case PagerAdapter.SAT_FINDER: {
			title = service.getSatFinder();
			break;
		}
		case PagerAdapter.FAVORITE: {
			title = service.getMyFavorite();
			break;
		}

		default:
			break;
		}
		mActivity.getActionBar().setTitle(title);
	}
}
