/*
 * Watches the category pager. A page change that no finger drag caused animates the view's
 * children, and each newly selected position is saved back into the categories view.
 */
package ru.yandex.yandexcity.gui.searchbar;

import android.support.v4.view.ViewPager;

class CategoryPageChangeListener implements ViewPager.OnPageChangeListener {
    /**
     * True from the start of a drag until the pager goes idle. Settling leaves the value as it is,
     * so a page selected during the fling after a drag still counts as user-driven and is not
     * animated.
     */
    private boolean userScrolling;
    private int lastPosition;

    final SearchBarSuggestCategoriesView categoriesView;

    CategoryPageChangeListener(SearchBarSuggestCategoriesView categoriesView) {
        this.categoriesView = categoriesView;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE: {
                userScrolling = false;
                break;
            }
            case ViewPager.SCROLL_STATE_DRAGGING: {
                userScrolling = true;
                break;
            }
            case ViewPager.SCROLL_STATE_SETTLING: {

                break;
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (!userScrolling) {
            // The direction argument is true when the new position is greater. For example, moving
            // from 0 to 1 passes true; lastPosition starts at 0.
            SearchBarSuggestCategoriesView.animateChildren(categoriesView, lastPosition < position);
        }
        lastPosition = position;
        SearchBarSuggestCategoriesView.saveSelectedTab(categoriesView, position);
    }
}
