/*
 * Handles a tap on a category in the all-categories suggest view. It starts a search for the
 * category's title in the search tab and adds the category to the presenter's history. It then
 * logs an analytics event with the category's id, its title and the heading of the group it sits
 * in.
 */
package ru.yandex.yandexcity.gui;

import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.presenters.AppComponent;
import ru.yandex.yandexcity.presenters.searchpanel.Category2;
import ru.yandex.yandexcity.analytics.Analytics;

class CategoryClickListener implements View.OnClickListener {
    final AllCategoriesSuggestView view;

    CategoryClickListener(AllCategoriesSuggestView view) {
        this.view = view;
    }

    public void onClick(View v) {
        // The view's context must implement AppComponent, or this cast throws ClassCastException.
        AppComponent component = (AppComponent) this.view.getContext();
        Category2 category = (Category2) v.getTag();
        component.getFragmentNavigator().getSearchTab().searchFor(category.title);
        this.view.presenter.addToHistory(category);
        // Goes two parents up from the tapped view to reach the group's container and reads its
        // title view; if no title view is found, the theme is logged as an empty string.
        TextView groupTitle = (TextView) ((View) v.getParent().getParent()).findViewById(R.id.group_title);
        String currentTheme = "";
        if (groupTitle != null) {
            currentTheme = groupTitle.getText().toString();
        }
        Analytics.INSTANCE.logEvent("catalog.select-category", new Pair("id", category.id), new Pair("name", category.title), new Pair("theme_name", currentTheme), new Pair("source", "category"));
    }
}
