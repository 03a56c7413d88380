/*
 * Spinner adapter over a list of strings that draws both the closed spinner and its dropdown rows
 * with the platform's simple dropdown item layout, putting each string in that layout's text view.
 */
package net.lantevo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class ComboCountry_Adapter extends ArrayAdapter<String> {

    private List<String> Languages;
    private Context context = null;

    public ComboCountry_Adapter(Context context, int textViewResourceId, List<String> objects) {
        super(context, textViewResourceId, objects);
        this.Languages = objects;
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
     * convertView is not reused, so each call inflates a new row; position must be a valid index
     * into Languages, or get throws.
     */
    public View getCustomView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing parent with attachToRoot false applies the parent's layout params without adding
        // the row to it.
        View row = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);

        TextView Name = (TextView) row.findViewById(android.R.id.text1);
        Name.setText(Languages.get(position));

        return row;
    }
}
