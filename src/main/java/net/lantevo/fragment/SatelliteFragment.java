/*
 * Lists the satellites for the current land id, opens the detail page for a tapped one and filters
 * the list by name. LoadData fetches the sat array from the web service and builds Satellite
 * objects numbered from 1. It keeps them in satellites, puts a copy in offical_satellites and
 * binds them to the list view. Search builds search_satellites from the full copy and points
 * satellites at it, and RemoveSearch restores the full copy. Item clicks index into satellites,
 * which both methods pass to the adapter. Scrolling the list shows or hides the host activity's
 * search tool box.
 */
package net.lantevo.fragment;

import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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
import net.lantevo.service.LanguageService;
import net.lantevo.service.SatelliteService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SatelliteFragment extends Fragment implements AdapterView.OnItemClickListener, GestureDetector.OnGestureListener {
    private ListView Satellite_ListView;
    private static SatelliteFragment Instance;
    /**
     * Cleared by the list scroll listener each time the first visible row changes. While it is
     * true, the gesture onScroll leaves the tool box alone.
     */
    private boolean disableScrollByTouch = false;
    private MainActivity parent = (MainActivity) getActivity();
    private SatelliteService service = SatelliteService.getInstance(getActivity());

    public static SatelliteFragment GetInstance() {
        if (Instance == null) {
            Instance = new SatelliteFragment();
        }

        return Instance;
    }

    public SatelliteFragment() {
    }

    /**
     * satellites is the list currently shown and offical_satellites is the full list from the last
     * load. search_satellites is a reused buffer for filter results, and after Search satellites
     * is that same object.
     */
    List<Satellite> satellites;
    List<Satellite> offical_satellites;
    Satellites_Adapter adapter;
    List<Satellite> search_satellites = new ArrayList<Satellite>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView;
        rootView = inflater.inflate(R.layout.satellite_fragment, container, false);

        //***********************************************************
        //initilizing
        //***********************************************************
        parent = (MainActivity) getActivity();
        Satellite_ListView = (ListView) rootView.findViewById(R.id.satellite_ListView);

        //***********************************************************
        //ListView Setup
        //***********************************************************

        Satellite_ListView.setOnItemClickListener(this);

        //**************************************************************
        //detect scroll direction to show or hide the search tool box
        //**************************************************************
        Satellite_ListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Listener state: the last first visible row seen, and whether the tool box is treated
            // as hidden. It starts as hidden.
            int preVisibleItem = 0;
            boolean isHidding = true;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // Acts only when the first visible row changes. A growing row index hides the box
                // once, and reaching row 0 shows it. For example, moving from row 0 to 2 while the
                // box is shown hides it, 2 to 1 does nothing, and 1 to 0 shows it again.
                if (preVisibleItem != firstVisibleItem) {
                    disableScrollByTouch = false;
                    if (preVisibleItem < firstVisibleItem && !isHidding) {
                        parent.hideSearchToolBox();
                        isHidding = true;
                    } else if (firstVisibleItem == 0) {
                        parent.showSearchToolBox();
                        isHidding = false;
                    }
                }
                // Stored on every callback, so the next comparison uses the latest row.
                preVisibleItem = firstVisibleItem;
            }
        });

        //***********************************************************
        //setRetainInstance . fragment not recreate.
        //***********************************************************
        setRetainInstance(true);
        return rootView;
    }

    private void LoadContentData() {
        RequestParams params = new RequestParams();
        // The request carries only the land id from SatelliteService.
        params.put("id_land", SatelliteService.getInstance(getActivity()).GetLandID());
        service.Execute("http://satellite-service.example/apps/tvfrequency/webservice/sat.php", params, new SatelliteService.OnJSONResponseCallback() {
            @Override
            public void onJSONResponse(boolean success, JSONObject response) {
                // The response can arrive after the fragment has left its activity, and the code
                // below needs a non-null activity.
                if (getActivity() == null) return;
                if (success) {
                    satellites = getSatellitesFrom(response);
                    // offical_satellites is a separate list of the same Satellite objects, so
                    // Search can replace satellites and RemoveSearch can bring back the full set.
                    offical_satellites = cloneList(satellites);
                    adapter = new Satellites_Adapter(getActivity().getApplicationContext(), R.id.satellite_ListView, satellites);
                    Satellite_ListView.setAdapter(adapter);
                    ((MainActivity) getActivity()).DismisWaitingDialog();

                    // After binding, the list view's layout height grows by the display height in
                    // pixels. For example, a height of 800 on a display 1920 pixels tall becomes
                    // 2720.
                    Display display = getActivity().getWindowManager().getDefaultDisplay();
                    Point size = new Point();
                    display.getSize(size);

                    ViewGroup.LayoutParams params = Satellite_ListView.getLayoutParams();
                    params.height = params.height + size.y;
                    Satellite_ListView.setLayoutParams(params);
                } else {
                    ((MainActivity) getActivity()).DismisWaitingDialog();
                    Toast.makeText(getActivity(), LanguageService.getInstance(getActivity()).getNo_Sat_Message(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Shallow copy: a new list holding the same Satellite objects. A change to a satellite shows
     * in both lists, but adding or removing in one list leaves the other alone.
     */
    private List<Satellite> cloneList(List<Satellite> source) {
        List<Satellite> rs = new ArrayList<Satellite>();

        for (Satellite satellite : source) {
            rs.add(satellite);
        }

        return rs;
    }

    /**
     * Reads id_satellite and satellite_name from each element of the sat array. A missing key or
     * malformed element stops parsing and returns the satellites read so far, which may be none.
     */
    protected List<Satellite> getSatellitesFrom(JSONObject response) {
        List<Satellite> satellites = new ArrayList<Satellite>();
        try {
            JSONArray Sats = response.getJSONArray("sat");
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

    /**
     * index is the zero-based array position, while the stored index is one-based, so the third
     * element gets 3.
     */
    private Satellite CreateSatellite(int index, String ID, String name) {
        Satellite satellite = new Satellite();
        satellite.setIndex(index + 1);
        satellite.setID(ID);
        satellite.setName(name);

        return satellite;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // position indexes satellites, which after Search is the filtered list handed to the
        // adapter, so the id belongs to the tapped row.
        Satellite currentSat = satellites.get(position);
        String currentSat_ID = currentSat.getID();
        MainActivity parentActivity = (MainActivity) getActivity();
        // Shows the waiting dialog before switching to the detail page, and passes the satellite
        // id as the detail argument.
        parentActivity.ShowWaitingDialog();
        parentActivity.GoTo(PagerAdapter.SATELLITE_DETAIL, MainActivity.FRAGMENT_ARG.SATELITE_DETAIL, currentSat_ID);
    }

    public void LoadData(RequestParams params) {
        LoadContentData();
    }

    @Override
    public boolean onDown(MotionEvent e) {

        return false;
    }

    @Override
    public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2,
                           float arg3) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        // A finger moving down the screen, where the second event has a larger y than the first,
        // shows the tool box. Any other movement hides it.
        if (!disableScrollByTouch) {

            if (e1.getY() < e2.getY()) {
                parent.showSearchToolBox();
            } else {
                parent.hideSearchToolBox();
            }
        }

        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /**
     * Matches names by case-insensitive substring against the full list, so each search starts
     * from every satellite rather than from the last result. An empty keyword keeps all of them,
     * and the keyword astra matches Astra 19.2E. Errors, such as a search before the first load
     * while offical_satellites is still null, are printed and stop the update.
     */
    public void Search(String keyword) {
        try {
            // The buffer is cleared in place. When satellites already points to it from an earlier
            // search, the shown list is rebuilt too, and UpdateList then refreshes the adapter.
            search_satellites.clear();
            for (Satellite satellite : offical_satellites) {
                if (
                        satellite.getName().toLowerCase().contains(keyword.toLowerCase()) ||
                                keyword.equals("")

                ) {
                    search_satellites.add(satellite);
                }
            }
            satellites = search_satellites;
            adapter.UpdateList(satellites);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void RemoveSearch() {
        // Identity check: only when a filtered list is shown does it switch back to the full list
        // from the last load.
        if (satellites != offical_satellites) {
            try {
                satellites = offical_satellites;
                adapter.UpdateList(satellites);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
