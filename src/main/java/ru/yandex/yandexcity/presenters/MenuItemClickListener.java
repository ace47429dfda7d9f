/*
 * Handles taps on the drawer's main menu rows. It moves the selection highlight to the matching
 * row, opens the matching tab or editor, logs an analytics event for three of the four rows, and
 * posts a drawer close.
 */
package ru.yandex.yandexcity.presenters;

import android.view.View;

import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.analytics.Analytics;
import ru.yandex.yandexcity.place.PlaceInfo;

class MenuItemClickListener implements View.OnClickListener {

    final MenuPresenter presenter;

    MenuItemClickListener(MenuPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View item) {
        // Any list edit in progress is cancelled before switching screens, except on the add-list
        // row, which itself calls editList.
        if (item.getId() != R.id.drawer_add_place_view) {
            presenter.clearPlaceSelection();
        }

        // Views with other ids still cancel editing above but change nothing else.
        switch (item.getId()) {
            case R.id.drawer_search:
                Analytics.INSTANCE.logEvent("menu.search");
                // Each branch clears the old highlight before reassigning selectedItem, so only
                // the new row stays highlighted.
                presenter.selectedItem.setSelected(false);
                presenter.selectedItem = presenter.menuSearch;
                presenter.selectedItem.setSelected(true);
                presenter.mainScreen.getFragmentNavigator().getSearchTab().showCategories();
                // The close is posted to the drawer's queue, so it runs after this click handler
                // returns.
                presenter.closeDrawerLater();
                break;
            // Unlike the other rows, the place row logs no analytics event.
            case R.id.drawer_place:
                presenter.selectedItem.setSelected(false);
                presenter.selectedItem = presenter.menuAddList;
                presenter.selectedItem.setSelected(true);
                presenter.mainScreen.getFragmentNavigator().getBookmarksTab().showGroups();
                presenter.closeDrawerLater();
                break;
            // Highlights the same menuAddList row as the place entry, then passes a null PlaceInfo
            // to the sync manager's editList.
            case R.id.drawer_add_place_view:
                Analytics.INSTANCE.logEvent("menu.open-add-list-view");
                presenter.selectedItem.setSelected(false);
                presenter.selectedItem = presenter.menuAddList;
                presenter.selectedItem.setSelected(true);
                presenter.mainScreen.getBookmarkManager().getSyncManager().editList((PlaceInfo) null);
                presenter.closeDrawerLater();
                break;
            case R.id.drawer_settings:
                Analytics.INSTANCE.logEvent("menu.settings");
                presenter.selectedItem.setSelected(false);
                presenter.selectedItem = presenter.menuSettings;
                presenter.selectedItem.setSelected(true);
                presenter.mainScreen.getFragmentNavigator().getSettingTab().showSettings();
                presenter.closeDrawerLater();
                break;
        }
    }
}
