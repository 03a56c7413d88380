/*
 * Shows the favourite senders and favourite satellites together on one screen, each held in its
 * own child container. The screen is kept as one static instance, made on the first GetInstance
 * call. Refresh has both lists load their data again.
 */
package net.lantevo.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.desi24.portugalsatellite.R;

public class Favorite_Fragment extends Fragment {
	private static Favorite_Fragment Instance;

	public Favorite_Fragment(){

	}

	public static Favorite_Fragment GetInstance(){
		if(Instance == null)
			Instance = new Favorite_Fragment();
		return Instance;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.favorite_fragment, container, false);
		// The children are added only while the sender container is empty, so a view rebuilt after
		// a restore does not stack a second pair on the restored ones.
		if (getChildFragmentManager().findFragmentById(R.id.sender_favorite_container) == null)
			getChildFragmentManager().beginTransaction()
					.add(R.id.sender_favorite_container, Sender_Favorite.GetInstance())
					.add(R.id.satellite_favorite_container, Satellite_Favorite.GetInstance())
					.commit();
		return rootView;
	}

	public void Refresh(){
		Sender_Favorite.GetInstance().LoadData();
		Satellite_Favorite.GetInstance().LoadData();
	}
}
