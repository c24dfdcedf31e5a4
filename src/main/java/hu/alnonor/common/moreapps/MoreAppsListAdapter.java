package hu.alnonor.common.moreapps;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import hu.alnonor.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The maker's other apps, from the moreapps_ arrays; a tapped row opens the app's store page. The
 * entry whose key is this app's own key is left out.
 */
public class MoreAppsListAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final Activity activity;
    private final List<String> names = new ArrayList<>();
    private final List<String> packages = new ArrayList<>();

    public MoreAppsListAdapter(LayoutInflater inflater, Activity activity, String appName, String appNameKey) {
        this.inflater = inflater;
        this.activity = activity;
        Resources resources = activity.getResources();
        String[] keys = resources.getStringArray(R.array.moreapps_keys);
        String[] appNames = resources.getStringArray(R.array.moreapps_names);
        String[] appPackages = resources.getStringArray(R.array.moreapps_packages);
        // The three arrays are read at the same index, so they must share one order, and names and
        // packages must be at least as long as keys. Example: keys {a, b, c} with appNameKey b
        // give rows for a and c at positions 0 and 1.
        for (int i = 0; i < keys.length; i++) {
            if (!keys[i].equals(appNameKey)) {
                names.add(appNames[i]);
                packages.add(appPackages[i]);
            }
        }
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public String getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) (convertView != null ? convertView
                : inflater.inflate(android.R.layout.simple_list_item_1, parent, false));
        row.setText(names.get(position));
        // The page behind the list is black.
        row.setTextColor(Color.WHITE);
        final String appPackage = packages.get(position);
        // A new listener is set on each bind, so a recycled row opens the package at its current
        // position, not the one it was first made for.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackage)));
            }
        });
        return row;
    }
}
