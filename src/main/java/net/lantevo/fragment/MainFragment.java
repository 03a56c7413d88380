/*
 * Shows a searchable list of channels fetched from a web service for the land ID held by
 * SatelliteService, and opens a channel's detail page on tap. Each onResume clears the list and
 * reloads it. The JSON callback fills Channels, which the adapter shows, and Offical_Channels, the
 * unfiltered copy. Search filters Offical_Channels into a reused list, and RemoveSearch swaps the
 * full list back. Two listeners share disableScrollByTouch to show or hide the activity's search
 * tool box; once the first visible row has changed, list scrolling takes over from touch gestures.
 */
package net.lantevo.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GestureDetectorCompat;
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
import net.alvitix.object.Channel;
import net.lantevo.MainActivity;
import net.lantevo.adapter.Channels_Adapter;
import net.lantevo.adapter.PagerAdapter;
import net.lantevo.service.LanguageService;
import net.lantevo.service.SatelliteService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainFragment extends Fragment implements AdapterView.OnItemClickListener,
        GestureDetector.OnGestureListener
{
    private GestureDetectorCompat mDetector;

    /**
     * List for ListView
     */
    private List<Channel> Channels, Offical_Channels;
    /**
     * Holds the single instance handed out by GetInstance, which creates it on the first call.
     */
    private static MainFragment Instance;

    private ListView Channel_ListView;

    private MainActivity parent;

    private SatelliteService service;

    Channels_Adapter adapter;

    /**
     * Set to true by the list scroll listener the first time the first visible row changes.
     * Nothing in this class sets it back, so from then on the gesture onScroll skips its show/hide
     * logic.
     */
    private boolean disableScrollByTouch = false;

    /**
     * Static so other screens can read the channel last tapped in onItemClick.
     */
    public static Channel currentChannel;

    /**
     * Public constructor, as the system needs one to restore this fragment; use GetInstance
     */
    public MainFragment()
    {
    }

    /**
     * Return unique instance of this MainFragment
     */
    public static MainFragment GetInstance()
    {
        if (Instance == null)
            Instance = new MainFragment();
        return Instance;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        View rootView = inflater.inflate(R.layout.fragment_main, container, false);

        parent = (MainActivity) getActivity();
        service = SatelliteService.getInstance(getActivity());

        Channel_ListView = (ListView) rootView.findViewById(R.id.channels_ListView);
        Channel_ListView.setOnItemClickListener(this);
        Channel_ListView.setOnScrollListener( new AbsListView.OnScrollListener()
        {
            // Remembers the previous first visible row so the scroll direction can be told: a
            // larger index means the list moved toward later items.
            int preVisibleItem = 0;
            boolean ishidding=true;
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {
                if(preVisibleItem!=firstVisibleItem)
                {
                    disableScrollByTouch = true;
                    // Example: the first row goes from 0 to 3, so the tool box is hidden once.
                    // Scrolling back until row 0 is first again shows it. Moving up without
                    // reaching row 0 changes nothing.
                    if(preVisibleItem < firstVisibleItem)
                    {
                        if(!ishidding)
                        {
                            parent.hideSearchToolBox();
                            ishidding=true;
                        }
                    }
                    else if(firstVisibleItem==0)
                    {
                        parent.showSearchToolBox();
                        ishidding=false;
                    }
                }
                preVisibleItem = firstVisibleItem;
            }
        });

        mDetector = new GestureDetectorCompat(getActivity(), this);
        Channel_ListView.setOnTouchListener(new View.OnTouchListener()
        {

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Feeds every touch to the gesture detector but returns false, so the ListView
                // still receives and handles the event itself.
                mDetector.onTouchEvent(event);
                return false;
            }
        });

        // Keeps this object across activity recreation, so its fields, including the loaded lists,
        // survive along with the instance GetInstance hands out.
        setRetainInstance(true);
        return rootView;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Dropping the adapter first leaves the list empty until the new response arrives, so
        // stale rows are not shown meanwhile.
        Channel_ListView.setAdapter(null);
        LoadContentData();
    }

    /**
     * Get data from web
     */
    private void LoadContentData()
    {
        RequestParams params = new RequestParams();
        params.put("id_land", SatelliteService.getInstance(getActivity()).GetLandID());

        service.Execute("http://satellite-app.example/apps/tvfrequency/webservice/sender.php",
                params, new SatelliteService.OnJSONResponseCallback() {

                    public void onJSONResponse(boolean success, JSONObject response) {
                        // The response can arrive after the fragment has left its activity;
                        // getActivity() is then null and the result is dropped.
                        if (getActivity() == null) return;

                        /**
                         * If success
                         */
                        if (success) {
                            Channels = getChannelsFrom(response);
                            // Offical_Channels keeps the unfiltered list for Search and
                            // RemoveSearch. It is a new list but holds the same Channel objects.
                            Offical_Channels = cloneList(Channels);
                            adapter = new Channels_Adapter(getActivity()
                                    .getApplicationContext(), R.id.container, Channels);
                            // The adapter is built over Channels, so Search and RemoveSearch push
                            // later list changes through UpdateList instead of building a new
                            // adapter.
                            Channel_ListView.setAdapter(adapter);

                            ((MainActivity)getActivity()).DismisWaitingDialog();
                        }
                        /**
                         * Else, warn user via toast message
                         */
                        else {
                            // The adapter was cleared in onResume, so on failure the list stays
                            // empty while the toast shows.
                            Toast.makeText(parent,LanguageService.getInstance(getActivity()).getNo_Sender_Message(),Toast.LENGTH_SHORT).show();
                            ((MainActivity)getActivity()).DismisWaitingDialog();
                        }
                    }

                });
    }

    /**
     * Shallow copy: a new ArrayList with the same Channel references, so changing which items the
     * copy holds never alters the source list.
     */
    private List<Channel> cloneList(List<Channel> channels)
    {
        List<Channel> rs = new ArrayList<>();
        for(Channel channel : channels)
        {
            rs.add(channel);
        }
        return rs;
    }

    /**
     * get list of channel
     */
    protected List<Channel> getChannelsFrom(JSONObject response)
    {
        List<Channel> channels = new ArrayList<Channel>();

        try
        {
            // A missing "sender" array, or a missing field in any entry, throws JSONException. The
            // catch then returns the channels parsed before that point, possibly none.
            JSONArray Senders = response.getJSONArray("sender");

            for (int i = 0; i < Senders.length(); i++)
            {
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
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        return channels;
    }

    /**
     * On click on item on list view of channel, go to detail of item.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
    {
        // position indexes Channels, the list the adapter currently shows, whether filtered or
        // not, so the tapped row and the chosen channel match.
        Channel selectedChannel = Channels.get(position);
        currentChannel = selectedChannel;
        MainActivity parentActitvity = (MainActivity) getActivity();
        parentActitvity.ShowWaitingDialog();
        parentActitvity.GoTo(PagerAdapter.DETAIL_CHANNEL, MainActivity.FRAGMENT_ARG.CHANNEL_DETAIL, selectedChannel.getID());
    }

    public void LoadData(RequestParams params)
    {
        // The params argument is not read here; LoadContentData builds its own request with the
        // land ID.
        LoadContentData();
    }

    public void Search(String keyword)
    {
        try {
            // One list is reused for every search. It is cleared and refilled, and Channels then
            // points at it, so each search replaces the previous result in place.
            List<Channel> rs = Search_Channels;

            rs.clear();
            for (Channel channel : Offical_Channels)
            {
                // Case-insensitive substring match, and an empty keyword keeps every channel.
                // Example: the keyword "Sport" keeps "Eurosport 1".
                if (channel.getName().toLowerCase().contains(keyword.toLowerCase()) || (keyword.equals("")))
                {
                    rs.add(channel);
                }
            }
            Channels = rs;
            adapter.UpdateList(Channels);
        }
        catch(Exception e)
        {
            // Exceptions are printed and ignored. One example is a search before the first load,
            // when Offical_Channels or adapter is still null.
            e.printStackTrace();
        }
    }
    private List<Channel> Search_Channels = new ArrayList<Channel>();

    public void RemoveSearch()
    {
        // Reference comparison: the full list needs restoring only when Channels points at the
        // search list.
        if(Channels != Offical_Channels){
            try
            {
                Channels = Offical_Channels;
                adapter.UpdateList(Channels);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onDown(MotionEvent motionEvent)
    {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1)
    {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent)
    {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        if(!disableScrollByTouch) {
            // e2 below e1 means the finger dragged downward, which shows the tool box; an upward
            // drag hides it. Returning false leaves the event unconsumed.
            if (e1.getY() < e2.getY()) {
                parent.showSearchToolBox();
            } else {
                parent.hideSearchToolBox();
            }
        }

        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent)
    {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e)
    {
        return false;
    }
}
