/*
 * Lists informational pages fetched from a page web service and opens the tapped page in the
 * imprint/contact screen. onCreateView builds the list. LoadData must be called after it, because
 * the response callback writes to page_ListView. The callback parses the "page" array into Pages,
 * which item clicks index by position.
 */
package net.lantevo.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import net.desi24.portugalsatellite.R;
import net.alvitix.object.Page;
import net.lantevo.MainActivity;
import net.lantevo.adapter.Page_Adapter;
import net.lantevo.adapter.PagerAdapter;
import net.lantevo.service.SatelliteService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PageFragment extends Fragment
{
    private static PageFragment Instance;
    private Page_Adapter adapter;
    private List<Page> Pages;

    private ListView page_ListView;

    public PageFragment()
    {

    }

    public static PageFragment GetInstance()
    {
        if(Instance==null)
        {
            Instance = new PageFragment();
        }
        return Instance;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.page_fragment, container, false);
        page_ListView = (ListView) rootView.findViewById(R.id.Pages_ListView);
        page_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Pages is set only by a successful LoadData. position indexes it directly because
                // the adapter is built from the same list.
                Page selectedPage = Pages.get(position);
                MainActivity parentActitvity = (MainActivity) getActivity();
                parentActitvity.GoTo(PagerAdapter.IMPRINT_CONTACT, MainActivity.FRAGMENT_ARG.IMPRINT_CONTACT_DETAIL , selectedPage.getID());
            }
        });
        return rootView;
    }
    public void LoadData()
    {
        // Sent with empty parameters, so the request carries no land ID.
        RequestParams params = new RequestParams();
        SatelliteService.getInstance(getActivity()).Execute("http://satellite-app.example/apps/tvfrequency/webservice/page.php",
                params, new SatelliteService.OnJSONResponseCallback()
                {
                    @Override
                    public void onJSONResponse(boolean success, JSONObject response)
                    {
                        // Drops responses that arrive after the fragment is detached. On failure
                        // nothing happens, so any previously shown list stays in place.
                        if (getActivity() == null) return;
                        /**
                         * If success
                         */
                        if (success)
                        {
                            Pages = getPagesFrom(response);
                            adapter = new Page_Adapter(getActivity().getApplicationContext(), R.id.Pages_ListView, Pages);
                            page_ListView.setAdapter(adapter);
                        }
                    }

                });
    }

    protected List<Page> getPagesFrom(JSONObject response)
    {
        List<Page> pages = new ArrayList<Page>();

        try
        {
            // A missing "page" array or field throws JSONException; the pages parsed before it are
            // returned, possibly as an empty list.
            JSONArray PageObjects = response.getJSONArray("page");

            for (int i = 0; i < PageObjects.length(); i++)
            {
                Page page = new Page();
                JSONObject pageObject = PageObjects.getJSONObject(i);

                String ID = pageObject.getString("page_id");
                String NAME = pageObject.getString("title");
                String ImageURL = pageObject.getString("link_image");

                page.setID(ID);
                page.setName(NAME);
                page.setImage(ImageURL);

                pages.add(page);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return pages;
    }
}
