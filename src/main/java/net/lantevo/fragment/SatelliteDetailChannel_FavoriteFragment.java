/*
 * Shows the details of one favorite satellite entry and lets the user remove it from favorites.
 * When the fragment resumes and the host MainActivity holds a non-empty favorite argument,
 * loadData sends that argument as id_sat to the detail web service. The callback then fills the
 * sender, image and tuning fields from the detail_sat array and stores the entry's id in ID.
 * Fields whose value is empty or the literal text null are hidden, and correctVisibility then
 * gives each header the same visibility as its field. The remove button uses the stored ID, so it
 * can only match once a load has succeeded.
 */
package net.lantevo.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;

import java.util.Arrays;

import net.desi24.portugalsatellite.R;
import net.lantevo.GApplication;
import net.lantevo.MainActivity;
import net.lantevo.service.LanguageService;
import net.lantevo.service.SatelliteService;
import net.lantevo.service.SatelliteUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SatelliteDetailChannel_FavoriteFragment extends Fragment implements View.OnClickListener {
    /**
     * Shared instance handed out by GetInstance. It is created on first use and then reused, so
     * the views and ID it holds carry over between visits.
     */
    private static SatelliteDetailChannel_FavoriteFragment Instance;
    private Button Back_Button;
    private Button Remove_Favorite_Button;
    private ImageView Thumb, Image;
    private TextView Name_Sender, Kind_Sender;
    private TextView ID_Sat, Name_Sat, POS, FRE, SYM, FEC, LANG, POL, DES;
    private TextView POS_Header, FRE_Header, SYM_Header, FEC_Header, LANG_Header, POL_Header, DES_Header;
    /**
     * parent is read again from getActivity() in onResume and loadData, so the remove handler's
     * Toast uses the activity from the last of those calls.
     */
    private MainActivity parent = (MainActivity) getActivity();
    private SatelliteService service = SatelliteService.getInstance(getActivity());

    public SatelliteDetailChannel_FavoriteFragment() {
    }

    /**
     * Lazily creates the shared instance on the first call and returns that same object on every
     * later call.
     */
    public static SatelliteDetailChannel_FavoriteFragment GetInstance() {
        if (Instance == null) {
            Instance = new SatelliteDetailChannel_FavoriteFragment();
        }
        return Instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView;
        // Picks the tablet layout when SatelliteUtils reports a tablet. Both layouts must contain
        // every id looked up below, because the buttons are used at once without a null check.
        if (SatelliteUtils.isTablet(getActivity())) {
            rootView = inflater.inflate(R.layout.satellite_channel_detail_fragment_tablet, container, false);
        } else {
            rootView = inflater.inflate(R.layout.satellite_channel_detail_fragment, container, false);
        }

        Back_Button = (Button) rootView.findViewById(R.id.Back_Button_Satellite_Channel_Detail_Fragment);
        Back_Button.setOnClickListener(this);
        Remove_Favorite_Button = (Button) rootView.findViewById(R.id.Favorite_Button_Satellite_Channel_Detail_Fragment);
        Remove_Favorite_Button.setOnClickListener(this);

        // initHeader runs after both buttons are found because it calls CorrectLanguage, which
        // sets the button captions first. If the buttons were still null, the exception would be
        // swallowed there and the headers would keep their layout text.
        initHeader(rootView);
        Thumb = (ImageView) rootView.findViewById(R.id.Thumb_Sender_Satellite_Channel_ImageView);
        Name_Sender = (TextView) rootView.findViewById(R.id.Name_Sender_Satellite_Channel_TextView);
        Kind_Sender = (TextView) rootView.findViewById(R.id.Kind_Channel_Satellite_Channel_TextView);
        Image = (ImageView) rootView.findViewById(R.id.SenderImage_Satellite_Detail_Item_ImageView);
        Name_Sat = (TextView) rootView.findViewById(R.id.Satellite_Name_Satellite_Detail_Item_TextView);
        POS = (TextView) rootView.findViewById(R.id.pos_Satellite_Detail_Item_TextView);
        FRE = (TextView) rootView.findViewById(R.id.fre_Satellite_Detail_Item_TextView);
        SYM = (TextView) rootView.findViewById(R.id.Symbols_Satellite_Detail_Item_TextView);
        FEC = (TextView) rootView.findViewById(R.id.FEC_Satellite_Detail_Item_TextView);
        LANG = (TextView) rootView.findViewById(R.id.Spareche_Satellite_Detail_Item_TextView);
        POL = (TextView) rootView.findViewById(R.id.pol_Satellite_Detail_Item_TextView);
        DES = (TextView) rootView.findViewById(R.id.Description_Satellite_Detail_Item_TextView);

        //***********************************************************
        //setRetainInstance . fragment not recreate.
        //***********************************************************
        setRetainInstance(true);
        return rootView;
    }

    /**
     * Id of the entry on screen, taken from id_satellite in the detail response. It is null until
     * a load succeeds, and each array element overwrites it.
     */
    String ID;

    @Override
    public void onResume() {
        try {

            // Reads the current host activity. When the fragment is detached it is null and
            // nothing is loaded.
            parent = (MainActivity) getActivity();
            if (parent != null) {
                // A non-empty argument means an entry was requested. loadData reads the argument
                // before Execute is called, and it is reset straight after, so a later resume does
                // not reload the same entry. Any exception, such as a null argument, is ignored
                // and super.onResume still runs.
                if (!parent.getSatelliteFavoriteArg().equals("")) {
                    loadData();
                    parent.ResetSatelliteFavoriteArg();
                }
            }
        } catch (Exception e) {
        }
        super.onResume();
    }

    private void initHeader(View rootView) {
        POS_Header = (TextView) rootView.findViewById(R.id.position_header);
        FRE_Header = (TextView) rootView.findViewById(R.id.frequenzen_header);
        SYM_Header = (TextView) rootView.findViewById(R.id.symbolrate_header);
        FEC_Header = (TextView) rootView.findViewById(R.id.FEC_header);
        LANG_Header = (TextView) rootView.findViewById(R.id.Sprache_header);
        POL_Header = (TextView) rootView.findViewById(R.id.polarazation_header);
        DES_Header = (TextView) rootView.findViewById(R.id.Description_header);
        CorrectLanguage();
    }

    /**
     * Sets the button captions and field headers from LanguageService strings. An exception, for
     * example from a view that is still null, stops the remaining assignments and is ignored.
     */
    public void CorrectLanguage() {
        try {
            LanguageService lang = LanguageService.getInstance(getActivity());
            Back_Button.setText(lang.getBack_Button());
            Remove_Favorite_Button.setText(lang.getRemove());

            POS_Header.setText(lang.getPosition());
            FRE_Header.setText(lang.getFrequency());
            SYM_Header.setText(lang.getSymbol_Rate());
            FEC_Header.setText(lang.getFEC());
            LANG_Header.setText(lang.getLanguages());
            POL_Header.setText(lang.getPolarization());
            DES_Header.setText(lang.getDescription());
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        // Matches the clicked view by identity against the stored buttons, so only the views from
        // the latest onCreateView respond.
        if (v == Back_Button) {
            onBackButtonClick();
        }
        if (v == Remove_Favorite_Button) {
            onRemoveFavoriteButtonClick();
        }
    }

    private void onRemoveFavoriteButtonClick() {
        try {
            // The stored favorites form one comma-separated string of ids, and ID must equal one
            // piece exactly. With favorites 12,7,30 and ID 7 the pieces are 12, 7 and 30, so the
            // entry is removed and a message is shown. ID 3 or a null ID matches nothing and the
            // tap has no visible effect.
            String favorites = service.GetFavorite_String(SatelliteService.FAVORITE_TYPE.Satellite);
            if (Arrays.asList(favorites.split(",")).contains(ID)) {
                service.RemoveFromSatelliteFavorite(ID);
                Toast.makeText(parent, LanguageService.getInstance(getActivity()).getAdd_Success_Message(), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onBackButtonClick() {
        // Casts and calls without a null check, so the fragment must be attached when a click
        // arrives.
        MainActivity parentActivity = (MainActivity) getActivity();
        parentActivity.GoBack();
    }

    private void loadData() {
        parent = (MainActivity) getActivity();
        // Every path of the callback below that gets past the detached check dismisses this
        // dialog: success, bad JSON or an unsuccessful response.
        parent.ShowWaitingDialog();
        String arg = parent.getSatelliteFavoriteArg();
        GApplication.setTracker("SenderTracking", "entering " + arg, "SenderTracking");
        RequestParams params = new RequestParams();
        // The favorite argument read from the activity becomes the id_sat parameter of the detail
        // request.
        params.put("id_sat", arg);
        service.Execute("http://satellite-service.example/apps/tvfrequency/webservice/detailSat.php", params, new SatelliteService.OnJSONResponseCallback() {
            @Override
            public void onJSONResponse(boolean success, JSONObject response) {
                // The response can arrive after the fragment has left its activity. Returning here
                // keeps the code below from using a null activity.
                if (getActivity() == null) return;
                if (success) {
                    try {
                        JSONArray Sats = response.getJSONArray("detail_sat");
                        // Every element writes into the same views, so when the array has several
                        // entries, the last one stays on screen and in ID.
                        for (int i = 0; i < Sats.length(); i++) {
                            JSONObject satObject = Sats.getJSONObject(i);
                            ID = satObject.getString("id_satellite");
                            SatelliteUtils.setImageFromURL(Thumb, "", getActivity());
                            Name_Sender.setText(satObject.getString("sender_name"));
                            Kind_Sender.setText("");
                            String linkImage = satObject.getString("image");
                            // An empty image value or the literal text null hides the image view
                            // instead of loading a URL.
                            if (linkImage != null && !linkImage.equals("") && !linkImage.equals("null")) {
                                SatelliteUtils.setImageFromURL(Image, satObject.getString("image"), getActivity());
                            } else {
                                Image.setVisibility(View.GONE);
                            }

                            Name_Sat.setText(satObject.getString("satellite_name"));

                            setupTextFor(POS, satObject.getString("pos"));
                            setupTextFor(FRE, satObject.getString("fre"));
                            setupTextFor(SYM, satObject.getString("sys"));
                            setupTextFor(FEC, satObject.getString("fec"));
                            setupTextFor(LANG, satObject.getString("lang"));
                            setupTextFor(POL, satObject.getString("pol"));
                            // The description arrives as HTML. It is converted to styled text, and
                            // the Spanned overload tests its plain-text form.
                            setupTextFor(DES, Html.fromHtml(satObject.getString("des")));
                        }
                        // Runs after all fields are set, so each header takes the final visibility
                        // of its field.
                        correctVisibility();
                        ((MainActivity) getActivity()).DismisWaitingDialog();
                    } catch (JSONException e) {
                        ((MainActivity) getActivity()).DismisWaitingDialog();
                        // A missing key or malformed element ends the loop early. Fields filled so
                        // far stay as they are, and the headers are not synced.
                        e.printStackTrace();
                    }
                } else {
                    ((MainActivity) getActivity()).DismisWaitingDialog();
                }
            }
        });
    }

    /**
     * Copies each field's visibility to its header, so a field hidden by setupTextFor also loses
     * its label. For example, an empty pol value hides both POL and POL_Header.
     */
    protected void correctVisibility() {
        POS_Header.setVisibility(POS.getVisibility());
        FRE_Header.setVisibility(FRE.getVisibility());
        SYM_Header.setVisibility(SYM.getVisibility());
        FEC_Header.setVisibility(FEC.getVisibility());
        LANG_Header.setVisibility(LANG.getVisibility());
        POL_Header.setVisibility(POL.getVisibility());
        DES_Header.setVisibility(DES.getVisibility());
    }

    /**
     * Shows the text only when it is non-null, non-empty and not the literal null. Otherwise the
     * view is hidden and keeps whatever text it had before.
     */
    private void setupTextFor(TextView view, String text) {
        if (text != null && !text.equals("") && !text.equals("null")) {
            view.setText(text);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Same rule for styled text, checked on its string form. A description whose converted text is
     * empty or reads null hides the view.
     */
    private void setupTextFor(TextView view, Spanned text) {
        if (text != null && !text.toString().equals("") && !text.toString().equals("null")) {
            view.setText(text);
        } else {
            view.setVisibility(View.GONE);
        }
    }
}
