/*
 * Handles a tap on a CategoryFragment subcategory row. The row's Category2 tag supplies the title,
 * which is searched for through the activity's fragment navigator. The category is then added to
 * the catalog history and logged together with the group title taken from the fragment's
 * arguments.
 */
package ru.yandex.yandexcity.screens;

import android.util.Pair;
import android.view.View;

import ru.yandex.yandexcity.analytics.Analytics;
import ru.yandex.yandexcity.presenters.AppComponent;
import ru.yandex.yandexcity.presenters.searchpanel.Category2;

class CategoryItemClickListener implements View.OnClickListener
{
    final CategoryFragment owner;

    CategoryItemClickListener(final CategoryFragment categoryFragment)
    {
        owner = categoryFragment;
    }

    @Override
    public void onClick(View v)
    {
        // The hosting activity must implement AppComponent, otherwise this cast throws.
        AppComponent presenterHub = ((AppComponent) owner.getActivity());
        final Category2 category = (Category2) v.getTag();
        presenterHub.getFragmentNavigator().getSearchTab().searchFor(category.title);
        // History is recorded after the search is requested, through the CategoryCatalog that the
        // fragment created in onCreateView.
        owner.searchPresenter.addToHistory(category);


        Analytics.INSTANCE.logEvent("catalog.select-category", new Pair("id", category.id),
            new Pair("name", category.title),
            new Pair("theme_name", owner.getArguments().getString("key.category.title")),
            new Pair("source", "category"));
    }
} // class CategoryItemClickListener
