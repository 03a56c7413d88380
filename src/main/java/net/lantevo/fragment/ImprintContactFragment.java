/*
 * Shows the imprint and contact page in a WebView. The page id comes from SatelliteService and is
 * appended to the detail-page URL. The page is loaded again each time the view is created, and
 * links open inside the same WebView.
 */
package net.lantevo.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.desi24.portugalsatellite.R;
import net.lantevo.service.SatelliteService;

public class ImprintContactFragment extends Fragment{

	/**
	 * Lazily created and never cleared, so GetInstance always hands back one shared fragment.
	 */
	private static ImprintContactFragment Instance;
	private WebView Imprint_Contact_Webview;
	
	public ImprintContactFragment(){
		
	}
	
	public static ImprintContactFragment GetInstance(){
		if(Instance == null)
			Instance = new ImprintContactFragment();
		return Instance;
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
 
        View rootView = inflater.inflate(R.layout.imprint_contact_fragment, container, false);
        Imprint_Contact_Webview = (WebView)rootView.findViewById(R.id.Imprint_Contact_Webview);
        Imprint_Contact_Webview.setWebViewClient(new MyWebViewClient());
        setRetainInstance(true);
        // Runs after the WebView is bound, because LoadData uses that field.
        LoadData();
        return rootView;
    }
	
	private void LoadData(){
		Imprint_Contact_Webview.loadUrl("http://tvapps.example/apps/tvfrequency/webservice/detailPage.php?page=" + SatelliteService.getInstance(getActivity()).GetImprintContactID());
	}
	
	// Keeps link navigation inside the WebView
	private class MyWebViewClient extends WebViewClient {
	    @Override
	    public boolean shouldOverrideUrlLoading(WebView view, String url) {
	        // Loading the URL here and returning true stops the system from handing the link to an
	        // external browser.
	        view.loadUrl(url);
	        return true;
	    }
	}
}
