/*
 * Opens the card of the place behind a list row. It logs an open-note event, then asks the profile
 * tab from the app's fragment navigator to show that GeoObject.
 */
package ru.yandex.yandexcity.gui.notes;

import android.view.View;

import com.yandex.mapkit.GeoObject;

import ru.yandex.yandexcity.analytics.Analytics;

class NoteOpenListener implements View.OnClickListener {
    final NoteListView listView;
    final GeoObject geoObject;

    NoteOpenListener(NoteListView noteListView, GeoObject geoObject2) {
        listView = noteListView;
        geoObject = geoObject2;
    }

    @Override
    public void onClick(final View v) {
        Analytics.INSTANCE.logEvent("notes.open-note");
        listView.presenter.getFragmentNavigator().getProfileTab().showCard(geoObject);
    }
}
