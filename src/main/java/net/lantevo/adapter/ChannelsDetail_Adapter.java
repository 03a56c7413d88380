/*
 * Builds list or spinner rows that each show one channel together with its satellite's tuning
 * data. getView and getDropDownView both go through getCustomView, which inflates a tablet or
 * phone layout for each new row and keeps the child views in a ChannelDetailViewHolder stored as
 * the row's tag. It then sets the header labels from LanguageService and fills in the values with
 * setValues. A value view is hidden when its value is missing, and correctVisibility then copies
 * that visibility onto the matching header, so labels and values appear and disappear together.
 */
package net.lantevo.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.desi24.portugalsatellite.R;
import net.alvitix.object.Channel_Detail;
import net.alvitix.object.Satellite_Detail;
import net.lantevo.service.LanguageService;
import net.lantevo.service.SatelliteUtils;

public class ChannelsDetail_Adapter extends ArrayAdapter<Channel_Detail> {

    /**
     * The same list object passed to the superclass, read by position in setValues.
     */
    private List<Channel_Detail> ChannelDetails;
    private Context context = null;

    /**
     * Holds the row's child views so a recycled row can skip the findViewById lookups; one
     * instance lives in each row's tag.
     */
    static class ChannelDetailViewHolder {
        TextView Name_Sender;
        TextView Kind_Sender;
        ImageView Thumb;
        ImageView Image;

        TextView Index_Satellite;
        TextView Name_Satellite;
        TextView POS;
        TextView FRE;
        TextView POL;
        TextView SYM;
        TextView FEC;
        TextView Sprache;
        TextView DES;
    }

    /**
     * textViewResourceId goes only to the superclass; the rows themselves are inflated from fixed
     * layouts in getCustomView.
     */
    public ChannelsDetail_Adapter(Context context, int textViewResourceId, List<Channel_Detail> objects) {
        super(context, textViewResourceId, objects);
        this.ChannelDetails = objects;
        this.context = context;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    public View getCustomView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ChannelDetailViewHolder holder = null;

        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Both layouts must declare the same view ids, because the holder below looks every
            // view up by id whichever layout was inflated.
            boolean isTablet=SatelliteUtils.isTablet(this.context);
            if (isTablet) {
                row = inflater.inflate(R.layout.channel_detail_item_tablet, parent, false);
            } else {
                row = inflater.inflate(R.layout.channel_detail_item, parent, false);
            }

            holder = new ChannelDetailViewHolder();
            holder.Thumb = (ImageView) row.findViewById(R.id.Thumb_Channel_ImageView);
            holder.Name_Sender = (TextView) row.findViewById(R.id.Name_Channel_TextView);
            holder.Kind_Sender = (TextView) row.findViewById(R.id.Kind_Channel_TextView);
            holder.Image = (ImageView)row.findViewById(R.id.Image_Channel_ImageView);

            holder.Index_Satellite = (TextView) row.findViewById(R.id.Index_Satellite_TextView);
            holder.Name_Satellite = (TextView) row.findViewById(R.id.Name_Satellite_TextView);
            holder.POS = (TextView) row.findViewById(R.id.Position_Satellite_TextView);
            holder.FRE = (TextView) row.findViewById(R.id.Frequnzen_Satellite_TextView);
            holder.POL = (TextView) row.findViewById(R.id.Polarization_Satellite_TextView);
            holder.SYM = (TextView) row.findViewById(R.id.SymbolsRrate_Satellite_TextView);
            holder.FEC = (TextView) row.findViewById(R.id.FEC_Satellite_TextView);
            holder.Sprache = (TextView) row.findViewById(R.id.Sprache_Satellite_TextView);
            holder.DES = (TextView) row.findViewById(R.id.description_Satellite_TextView);

            // The tag is what lets the else branch get the holder back when the row is recycled.
            row.setTag(holder);

        } else {
            holder = (ChannelDetailViewHolder) row.getTag();
        }

        // The headers are set on every bind, not only when the row is inflated, so a recycled row
        // also gets its labels from LanguageService again.
        ApplyLanguage(row);

        setValues(holder, position, row);

