/*
 * Shows the user's favourite senders as a list filled from the server. On each resume, LoadData
 * reads the comma-joined sender IDs from SatelliteService, posts them as "id_sender" to the
 * FAVORITE endpoint, and parses the "fa" array of the reply into Channel objects behind a
 * Channels_Adapter. Tapping a row asks MainActivity to open the favourite sender detail page with
 * that channel's ID. The Channels field is shared by the response callback and the click listener,
 * so a row position always indexes the most recently loaded list.
 */
package net.lantevo.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import net.desi24.portugalsatellite.R;
import net.alvitix.object.Channel;
import net.lantevo.MainActivity;
import net.lantevo.adapter.Channels_Adapter;
import net.lantevo.adapter.PagerAdapter;
import net.lantevo.service.ConstantService;
import net.lantevo.service.SatelliteService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Sender_Favorite extends Fragment{
	private ListView Sender_ListView;
	private Channels_Adapter adapter;
	private List<Channel> Channels;
	private SatelliteService service;
	
	private static Sender_Favorite Instance;
	/**
	 * Creates the fragment lazily on the first call and returns that same object on every later
	 * call.
	 */
	public static Sender_Favorite GetInstance(){
		if (Instance == null){
			Instance = new Sender_Favorite();
		}
		return Instance;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(
				R.layout.sender_favorite_fragment, container, false);
		
		service = SatelliteService.getInstance(getActivity());
		
		Sender_ListView = (ListView)rootView.findViewById(R.id.sender_favorite_listview);
		Sender_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Channels and the adapter are replaced together on each successful load, so this
				// position matches the rows on screen.
				Channel selectedChannel = Channels.get(position);
				MainActivity parentActitvity = (MainActivity)getActivity();
				parentActitvity.GoTo(PagerAdapter.FAVORITE_SENDER_DETAIL, MainActivity.FRAGMENT_ARG.SENDER_FAVORITE, selectedChannel.getID());
				
			}
		});
		return rootView;
	}
	
	public void LoadData(){
		try {
			// Hands the service the current activity, which it keeps and uses for its error dialog
			// if the request fails.
			service = SatelliteService.getInstance(getActivity());
			String param = service.GetFavorite_String(SatelliteService.FAVORITE_TYPE.Sender);
			
			// With stored IDs "12" and "40", param is "12,40" and a request is sent. With no
			// favourites, param is "" and the list is simply emptied without a request.
			if (!param.trim().isEmpty()){
				RequestParams params = new RequestParams();
				params.put("id_sender",param);
	
				service.Execute(ConstantService.FAVORITE,params,new SatelliteService.OnJSONResponseCallback() {
					
					@Override
					public void onJSONResponse(boolean success, JSONObject response) {
						// The reply arrives asynchronously. If the fragment has detached in the
						// meantime, getActivity() is null and the callback returns before touching
						// any context.
						if (getActivity() == null) return;
						if (success){
							Channels = getChannelsFrom(response);
							adapter = new Channels_Adapter(getActivity().getApplicationContext(), R.id.sender_favorite_listview, Channels);
							Sender_ListView.setAdapter(adapter);
						} else {
							Toast.makeText(getActivity().getApplicationContext(), "getting data failure", Toast.LENGTH_SHORT).show();
						}
						
					}
				});
			} else {
				Sender_ListView.setAdapter(null);
			}
		} catch (Exception ex){
			ex.printStackTrace();
		}
	}
	
	/**
	 * Maps each "fa" entry's id_sender, name_sender and image_sender onto a Channel with an empty
	 * kind. A JSONException stops parsing and returns what was built so far: for example, a bad
	 * fourth entry yields three channels, and a missing "fa" yields an empty list.
	 */
	protected List<Channel> getChannelsFrom(JSONObject response){
		List<Channel> channels = new ArrayList<Channel>();
		try {
			JSONArray Senders = response.getJSONArray("fa");
			for (int i = 0; i < Senders.length(); i ++){
				Channel channel = new Channel();
				JSONObject channelObject = Senders.getJSONObject(i);
				
				String ID = channelObject.getString("id_sender");
				String NAME = channelObject.getString("name_sender");
				String ImageURL = channelObject.getString("image_sender");
				
				channel.setID(ID);
				channel.setName(NAME);
				channel.setKind("");
				channel.setImage_URL(ImageURL);
				
				channels.add(channel);
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return channels;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reloading on every resume lets favourites added or removed elsewhere show up when the
		// user returns.
		LoadData();
	}

}
