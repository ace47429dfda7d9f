/*
 * Keeps the main screen's categories list in place when the layout changes. The search panel
 * offset is recomputed as the cities container height plus the search bar height, and the new
 * value is written back to the owner's searchPanelOffset.
 */
package ru.yandex.yandexcity.screens;

import android.view.View;

import ru.yandex.yandexcity.R;

class LayoutChangeScrollListener implements View.OnLayoutChangeListener
{
    final MainFragment owner;

    LayoutChangeScrollListener(final MainFragment mainFragment)
    {
        owner = mainFragment;
    }

    @Override
    public void onLayoutChange(final View v, final int left, final int top, final int right
            , final int bottom, final int oldLeft, final int oldTop, final int oldRight, final int oldBottom)
    {
        final float oldSearchPanelOffset = owner.searchPanelOffset;
        final int citiesContainerHeight = owner.citiesContainer.getHeight();
        owner.searchPanelOffset = citiesContainerHeight + owner.getResources().getDimension(R.dimen.search_bar_height);
        final int curPosition = owner.categoriesScrollView.getScrollY();
        // Scrolls by the change in offset. For example, an offset going from 200 to 260 scrolls
        // down by 60. The float difference is truncated toward zero, so 60.7 scrolls by 60.
        owner.categoriesScrollView.scrollBy(0, (int) (owner.searchPanelOffset - oldSearchPanelOffset));
        if (curPosition <= 0)
        {
            // Scroll away and back to keep the view at its top position.
            owner.categoriesScrollView.scrollTo(0, 1);
            owner.categoriesScrollView.scrollTo(0, 0);
        }
    }
} // class LayoutChangeScrollListener