        return row;
    }

    /**
     * The header views are not kept in the holder, so each one is looked up by id on every call.
     */
    private void ApplyLanguage(View row){
        LanguageService ls=LanguageService.getInstance(null);
        TextView Pos=(TextView)row.findViewById(R.id.position_header_tag);
        Pos.setText(ls.getPosition());
        TextView Fre=(TextView)row.findViewById(R.id.frequen_header_tag);
        Fre.setText(ls.getFrequency());
        TextView POL=(TextView)row.findViewById(R.id.polarization_header_tag);
        POL.setText(ls.getPolarization());
        TextView SYS=(TextView)row.findViewById(R.id.symbolrate_header_tag);
        SYS.setText(ls.getSymbol_Rate());
        TextView FEC=(TextView)row.findViewById(R.id.FEC_header_tag);
        FEC.setText(ls.getFEC());
        TextView Language=(TextView)row.findViewById(R.id.sprache_header_tag);
        Language.setText(ls.getLanguages());
        TextView Desc=(TextView)row.findViewById(R.id.description_header_tag);
        Desc.setText(ls.getDescription());

    }

    private void setValues(ChannelDetailViewHolder holder, int position, View row) {
        Channel_Detail channel_detail = ChannelDetails.get(position);
        Satellite_Detail satellite_detail = channel_detail.getSatellite();

        SatelliteUtils.setImageFromURL(holder.Thumb, channel_detail.getThumb(), this.context);
        holder.Name_Sender.setText(channel_detail.getNAME());
        // The kind line is cleared on every bind, so a recycled row never shows text left over
        // from an earlier item.
        holder.Kind_Sender.setText(null);

        // The image is shown only for a non-null, non-empty URL and is otherwise GONE so it takes
        // no space. Visibility is set in both branches because a recycled row may have been hidden
        // before.
        if (channel_detail.getImage() != null && !channel_detail.getImage().equals("")) {
            SatelliteUtils.setImageFromURL(holder.Image, channel_detail.getImage(), this.context);
            holder.Image.setVisibility(View.VISIBLE);
        } else {
            holder.Image.setVisibility(View.GONE);
        }

        // Shows a 1-based index, so position 0 displays "1".
        holder.Index_Satellite.setText("" + (position + 1));
        holder.Name_Satellite.setText(satellite_detail.getSatellite_Name());
        setupTextFor(holder.POS, satellite_detail.getPOS());
        setupTextFor(holder.FRE, satellite_detail.getFRE());
        setupTextFor(holder.POL, satellite_detail.getPOL());
        setupTextFor(holder.SYM, satellite_detail.getSYS());
        setupTextFor(holder.FEC, satellite_detail.getFEC());
        setupTextFor(holder.Sprache, satellite_detail.getLANG());
        // String.valueOf turns a null description into the text "null", which the Spanned overload
        // of setupTextFor treats as missing and hides.
        setupTextFor(holder.DES, Html.fromHtml(String.valueOf(satellite_detail.getDES())));

        // Must come after the setupTextFor calls, because it reads the visibility they have just
        // set.
        correctVisibility(row, holder);
    }

    /**
     * Each header copies the visibility of its value. For example, an empty FRE leaves both the
     * frequency value and its header GONE.
     */
    private void correctVisibility(View row, ChannelDetailViewHolder holder){
        TextView Pos=(TextView)row.findViewById(R.id.position_header_tag);
        Pos.setVisibility(holder.POS.getVisibility());
        TextView Fre=(TextView)row.findViewById(R.id.frequen_header_tag);
        Fre.setVisibility(holder.FRE.getVisibility());
        TextView POL=(TextView)row.findViewById(R.id.polarization_header_tag);
        POL.setVisibility(holder.POL.getVisibility());
        TextView SYS=(TextView)row.findViewById(R.id.symbolrate_header_tag);
        SYS.setVisibility(holder.SYM.getVisibility());
        TextView FEC=(TextView)row.findViewById(R.id.FEC_header_tag);
        FEC.setVisibility(holder.FEC.getVisibility());
        TextView Language=(TextView)row.findViewById(R.id.sprache_header_tag);
        Language.setVisibility(holder.Sprache.getVisibility());
        TextView Desc=(TextView)row.findViewById(R.id.description_header_tag);
        Desc.setVisibility(holder.DES.getVisibility());
    }

    /**
     * Shows the value only when it is non-null, non-empty and not the literal "null". For example,
     * "13.0E" is displayed, while null, "" or "null" hides the view.
     */
    private void setupTextFor(TextView Eintrag,  String value){
        if(value!=null && !value.equals("")&& !value.equals("null")){
            Eintrag.setVisibility(View.VISIBLE);
            Eintrag.setText(value);
        }else{
            Eintrag.setVisibility(View.GONE);
        }
    }

    /**
     * Applies the same rule to the span's plain text, so markup whose rendered text is empty or
     * "null" is hidden as well.
     */
    private void setupTextFor(TextView Eintrag, Spanned value){
        if(value!=null && !(value.toString()).equals("") && !(value.toString()).equals("null")){
            Eintrag.setVisibility(View.VISIBLE);
            Eintrag.setText(value);
        }else{
            Eintrag.setVisibility(View.GONE);
        }
    }
}
