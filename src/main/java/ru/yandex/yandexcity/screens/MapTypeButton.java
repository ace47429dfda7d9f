/*
 * Pairs one map-type button's layout id with the MapType it selects, and after binding keeps the
 * found view so clicks can be matched back to it.
 */
package ru.yandex.yandexcity.screens;

import android.view.View;

import com.yandex.mapkit.map.MapType;

final class MapTypeButton {
    public MapTypeButton(int buttonId, MapType mapType) {
        this.buttonId = buttonId;
        this.mapType = mapType;
    }

    public void bind(View rootView, boolean checked, View.OnClickListener clickListener) {
        // Until bind runs, getButtonView returns null.
        buttonView = rootView.findViewById(buttonId);
        buttonView.setSelected(checked);
        buttonView.setOnClickListener(clickListener);
        buttonView.setTag(this);
    }

    public View getButtonView() {
        return buttonView;
    }

    public MapType getMapType() {
        return mapType;
    }

    private final int buttonId;
    private final MapType mapType;
    private View buttonView;
}
