/*
 * Binds satellites to list or spinner rows that show an index and a name. getView and
 * getDropDownView share getCustomView, which inflates a tablet or phone layout for new rows, keeps
 * the two text views in a SatelliteViewHolder tag for recycled rows, and fills them from the item
 * at the given position. UpdateList replaces the list's contents in place and then notifies the
 * adapter so the rows are bound again.
 */
package net.lantevo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import net.desi24.portugalsatellite.R;
import net.alvitix.object.Satellite;
import net.lantevo.service.SatelliteUtils;

public class Satellites_Adapter extends ArrayAdapter<Satellite> {

    /**
     * The same list object passed to the superclass. UpdateList changes it in place rather than
     * replacing the reference, so the superclass's items and what setValues reads stay in step.
     */
    private List<Satellite> Satellites;
    private Context context = null;

    static class SatelliteViewHolder {
        TextView Index;

        TextView Name;
    }

    public Satellites_Adapter(Context context, int textViewResourceId, List<Satellite> objects) {
        super(context, textViewResourceId, objects);
        this.Satellites = objects;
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
        SatelliteViewHolder holder = null;

        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Both layouts must provide the two ids looked up below, since the holder finds its
            // views by id whichever layout was inflated.
            boolean isTablet = SatelliteUtils.isTablet(this.context);
            if (isTablet) {
                row = inflater.inflate(R.layout.satellite_item_tablet, parent, false);
            } else {
                row = inflater.inflate(R.layout.satellite_item, parent, false);
            }

            holder = new SatelliteViewHolder();
            holder.Index = (TextView) row.findViewById(R.id.Satellite_Index_TextView);
            holder.Name = (TextView) row.findViewById(R.id.Satellite_Name_TextView);

            row.setTag(holder);

        } else {
            holder = (SatelliteViewHolder) row.getTag();
        }

        setValues(holder, position);

        return row;
    }

    private void setValues(SatelliteViewHolder holder, int position) {
        Satellite satellite = Satellites.get(position);


        // Shows the satellite's own index rather than the row position; appending "" turns it into
        // text.
        holder.Index.setText(satellite.getIndex() + "");
        holder.Name.setText(satellite.getName());
    }

    public void UpdateList(List<Satellite> newSatellites) {
        this.Satellites.clear();
        this.Satellites.addAll(newSatellites);
        // Makes attached views rebind from the new list contents.
        notifyDataSetChanged();
    }
}
