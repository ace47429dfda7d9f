/*
 * Handles a tap on the main screen's map button by asking the search tab of the owner's fragment
 * navigator to show its categories. The tapped view is not read.
 */
package ru.yandex.yandexcity.screens;

import android.view.View;

class MapButtonClickListener implements View.OnClickListener
{
    final MainFragment owner;

    MapButtonClickListener(final MainFragment mainFragment)
    {
        owner = mainFragment;
    }

    @Override
    public void onClick(
            final View view)
    {
        owner.appComponent.getFragmentNavigator().getSearchTab().showCategories();
    }
} // class MapButtonClickListener
