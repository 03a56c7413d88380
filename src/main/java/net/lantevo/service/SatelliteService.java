/*
 * Shared service that keeps the favourite sender and satellite IDs, posts form requests, reads
 * setting values from an asset XML and counts ad events. On construction, the two
 * SharedPreferences strings are split on commas into lists. Every add or remove rewrites both
 * strings through Save_FavoriteData. Execute posts with AsyncHttpClient and passes the parsed JSON
 * to a callback; on an HTTP failure it shows a dialog whose Retry repeats the same call. The
 * context supplied to getInstance is used for preferences, assets and that dialog.
 */
package net.lantevo.service;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import org.apache.http.Header;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class SatelliteService {
	public enum FAVORITE_TYPE {
		Sender, Satellite
	};

	private static SatelliteService Instance;
	private Context context;
	private List<String> SenderFavorite_List;
	private List<String> SatelliteFavorite_List;
	/**
	 * Starts at -1, so the first IncreaseAdmobCount brings it to 0; resetAdmobCount also sets it
	 * to 0.
	 */
	private int Admob_count;
	
	public static final String SATELLITE_SHARED_PREFERENCES = "appuser_4213_shared_prefernces";
	public static final String SENDER_FAVORITE = "sender_favorite";
	public static final String SATELLITE_FAVORITE = "satellite_favorite";

	private SatelliteService(Context context) {
		this.context = context;
		SenderFavorite_List = new ArrayList<String>();
		SatelliteFavorite_List = new ArrayList<String>();
		
		Admob_count = -1;
		
		LoadSavedData();
	}
	
	public void IncreaseAdmobCount(){
		Admob_count ++;
	}
	public int getAdmobCount(){
		return Admob_count;
	}
	public void resetAdmobCount(){
		Admob_count = 0;
	}
	
	private void LoadSavedData() {
		String senderFavorite_String = getSenderFavorite_From_SharedPreference();
		String satelliteFavorite_String = getSatelliteFavorite_From_SharedPreference();
		
		// Splitting "" gives one empty string, which convertArrayToList drops, so a missing key
		// yields an empty list. Likewise "5,,9" becomes ["5","9"].
		SenderFavorite_List = convertArrayToList(senderFavorite_String.split(","));
		SatelliteFavorite_List = convertArrayToList(satelliteFavorite_String.split(","));
	}
	private String getSatelliteFavorite_From_SharedPreference() {
		return context.getSharedPreferences(
				SatelliteService.SATELLITE_SHARED_PREFERENCES, Context.MODE_PRIVATE).getString(
				SATELLITE_FAVORITE, "");
	}
	private String getSenderFavorite_From_SharedPreference() {
		return context.getSharedPreferences(
				SatelliteService.SATELLITE_SHARED_PREFERENCES, Context.MODE_PRIVATE).getString(
				SENDER_FAVORITE, "");
	}
	private List<String> convertArrayToList(String[] input) {
		List<String> rs = new ArrayList<String>();
		for (String string : input) {
			if (!string.isEmpty())
				rs.add(string);
		}
		return rs;
	}
	/**
	 * The first call creates the instance. Each later non-null context replaces the stored one, so
	 * failure dialogs attach to the latest caller; null keeps the previous context.
	 */
	public static SatelliteService getInstance(Context context) {
		if (Instance == null) {
			Instance = new SatelliteService(context);
		} else if (context != null) {
			Instance.context = context;
		}
		return Instance;
	}

	public interface OnJSONResponseCallback {
		public void onJSONResponse(boolean success, JSONObject response);
	}

	public interface WaitingForLoadData {
		public void onCompleted();
	}

	public void Execute(final String link, final RequestParams params,
			final OnJSONResponseCallback callback) {
		AsyncHttpClient client = new AsyncHttpClient();
		// Timeout in milliseconds, so five seconds.
		client.setTimeout(5000);
		client.post(link, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// The body is decoded as UTF-8 and parsed. A body that is not a JSON object
				// reaches the callback as success false with a null response.
				try {
					callback.onJSONResponse(true, new JSONObject(new String(
							responseBody, "UTF-8")));
				} catch (Exception e) {
					callback.onJSONResponse(false, null);
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// getInstance(null) only returns an existing instance, so LanguageService must
				// already have been created with an activity before a request fails.
				LanguageService lang = LanguageService.getInstance(null);

				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle(lang.getTitleDialog());
				builder.setMessage(lang.getMessageDialog());
				builder.setPositiveButton(lang.getCloseDialog(),new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int which) {
						dialog.dismiss();
					}
				});
				// Retry starts a fresh Execute with the same link, params and callback. Close only
				// dismisses the dialog, and the callback is never invoked on this failure path.
				builder.setNegativeButton(lang.getRetryDialog(),new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Execute(link, params, callback);
					}
				});
				AlertDialog dialog = builder.create();
				dialog.show();
			}
		});
	}

	/**
	 * Joins the chosen list with commas: ["12","40"] gives "12,40" and an empty list gives "".
	 * This is both the stored form and the id_sender request value.
	 */
	public String GetFavorite_String(FAVORITE_TYPE type) {
		String rs = "";

		List<String> favorite_List;
		if (type == FAVORITE_TYPE.Sender) {
			favorite_List = SenderFavorite_List;
		} else {
			favorite_List = SatelliteFavorite_List;
		}
		for (String string : favorite_List) {
			if (!rs.isEmpty()) {
				rs += ",";
			}
			rs += string;
		}
		return rs;
	}
	
	public void Save_FavoriteData() {
		String senderFav_String = GetFavorite_String(FAVORITE_TYPE.Sender);
		String satelliteFav_String = GetFavorite_String(FAVORITE_TYPE.Satellite);

		SharedPreferences prefs = context.getSharedPreferences(SATELLITE_SHARED_PREFERENCES, Context.MODE_PRIVATE);
	    SharedPreferences.Editor prefsEditor = prefs.edit();
	    // clear() empties the whole preference file first, so only these two keys remain after the
	    // commit.
	    prefsEditor.clear();
	    prefsEditor.putString(SENDER_FAVORITE, senderFav_String);
	    prefsEditor.putString(SATELLITE_FAVORITE, satelliteFav_String);
	    // commit() writes synchronously on the calling thread.
	    prefsEditor.commit();	

	}

	public void AddToSenderFavorite(String senderID) {
		if (senderID != null && !senderID.isEmpty()) {
			// Duplicates are not checked, so adding "12" twice stores "12,12". The remove methods
			// delete every matching copy.
			SenderFavorite_List.add(senderID);
			Save_FavoriteData();
		}
	}

	public void AddToSatelliteFavorite(String satelliteID) {
		if (satelliteID != null && !satelliteID.isEmpty()) {
			SatelliteFavorite_List.add(satelliteID);
			Save_FavoriteData();
		}

	}
 
	public void RemoveFromSenderFavorite(String senderID) {
	    for (ListIterator<String> iter = SenderFavorite_List.listIterator(); iter.hasNext(); ) {
	        String condition = iter.next();
	        if(condition.equals(senderID)) {
	            iter.remove();
	        }
	    }
		Save_FavoriteData();
	}

	public void RemoveFromSatelliteFavorite(String satelliteID) {
		for (ListIterator<String> iter = SatelliteFavorite_List.listIterator(); iter.hasNext(); ) {
	        String condition = iter.next();
	        if(condition.equals(satelliteID)) {
	            iter.remove();
	        }
	    }
		Save_FavoriteData();
	}
	
	/**
	 * Counts a network that is still connecting as online. Returns false when there is no active
	 * network.
	 */
	public boolean isOnline(FragmentActivity activity) {
	    ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo netInfo = cm.getActiveNetworkInfo();
	    if (netInfo != null && netInfo.isConnectedOrConnecting()) {
	        return true;
	    }
	    return false;
	}
	
	/**
	 * Parses the settings asset on each call and returns the text of its first id_land element.
	 * GetImprintContactID does the same for id_imprint_contact.
	 */
	public String GetLandID(){
		AssetManager mngr = context.getAssets();
		Document doc = null;
		try {
			 InputStream is = mngr.open(ConstantService.SETTING_FILE);
			 doc = Jsoup.parse(SatelliteUtils.GetStringFromInputStream(is), "UTF-8");
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		Element settingElement = doc.select("id_land").first();
		return settingElement.text();
	}
	public String GetImprintContactID(){
		AssetManager mngr = context.getAssets();
		Document doc = null;
		try {
			 InputStream is = mngr.open(ConstantService.SETTING_FILE);
			 doc = Jsoup.parse(SatelliteUtils.GetStringFromInputStream(is), "UTF-8");
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		Element settingElement = doc.select("id_imprint_contact").first();
		return settingElement.text();
	}

	public interface OnStringResponseCallback {
		public void onStringResponse(boolean success, String response);
	}

}
