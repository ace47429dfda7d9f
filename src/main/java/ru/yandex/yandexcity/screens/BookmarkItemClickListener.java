/*
 * Opens a bookmark list from the list screen and logs lists.open-list-view with its title, object
 * count, whether it has a description and whether isVisible is true; clicks are ignored while the
 * adapter is in selection mode.
 */
package ru.yandex.yandexcity.screens;

import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;

import ru.yandex.yandexcity.analytics.Analytics;
import ru.yandex.yandexcity.place.PlaceInfo;

class BookmarkItemClickListener implements AdapterView.OnItemClickListener {
    final BookmarkGroupsFragment owner;

    BookmarkItemClickListener(BookmarkGroupsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!owner.adapter.isSelectionMode()) {
            final PlaceInfo placeInfo = (PlaceInfo)parent.getItemAtPosition(position);
            // getItemAtPosition gives null for the padding header row, so tapping it does nothing.
            if (placeInfo == null)
                return;

            owner.presenter.getFragmentNavigator().getBookmarksTab().openGroup(placeInfo.getIndex());
            // has-description is true only for a non-null, non-empty description; a list titled
            // "Cafes" with 3 places and no description logs count "3" and has-description "false".
            Analytics.INSTANCE.logEvent("lists.open-list-view",
                    new Pair<String, String>("name", placeInfo.getTitle()),
                    new Pair<String, String>("count", Integer.toString(placeInfo.getObjects().size())),
                    new Pair<String, String>("has-description", Boolean.toString((placeInfo.getDescription() != null && !placeInfo.getDescription().isEmpty()))),
                    new Pair<String, String>("has-image", Boolean.toString(placeInfo.isVisible()))

            );
        }
    }
}
