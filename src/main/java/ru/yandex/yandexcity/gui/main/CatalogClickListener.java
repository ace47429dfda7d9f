package ru.yandex.yandexcity.gui.main;

import android.view.View;

import ru.yandex.yandexcity.presenters.AppComponent;

/**
 * Opens the category catalog from the featured strip's header (its catalog time-of-day icon and
 * title).
 */
class CatalogClickListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        ((AppComponent) view.getContext()).getFragmentNavigator().getSearchTab().openCatalog();
    }
}
