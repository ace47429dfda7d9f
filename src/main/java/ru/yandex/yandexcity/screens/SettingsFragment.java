/*
 * Builds the settings card and keeps it in step with stored state: map-type buttons are selected
 * from, and saved to, a private SharedPreferences entry holding the MapType ordinal, and the
 * offline cache size is calculated asynchronously and shown in MB or GB. The unit toggle and the
 * clear-history and clear-cache items are wired to small listener classes that call back into the
 * package-private methods here. Views found in onCreateView are kept in fields, so showCacheSize
 * must not run before they are assigned.
 */
package ru.yandex.yandexcity.screens;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.yandex.mapkit.MapKit;
import com.yandex.mapkit.location.Location;
import com.yandex.mapkit.map.MapType;
import com.yandex.mapkit.suggest.HistoryManager;

import java.util.HashMap;

import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.analytics.Analytics;
import ru.yandex.yandexcity.gui.ActionBarView;
import ru.yandex.yandexcity.gui.GuiCheckedTextView;
import ru.yandex.yandexcity.presenters.AppComponent;
import ru.yandex.yandexcity.geo.DistanceUnits;
import ru.yandex.yandexcity.geo.Utils2;

public class SettingsFragment extends BaseCardFragment {
    private final View.OnClickListener mapTypeClickListener = new MapTypeClickListener(this);
    /**
     * Each entry pairs a layout id with the MapType it selects; onCreateView binds them and
     * onMapTypeClicked matches clicks against them.
     */
    private final MapTypeButton[] mapTypeButtons = new MapTypeButton[] {
            new MapTypeButton(R.id.settings_view_schema_button, MapType.MAP),
            new MapTypeButton(R.id.settings_view_satellite_button, MapType.SATELLITE),
            new MapTypeButton(R.id.settings_view_terrain_button, MapType.PUBLIC_MAP)
    };

