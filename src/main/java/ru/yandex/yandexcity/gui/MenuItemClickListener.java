package ru.yandex.yandexcity.gui;

import android.view.View;
import android.widget.AdapterView;

import com.yandex.mapkit.location.Location;

import java.util.HashMap;

/**
 * Handles top-bar menu picks by the LabeledItem value given in TopActionBar.initMenu.
 */
class MenuItemClickListener implements AdapterView.OnItemClickListener {
    final TopActionBar topActionBar;

    MenuItemClickListener(TopActionBar topActionBar) {
        this.topActionBar = topActionBar;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        LabeledItem item = (LabeledItem) adapterView.getItemAtPosition(position);
        switch (item.getValue()) {
            case 1: {
                HashMap context = new HashMap();
                // The geolocation entry is filled only when a presenter is set.
                if (topActionBar.presenter != null) {
                    Location location = topActionBar.presenter.getLastLocation();
                    // Longitude comes first, then latitude, joined by a comma, e.g. "37.62,55.75".
                    context.put("geolocation", location.getPosition().getLongitude() + "," + location.getPosition().getLatitude());
                }
                break;
            }
            default:
                break;
        }
    }
}
