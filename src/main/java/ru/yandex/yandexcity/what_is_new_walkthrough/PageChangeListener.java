/*
 * Relays page selection to the walkthrough view so it can swap its next and done buttons, and
 * ignores scroll progress and scroll-state changes.
 */
package ru.yandex.yandexcity.what_is_new_walkthrough;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final WhatIsNewWalkthroughView walkthrough;

    PageChangeListener(WhatIsNewWalkthroughView walkthrough) {
        this.walkthrough = walkthrough;
    }

    @Override
    public void onPageScrolled(int itemIdx, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int itemIdx) {
        // Visibility is recomputed from the pager's current item, so itemIdx itself is not needed.
        walkthrough.updateButtons();
    }

    @Override
    public void onPageScrollStateChanged(int scrollState) {
    }
}