    /**
     * Walks every button, leaving the clicked one selected and all others cleared; the match
     * compares bound views by identity, so onCreateView must have bound the buttons first. Only
     * the matched button is saved and logged.
     */
    void onMapTypeClicked(View clickedView) {
        for (MapTypeButton b : mapTypeButtons) {
            if (b.getButtonView() == clickedView) {
                b.getButtonView().setSelected(true);
                SharedPreferences preferences =
                        getActivity().getSharedPreferences("Yandex.Places.Preferences", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                // The ordinal is what onCreateView reads back, so reordering MapType constants
                // would change which type a saved value means.
                editor.putInt("MapType", b.getMapType().ordinal());
                editor.commit();
                // Analytics label: SATELLITE gives satellite, PUBLIC_MAP gives public, and MAP or
                // any other type gives schema.
                String mapType = "schema";
                if (b.getMapType() == MapType.SATELLITE) {
                    mapType = "satellite";
                } else if (b.getMapType() == MapType.PUBLIC_MAP) {
                    mapType = "public";
                }
                Analytics.INSTANCE.logEvent("settings.set-map-type", new Pair<String, Object>("type", mapType));
            } else {
                b.getButtonView().setSelected(false);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Analytics.INSTANCE.logEvent("settings.appear");
        View content = inflater.inflate(R.layout.settings_fragment, container, false);
        SharedPreferences sharedPreferences =
                getActivity().getSharedPreferences("Yandex.Places.Preferences", Context.MODE_PRIVATE);

        MapType mapType;
        try {
            // A stored ordinal outside MapType.values(), such as -1 or one past the last constant,
            // throws and falls back to MAP; with nothing stored, MAP's ordinal is the default.
            mapType = MapType.values()[sharedPreferences.getInt(
                    "MapType", MapType.MAP.ordinal())];
        } catch (ArrayIndexOutOfBoundsException e) {
            mapType = MapType.MAP;
        }
        for (MapTypeButton b : mapTypeButtons) {
            b.bind(content, b.getMapType() == mapType, mapTypeClickListener);
        }

        content.findViewById(R.id.settings_about_button).setOnClickListener(
                new AboutClickListener(this));
        content.findViewById(R.id.settings_feedback_button).setOnClickListener(
                new NotImplementedClickListener(this));
        content.findViewById(R.id.settings_add_organization).setOnClickListener(
                new AddOrganizationClickListener(this));
        // These fields must be set before showCacheSize below, which enables the button and writes
        // the text.
        clearHistoryButton = content.findViewById(R.id.settings_clear_history);
        clearHistoryButton.setOnClickListener(new ClearHistoryClickListener(this));
        clearCacheButton = content.findViewById(R.id.settings_clear_cache);
        clearCacheButton.setOnClickListener(new ClearCacheClickListener(this));
        cacheSizeText = (TextView) content.findViewById(R.id.settings_cache_size_text);
        AppComponent activity = (AppComponent) getActivity();
        MapKit mapKit = activity.getMapKit();
        // The size arrives later through CacheSizeListener; meanwhile showCacheSize displays the
        // last known value, which is 0 on a fresh instance, so the clear button starts disabled.
        refreshCacheSize(mapKit);
        showCacheSize(cacheSize);
        GuiCheckedTextView metricSystemButton = (GuiCheckedTextView) content.findViewById(R.id.metric_system_button);
        GuiCheckedTextView imperialSystemButton = (GuiCheckedTextView) content.findViewById(R.id.imperial_system_button);
        metricSystemButton.setChecked(DistanceUnits.isMetric());
        imperialSystemButton.setChecked(!DistanceUnits.isMetric());
        metricSystemButton.setOnClickListener(new SelectFirstOptionListener(this, metricSystemButton, imperialSystemButton));
        imperialSystemButton.setOnClickListener(new SelectSecondOptionListener(this, metricSystemButton, imperialSystemButton));

        ActionBarView actionBarView = (ActionBarView) content.findViewById(R.id.actionbar_view);
        actionBarView.setIconExpanded(true);
        actionBarView.setListener(new ActionBarListener(this));

        ViewGroup baseView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        baseView.addView(content, 0);
        return baseView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    final void showNotImplemented() {
        Toast.makeText(getActivity(), "Not implemented yet", Toast.LENGTH_SHORT).show();
    }

    final void openAddOrganization() {
        final AppComponent activity = (AppComponent) getActivity();
        Location loc = activity.getLocation().getLastLocation();
        HashMap<String, String> params = new HashMap<>();
        // The geolocation parameter is longitude first, then latitude, joined by a comma:
        // longitude 37.6 and latitude 55.7 give 37.6,55.7.
        params.put("geolocation", loc.getPosition().getLongitude() + "," + loc.getPosition().getLatitude());
        Utils2.loadUrlWithParams(getActivity(), activity, getActivity().getString(R.string.service_host), "places-profile", "business_add", params);
        Analytics.INSTANCE.logEvent("add-organization.appear");
    }

    void onHistoryCleared(HistoryManager historyManager) { }

    /**
     * Only starts the calculation; the result reaches showCacheSize through CacheSizeListener.
     */
    void refreshCacheSize(MapKit mapKit) {
        mapKit.getOfflineCacheManager().calcSize(new CacheSizeListener(this));
    }

    /**
     * Stores the size in bytes, enables clearing only for a positive size, and uses GB above 0.9
     * GB, otherwise MB. For 524288000 bytes mb is 500 and gb about 0.49, so MB is shown; 996147200
     * bytes gives 950 MB, about 0.93 GB, so GB is shown.
     */
    void showCacheSize(long size) {
        cacheSize = size;
        clearCacheButton.setEnabled(cacheSize > 0);
        float mb = cacheSize / 1024f / 1024f;
        float gb = mb / 1024f;
        if (gb > 0.9f) {
            cacheSizeText.setText(getResources().getString(R.string.settings_map_cache_size_gb, gb));
        } else {
            cacheSizeText.setText(getResources().getString(R.string.settings_map_cache_size_mb, mb));
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // On becoming visible again the screen logs an appearance, starts a fresh size calculation
        // and shows the last known size until that calculation reports.
        if (!hidden) {
            Analytics.INSTANCE.logEvent("settings.appear");
            AppComponent activity = (AppComponent) getActivity();
            MapKit mapKit = activity.getMapKit();
            refreshCacheSize(mapKit);
            showCacheSize(cacheSize);
            onShown(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStart() {
        super.onStart();
        Analytics.INSTANCE.activityStarted(getActivity());
    }

    @Override
    public void onStop() {
        // Analytics hears of the stop before the superclass stop runs, mirroring onStart, which
        // reports after it.
        Analytics.INSTANCE.activityStopped(getActivity());
        super.onStop();
        onHiddenChanged(true);
    }

    private View clearHistoryButton;
    /**
     * Last reported size in bytes, starting at 0; package-private because
     * ClearCacheConfirmListener resets it.
     */
    long cacheSize;
    private View clearCacheButton;
    private TextView cacheSizeText;
}
