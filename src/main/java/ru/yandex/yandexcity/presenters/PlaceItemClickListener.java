/*
 * Opens a saved place's group from its drawer row. It cancels any list edit, logs the place's
 * title, object count and two flags, opens the group by index in the bookmarks tab, highlights the
 * list menu row and posts a drawer close.
 */
package ru.yandex.yandexcity.presenters;

import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import ru.yandex.yandexcity.analytics.Analytics;
import ru.yandex.yandexcity.place.PlaceInfo;

class PlaceItemClickListener implements View.OnClickListener {

    final MenuPresenter presenter;

    PlaceItemClickListener(MenuPresenter presenter2) {
        this.presenter = presenter2;
    }

    @Override
    public void onClick(View v) {
        presenter.clearPlaceSelection();
        // The tag is the PlaceInfo that refreshPlaceList attached when it built the row.
        final PlaceInfo p = (PlaceInfo) v.getTag();
        Analytics.INSTANCE.logEvent("menu.open-list-view",
                new Pair("name", p.getTitle()),
                new Pair("count", String.valueOf(p.getObjects().size())),
                new Pair("has_description", String.valueOf(!TextUtils.isEmpty(p.getDescription()))),
                new Pair("has_image", String.valueOf(p.isVisible()))
        );
        final int index = p.getIndex();
        presenter.mainScreen.getFragmentNavigator().getBookmarksTab().openGroup(index);
        presenter.selectedItem.setSelected(false);
        presenter.selectedItem = presenter.menuAddList;
        presenter.selectedItem.setSelected(true);
        presenter.closeDrawerLater();
    }
}
