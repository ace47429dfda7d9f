/*
 * Handles a tap on a search-result row. The City stored as the view's tag is added to the
 * manager's history when both exist, the selection is logged with source "search", and the hosting
 * Activity, if the context is one, receives a back press.
 */
package ru.yandex.yandexcity.gui.select_city;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import ru.yandex.yandexcity.presenters.cities.City;

class SearchCityClickListener implements View.OnClickListener {
    final SelectCitySuggestView suggestView;

    SearchCityClickListener(SelectCitySuggestView suggestView) {
        this.suggestView = suggestView;
    }

    @Override
    public void onClick(View view) {
        City city = (City) view.getTag();
        if (suggestView.presenter != null && city != null) {
            suggestView.presenter.addToHistory(city);
        }
        suggestView.logSelection("search");
        Context context = suggestView.getContext();
        if (context instanceof Activity) {
            ((Activity)context).onBackPressed();
        }
    }
}
