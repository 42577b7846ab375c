/*
 * Grid adapter over JSON app entries that keeps ArrayAdapter's view inflation and replaces the
 * text with each entry's name.
 */
package deafpackagname;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import org.json.JSONObject;

import java.util.List;

/**
 * One grid item per listed app, showing its name.
 */
public class AdsGridAdapter extends ArrayAdapter<JSONObject> {
    public AdsGridAdapter(Context context, int layout, List<JSONObject> apps) {
        super(context, layout, apps);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The layout given to the constructor must be a bare TextView, or ArrayAdapter and this
        // cast fail.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).optString("name"));
        return view;
    }
}
