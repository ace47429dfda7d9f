/*
 * Handles taps on a featured category in the popular-categories strip. The tapped view's tag
 * carries the category, whose title is sent to the search tab as a query. An analytics event with
 * city and category is logged only when a current region is known.
 */
package ru.yandex.yandexcity.gui.main;

import android.util.Pair;
import android.view.View;

import ru.yandex.yandexcity.analytics.Analytics;
import ru.yandex.yandexcity.presenters.AppComponent;
import ru.yandex.yandexcity.presenters.catalog.FeaturedCategory;
import ru.yandex.yandexcity.presenters.cities.City;

class CategoryClickListener implements View.OnClickListener {

    final PopularCategoriesView popularView;

    CategoryClickListener(PopularCategoriesView popularCategoriesView) {
        popularView = popularCategoriesView;
    }

    @Override
    public void onClick(View view) {
        // Assumes the view's context implements AppComponent; any other context type throws
        // ClassCastException here.
        AppComponent presenter = (AppComponent) popularView.getContext();

        // The tag is set to the category when PopularCategoriesView builds each item.
        FeaturedCategory category = (FeaturedCategory) view.getTag();
        presenter.getFragmentNavigator().getSearchTab().searchFor(category.title);
        City current = popularView.categories.getCurrentRegion();
        // Without a current region the search still runs, but no event is logged.
        if (current != null) {
            Analytics.INSTANCE.logEvent("main.open-featured-category",
                    new Pair<String, String>("city_name", current.localizedName),
                    new Pair<String, String>("city_id", current.cityId),
                    new Pair<String, String>("category_name", category.title),
                    new Pair<String, String>("category_id", category.categoryId));
        }

    }
}
