/*
 * Fills list and spinner rows with a page's title and thumbnail. getView and getDropDownView both
 * call getCustomView, which inflates page_item only when no recycled row is supplied. It caches
 * the title and image views in a PageViewHolder stored as the row's tag. setValues then reads the
 * page at the position and passes its image name to setImageFromURL, which loads a 50 by 50
 * thumbnail with Picasso or falls back to the home icon.
 */
package net.lantevo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import net.desi24.portugalsatellite.R;
import net.alvitix.object.Page;

public class Page_Adapter extends ArrayAdapter<Page> {

    private List<Page> Pages;
    private Context context = null;

    static class PageViewHolder {
        TextView Name;
        ImageView Image;
    }

    public Page_Adapter(Context context, int textViewResourceId, List<Page> objects) {
        super(context, textViewResourceId, objects);
        this.Pages = objects;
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
        PageViewHolder holder = null;

        // A recycled row already carries its holder in its tag, so findViewById runs only once per
        // inflated row.
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.page_item, parent, false);

            holder = new PageViewHolder();
            holder.Name = (TextView) row.findViewById(R.id.Title_Page_TextView);
            holder.Image = (ImageView) row.findViewById(R.id.Image_Page_ImageView);

            row.setTag(holder);

        } else {
            holder = (PageViewHolder) row.getTag();
        }

        setValues(holder, position);

        return row;
    }

    private void setValues(PageViewHolder holder, int position) {
        Page page = Pages.get(position);

        holder.Name.setText(page.getName());
        setImageFromURL(holder.Image, page.getImage());
    }

    private void setImageFromURL(ImageView image, String image_URL) {
        // Names shorter than five characters get the default icon: "a.png" (length 5) is loaded,
        // while "logo" (length 4) is not.
        if (image_URL.length() < 5) {
            setDefaultImage(image);
            return;
        }

        // The name is appended to a fixed thumbnail base path. A failure thrown while building or
        // starting the request is caught here and replaced by the default icon.
        try {
            Picasso.with(context)
                    .load("http://thumbnails.example/apps/tvfrequency/" + image_URL)
                    .resize(50, 50)
                    .into(image);
        } catch (Exception ex) {
            ex.printStackTrace();
            setDefaultImage(image);
        }
    }

    private void setDefaultImage(ImageView image) {
        if (image == null) {
            image = new ImageView(this.getContext());
        }
        image.setImageResource(R.drawable.ic_menu_home);
    }
}
