/*
 * Handles a tap on a category group in the all-categories view. It logs the group title as an
 * analytics event and asks the search tab to show that group by its title. The tag must be a
 * CategoryGroup and the context an AppComponent, or the casts throw.
 */
package ru.yandex.yandexcity.gui;

import android.util.Pair;
import android.view.View;

import ru.yandex.yandexcity.presenters.AppComponent;
import ru.yandex.yandexcity.presenters.searchpanel.CategoryGroup;
import ru.yandex.yandexcity.analytics.Analytics;

class ThemeClickListener implements View.OnClickListener {
    final AllCategoriesSuggestView view;

    ThemeClickListener(AllCategoriesSuggestView view) {
        this.view = view;
    }

    public void onClick(View v) {
        AppComponent component = (AppComponent) this.view.getContext();
        CategoryGroup group = (CategoryGroup) v.getTag();
        Analytics.INSTANCE.logEvent("catalog.select-theme", new Pair("name", group.title));
        component.getFragmentNavigator().getSearchTab().showCategory(group.title);
    }
}
