/*
 * Page listener for the photo pager. Selecting any page cancels the pending jump to the start
 * index and refreshes the author title. Scroll callbacks are ignored.
 */
package ru.yandex.yandexcity.photos;

import android.support.v4.view.ViewPager;

class PhotoPageChangeListener implements ViewPager.OnPageChangeListener {
    final PhotoViewerFragment owner;

    PhotoPageChangeListener(PhotoViewerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {
    }

    @Override
    public void onPageSelected(int i) {
        owner.needsInitialScroll = false;
        owner.updateTitle();
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }
}
