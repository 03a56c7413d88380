/*
 * Shows the satellite transmission rows for one sender and lets the user add that sender to the
 * favorites. A caller goes through the shared instance from GetInstance, lets onCreateView bind
 * the views and capture the host activity, then calls the public LoadData. LoadData posts the
 * sender id taken from the activity to the detail web service. On success the response is parsed
 * into channelDetails, shown through a new adapter, and the first row's name becomes the action
 * bar title. The Favorite button later reads the ID of that same first row, so it does nothing
 * useful until a load has succeeded.
 */
package net.lantevo.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.desi24.portugalsatellite.R;
import net.alvitix.object.Channel_Detail;
import net.alvitix.object.Satellite_Detail;
import net.lantevo.GApplication;
import net.lantevo.MainActivity;
import net.lantevo.adapter.ChannelsDetail_Adapter;
import net.lantevo.service.LanguageService;
import net.lantevo.service.SatelliteService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelDetailFragment extends Fragment implements View.OnClickListener{
	/**
	 * Created lazily and never cleared here, so every GetInstance call returns the same fragment
	 * object.
	 */
	private static ChannelDetailFragment Instance;
	
	private LayoutInflater 					inflater;
	private MainActivity					parent;
	private SatelliteService				service;
	private Button                          Back_Button;
	private Button                          Favorite_Button;
	private ListView                        Channel_item_Listview;
	private ChannelsDetail_Adapter 			adapter;
	/**
	 * Replaced on each successful load and read by the favorite handler, which uses only element
	 * 0.
	 */
	List<Channel_Detail> 					channelDetails;
	
	public ChannelDetailFragment(){
		
	}
	
	/**
	 * Not synchronized; two threads calling it together could each create an instance.
	 */
	public static ChannelDetailFragment GetInstance(){
		if(Instance == null)
			Instance = new ChannelDetailFragment();
		return Instance;
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
 
		// LoadData reads its argument from parent, so onCreateView must run before any load or a
		// NullPointerException follows.
		parent = (MainActivity)getActivity();
		this.inflater = inflater;
		service = SatelliteService.getInstance(this.getActivity());
		
        View rootView = inflater.inflate(R.layout.channel_detail_fragment, container, false);
        Back_Button = (Button) rootView.findViewById(R.id.Back_Button_Channel_Detail_Fragment);
        Back_Button.setOnClickListener(this);
        
        Favorite_Button = (Button) rootView.findViewById(R.id.Favorite_Button_Channel_Detail_Fragment);
        Favorite_Button.setOnClickListener(this);
        
        LanguageService lang = LanguageService.getInstance(this.getActivity());
        Back_Button.setText(lang.getBack_Button());
        Favorite_Button.setText(lang.getFavorite_Button());
        
        Channel_item_Listview = (ListView) rootView.findViewById(R.id.channel_detail_lisview);
        // Retaining the instance keeps channelDetails and adapter across activity re-creation,
        // which matches the static single-instance use.
        setRetainInstance(true);
        return rootView;
    }
	
		
	/**
	 * Button texts are set before the adapter is touched, so before the first load they still
	 * update and only the null-adapter exception is swallowed; before onCreateView nothing
	 * changes.
	 */
	public void CorrectLanguage(){
		try{
			LanguageService lang = LanguageService.getInstance(this.getActivity());
			Back_Button.setText(lang.getBack_Button());
			Favorite_Button.setText(lang.getFavorite_Button());
			adapter.notifyDataSetChanged();
		}catch(Exception ex){}
	}
	
	/**
	 * This method dismisses the waiting dialog on every handled branch but never shows it.
	 */
	private void LoadData(final SatelliteService.WaitingForLoadData wait){
		GApplication.setTracker("SenderTracking", "entering " + parent.getChannelDetailArg(), "SenderTracking");
		RequestParams params = new RequestParams();
		params.put("id_sender", parent.getChannelDetailArg());
		service.Execute("http://tvapps.example/apps/tvfrequency/webservice/detailSender.php", params, new SatelliteService.OnJSONResponseCallback() {
			@Override
			public void onJSONResponse(boolean success, JSONObject response) {
				// If the fragment was detached before the reply came, it returns without touching
				// views, and wait is not notified.
				if (getActivity() == null) return;
				if(success == true){
					try {
						// If detail_sender is missing or empty, the list is empty: the adapter is
						// still set, but get(0) below throws, the catch dismisses the dialog, and
						// onCompleted is skipped.
						channelDetails = getChannelDetailFrom(response);
						adapter = new ChannelsDetail_Adapter (getActivity().getApplicationContext(), R.id.channel_detail_lisview, channelDetails);
					 	Channel_item_Listview.setAdapter(adapter);
					    ((MainActivity)getActivity()).DismisWaitingDialog();
					    ((MainActivity)getActivity()).getActionBar().setTitle(channelDetails.get(0).getNAME());
					    // Reached only after the list, adapter and title are all in place.
					    wait.onCompleted();
					}catch(Exception ex){
						ex.printStackTrace();
						((MainActivity)getActivity()).DismisWaitingDialog();
					}
				}else{
					((MainActivity)getActivity()).DismisWaitingDialog();
					// Uses parent from onCreateView rather than the current activity for the toast
					// context.
					Toast.makeText(parent, LanguageService.getInstance(ChannelDetailFragment.this.getActivity()).getNo_Sat_In_Sender_Message(), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	/**
	 * A missing key makes getString throw JSONException, which ends the loop; rows parsed before
	 * that element are still returned. For example, if element 2 of 3 lacks "fec", one row comes
	 * back.
	 */
	private List<Channel_Detail> getChannelDetailFrom(JSONObject response){
		List<Channel_Detail> channelDetails = new ArrayList<Channel_Detail>();
		try{
			JSONArray DetailSenders = response.getJSONArray("detail_sender");
			for(int i=0;i<DetailSenders.length(); i++){
				Channel_Detail channelDetail = new Channel_Detail();
				JSONObject channelDetailObject = DetailSenders.getJSONObject(i);
				
				String ID = channelDetailObject.getString("id_satellite");
				String Sender_Name = channelDetailObject.getString("sender_name");
				String Satellite_Name = channelDetailObject.getString("satellite_name");
				String POS = channelDetailObject.getString("pos");
				String FRE = channelDetailObject.getString("fre");
				String POL = channelDetailObject.getString("pol");
				String SYS = channelDetailObject.getString("sys");
				String FEC = channelDetailObject.getString("fec");
				String LANG = channelDetailObject.getString("lang");
				String DES = channelDetailObject.getString("des");
				String Image = channelDetailObject.getString("image");
				String Status = channelDetailObject.getString("status");
				String ID_Sender = channelDetailObject.getString("id_land");
				
				// The row ID comes from "id_land", and the favorite handler stores this value.
				channelDetail.setID(ID_Sender);
				channelDetail.setNAME(Sender_Name);
				channelDetail.setImage(Image);
				// Reads a static from MainFragment; if currentChannel is null, the
				// NullPointerException is not a JSONException and escapes to the callback's catch.
				channelDetail.setThumb(MainFragment.currentChannel.getImage_URL());
				channelDetail.setIs_Active("");
				channelDetail.setID_Land("2");
				
				Satellite_Detail satellite = new Satellite_Detail();
				satellite.setID(ID);
				satellite.setSender_Name(Sender_Name);
				satellite.setSatellite_Name(Satellite_Name);
				satellite.setPOS(POS);
				satellite.setFRE(FRE);
				satellite.setPOL(POL);
				satellite.setSYS(SYS);
				satellite.setFEC(FEC);
				satellite.setLANG(LANG);
				satellite.setDES(DES);
				satellite.setImage(Image);
				satellite.setStatus(Status);
				satellite.setID_Sender(ID_Sender);
				channelDetail.setSatellite(satellite);
				
				channelDetails.add(channelDetail);
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
		return channelDetails;
	}

	@Override
	public void onClick(View v) {
		// The two checks are independent, but a view can match at most one button.
		if(v == Back_Button){
			onBackButtonClick();
		}
		if(v == Favorite_Button){
			onFavoriteButtonClick();
		}
	}
	
	private void onFavoriteButtonClick(){
		try{
			// Before any successful load, channelDetails is null, and the resulting exception is
			// only printed.
			String ID = channelDetails.get(0).getID();
			String favorites = service.GetFavorite_String(SatelliteService.FAVORITE_TYPE.Sender);
			// Favorites are kept as one comma-separated string, so exact tokens are compared. For
			// example, "12,40" splits to [12, 40] and ID "4" is not found.
			if(!Arrays.asList(favorites.split(",")).contains(ID)){	
				service.AddToSenderFavorite(ID);
				Toast.makeText(parent, LanguageService.getInstance(this.getActivity()).getAdd_Success_Message(), Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(parent, LanguageService.getInstance(this.getActivity()).getAdd_Exist_Message(), Toast.LENGTH_SHORT).show();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private void onBackButtonClick(){
		MainActivity parentActivity = ((MainActivity)getActivity());
		parentActivity.GoBack();
	}
	

	/**
	 * params is ignored; the request builds its own parameters from the activity.
	 */
	public void LoadData(RequestParams params, SatelliteService.WaitingForLoadData wait) {
		LoadData(wait);
	}

}
