/*
 * Shows the user's favorite satellites and opens the detail page for a tapped one. Each onResume
 * calls LoadData, which sends the stored favorite id string as id_sat to the favorites web service
 * and lists the fa array it returns. An empty or blank string clears the list without a request. A
 * tap passes the chosen satellite's id to the host activity as the favorite-detail argument.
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
import net.alvitix.object.Satellite;
import net.lantevo.MainActivity;
import net.lantevo.adapter.PagerAdapter;
import net.lantevo.adapter.Satellites_Adapter;
import net.lantevo.service.SatelliteService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Satellite_Favorite extends Fragment {
    private ListView Satellite_ListView;
    /**
     * Set only by a successful response, and indexed by row position in the click handler.
     */
    private List<Satellite> Satellites;
    private SatelliteService service;
    private static Satellite_Favorite Instance;
    private Satellites_Adapter adapter;

    public static Satellite_Favorite GetInstance() {
        if (Instance == null) {
            Instance = new Satellite_Favorite();
        }
        return Instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.satellite_favorite_fragment, container, false);
        // Set here, and Android runs onCreateView before onResume calls LoadData, which needs this
        // service.
        service = SatelliteService.getInstance(getActivity());
        Satellite_ListView = (ListView) rootView.findViewById(R.id.satellite_favorite_listview);

        //***********************************************************
        //ListView Setup
        //***********************************************************

        Satellite_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Satellites is the list bound to the adapter by the last successful load, so
                // position picks the tapped row.
                Satellite currentSat = Satellites.get(position);
                String currentSat_ID = currentSat.getID();
                MainActivity parentActivity = (MainActivity) getActivity();
                parentActivity.GoTo(PagerAdapter.FAVORITE_SATELLITE_DETAIL, MainActivity.FRAGMENT_ARG.SATELITE_FAVORITE, currentSat_ID);

            }
        });
        return rootView;
    }

    public void LoadData() {
        String param = service.GetFavorite_String(SatelliteService.FAVORITE_TYPE.Satellite);
        // A blank favorite string, including one of only spaces, means there are no favorites. The
        // adapter is removed and no request is made.
        if (!param.trim().isEmpty()) {
            RequestParams params = new RequestParams();
            params.put("id_sat", param);
            service.Execute("http://satellite-service.example/apps/tvfrequency/webservice/fa.php", params, new SatelliteService.OnJSONResponseCallback() {
                @Override
                public void onJSONResponse(boolean success, JSONObject response) {
                    // The response can arrive after the fragment has left its activity, and the
                    // code below needs a non-null activity.
                    if (getActivity() == null) return;
                    if (success) {
                        Satellites = getSatellitesFrom(response);
                        adapter = new Satellites_Adapter(getActivity().getApplicationContext(), R.id.satellite_favorite_listview, Satellites);
                        Satellite_ListView.setAdapter(adapter);
                    } else {
                        // On failure the previous adapter and Satellites stay in place.
                        Toast.makeText(getActivity().getApplicationContext(), "getting data failure", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            Satellite_ListView.setAdapter(null);
        }
    }

    /**
     * Parses like the satellite list, but from the fa array. Parsing stops at the first bad
     * element and keeps the ones before it.
     */
    protected List<Satellite> getSatellitesFrom(JSONObject response) {
        List<Satellite> satellites = new ArrayList<Satellite>();
        try {
            JSONArray Sats = response.getJSONArray("fa");
            for (int i = 0; i < Sats.length(); i++) {
                JSONObject satelliteObject = Sats.getJSONObject(i);
                String ID = satelliteObject.getString("id_satellite");
                String Name = satelliteObject.getString("satellite_name");
                satellites.add(CreateSatellite(i, ID, Name));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return satellites;
    }

    private Satellite CreateSatellite(int index, String ID, String name) {
        Satellite satellite = new Satellite();
        // Stores a one-based index, so the first favorite gets 1.
        satellite.setIndex(index + 1);
        satellite.setID(ID);
        satellite.setName(name);

        return satellite;
    }

    @Override
    public void onResume() {
        // Reloads each time the fragment resumes, so changes to the stored favorites made on other
        // pages show on return.
        super.onResume();
        LoadData();
    }
}
