/*
 * Opens the place for the row's geoObject when its content is clicked, reading the field at click
 * time so a rebound row opens its new object.
 */
package ru.yandex.yandexcity.gui.searchlist;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final SearchItemView itemView;

    ItemClickListener(SearchItemView searchItemView) {
        itemView = searchItemView;
    }

    @Override
    public void onClick(View v) {
        if (itemView.presenter != null) {
            itemView.presenter.openPlace(itemView.geoObject);
        }
    }
}
