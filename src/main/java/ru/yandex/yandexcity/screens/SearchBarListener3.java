/*
 * Receives search bar view calls for SearchFragment2's panel. setQuery logs a text search to
 * analytics and runs it on the search service's default search. If the search tab has no result
 * list yet, it also opens one for the query and detaches the owner fragment. Closing the menu goes
 * to the owner's back handling.
 */
package ru.yandex.yandexcity.screens;

import android.support.v4.app.FragmentTransaction;
import android.util.Pair;

import ru.yandex.yandexcity.analytics.Analytics;
import ru.yandex.yandexcity.gui.searchbar.SearchBarView;

class SearchBarListener3 implements SearchBarView
{
    final SearchFragment2 owner;

    SearchBarListener3(final SearchFragment2 searchFragment2)
    {
        owner = searchFragment2;
    }

    @Override
    public void showSearch()
    {}

    @Override
    public void showSuggest()
    {

    }

    @Override
    public void hideSuggest()
    {
        owner.isSerpAvailable();
    }

    @Override
    public void setQuery(final String query)
    {


        Analytics.INSTANCE.logEvent("search.search-places",
            new Pair("input", "text"),
            new Pair("source", "map"),
            new Pair("reason", "change-text"),
            new Pair("text", query));


        // Выполнить поиск.
        owner.searchPresenter.getDefaultSearch().search(query);

        // The search above runs in every case. A result list screen is opened only when the search
        // tab does not hold one already.
        if (!owner.mainActivity.getFragmentNavigator().getSearchTab().hasSearchList())
        {
            // Показать экран со списком результатов поиска.
            owner.mainActivity.getFragmentNavigator().getSearchTab().searchFor(query);

            // commitAllowingStateLoss lets the detach go through even after the activity has saved
            // its state, but the change is then not part of that saved state.
            final FragmentTransaction ft = owner.getFragmentManager().beginTransaction();
            ft.detach(owner);
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void onMenuClosed()
    {
        owner.handleBackPress();
    }
}
