/*
 * Handles a tap on a category icon on the main screen. The tapped view's IconItem tag supplies the
 * title and key for the analytics event, and its title is then searched for through the search tab
 * of the owner's fragment navigator.
 */
package ru.yandex.yandexcity.screens;

import android.util.Pair;
import android.view.View;

import ru.yandex.yandexcity.analytics.Analytics;
import ru.yandex.yandexcity.presenters.searchpanel.IconItem;

class CategoryClickListener implements View.OnClickListener
{
    final MainFragment owner;

    CategoryClickListener(final MainFragment mainFragment)
    {
        owner = mainFragment;
    }

    @Override
    public void onClick(
            final View v)
    {
        // A view whose tag is not an IconItem throws a ClassCastException. A null tag fails one
        // step later, on getTitle.
        final IconItem ci = (IconItem) v.getTag();


        Analytics.INSTANCE.logEvent("main.open-category", new Pair("name", ci.getTitle()),
            new Pair("category_id", ci.getKey()));


        owner.appComponent.getFragmentNavigator().getSearchTab().searchFor(ci.getTitle());
    }
} // class CategoryClickListener
