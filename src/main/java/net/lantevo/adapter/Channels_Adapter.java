/*
 * Binds a list of Channel objects to list and spinner rows, showing each channel's name, kind and
 * image. Both getView and getDropDownView route to getCustomView, which inflates a tablet or phone
 * row layout, finds its three views and hands them to setValues. setValues fills those views from
 * the channel at that position. The list passed to the constructor is also handed to the
 * ArrayAdapter superclass, and UpdateList refills that same list in place before notifying
 * observers.
 */
package net.lantevo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.desi24.portugalsatellite.R;
import net.alvitix.object.Channel;
import net.lantevo.service.SatelliteUtils;

public class Channels_Adapter extends ArrayAdapter<Channel> {

    private List<Channel> Channels;
    private Context context = null;

    static class ChannelViewHolder {
        TextView Name;
        TextView Kind;
        ImageView Image;
    }

    public Channels_Adapter(Context context, int textViewResourceId, List<Channel> objects) {
        super(context, textViewResourceId, objects);
        this.Channels = objects;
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

    /**
     * A new row is inflated on every call and convertView is not consulted, so the three view
     * lookups run for each row. SatelliteUtils.isTablet is checked on each call to pick the tablet
     * or phone layout.
     */
    public View getCustomView(int position, View convertView, ViewGroup parent) {
        View row;

        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        boolean isTablet=SatelliteUtils.isTablet(this.context);
        if (isTablet) {
            row = inflater.inflate(R.layout.channel_item_tablet, parent, false);
        } else {
            row = inflater.inflate(R.layout.channel_item, parent, false);
        }

        TextView Name = (TextView) row.findViewById(R.id.Name_Channel_TextView);
        TextView Kind = (TextView) row.findViewById(R.id.Kind_Channel_TextView);
        ImageView Image = (ImageView) row.findViewById(R.id.Image_Channel_ImageView);

        setValues(Name, Kind, Image, position);

        return row;
    }

    private void setValues(TextView Name, TextView Kind, ImageView tImage, int position) {
        // position comes straight from the adapter, so it must lie within the current size of
        // Channels.
        Channel channel = Channels.get(position);

        Name.setText(channel.getName());
        Kind.setText(channel.getKind());
        SatelliteUtils.setImageFromURL(tImage, channel.getImage_URL(), this.context);
    }

    /**
     * Clearing and then adding keeps the same list object the superclass counts from, so getCount
     * follows the new contents. If newChannels is this very list, clear empties it first and
     * nothing is added back.
     */
    public void UpdateList(List<Channel> newChannels) {
        this.Channels.clear();
        this.Channels.addAll(newChannels);
        notifyDataSetChanged();
    }
}
