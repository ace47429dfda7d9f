/*
 * Ties SelectCityFragment's panel views to the scrolling of its categories list. While scrolling,
 * the suggests view and the bottom view shift in opposite directions and the filter bar icon
 * moves. When scrolling ends within the first itemOffset pixels, the list snaps to whichever end
 * is nearer.
 */
package ru.yandex.yandexcity.screens;

import ru.yandex.yandexcity.gui.FilterBar;

import ru.yandex.yandexcity.presenters.searchpanel.ScrollListener;

class PanelSlideListener implements ScrollListener
{

    final SelectCityFragment owner;

    PanelSlideListener(final SelectCityFragment selectCityFragment)
    {
        owner = selectCityFragment;
    }

    @Override
    public void onScrolled(final int x, final int y)
    {
        // res is the remaining distance to the offset, clamped at 0. With itemOffset 100 and y 40,
        // the suggests view moves to 60, the bottom view to 40, and the icon margin grows by 28
        // (40 × 0.7, truncated).
        float res = owner.itemOffset - y;
        if (res <= 0)
        {
            res = 0;
        }
        owner.suggestsView.setTranslationY(res);
        owner.bottomView.setTranslationY(owner.itemOffset - res);
        final FilterBar filterBar = owner.filterBar;
        filterBar.setIconLeftMargin(
                owner.filterBarHeight + ((int) ((owner.itemOffset - res) * 0.7)));
    }

    @Override
    public void onScrollEnd()
    {
        if (owner.categoriesView.getScrollY() < owner.itemOffset)
        {
            // Past halfway the list snaps forward to the offset, otherwise back to the top. With
            // offset 100, a scroll of 51 goes to 100 and a scroll of 50 goes to 0.
            if (owner.categoriesView.getScrollY() > owner.itemOffset / 2)
            {
                owner.categoriesView.smoothScrollTo(0, (int) owner.itemOffset);
            }
            else
            {
                owner.categoriesView.smoothScrollTo(0, 0);
            }
        }
    }
} // class PanelSlideListener
