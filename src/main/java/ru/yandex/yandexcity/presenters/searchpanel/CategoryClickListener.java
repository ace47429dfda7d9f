/*
 * Click handler for category views: reads the LabeledItem stored as the view's tag and sends its
 * subtitle to the panel's suggest query.
 */
package ru.yandex.yandexcity.presenters.searchpanel;

import android.view.View;

class CategoryClickListener implements View.OnClickListener {
    CategoryClickListener(SearchPanelPresenter searchPanelPresenter) {
        panel = searchPanelPresenter;
    }

    @Override
    public void onClick(View view) {
        LabeledItem item = (LabeledItem)view.getTag();
        panel.suggest(item.getSubtitle());
    }
    final SearchPanelPresenter panel;
}
