/*
 * Tracks page changes of the reviews filter pager. It replays the item animation when the page is
 * switched by code rather than by a swipe, and it logs the chosen filter. Scroll state changes set
 * userScrolling while the user drags, and onPageSelected reads that flag.
 */
package ru.yandex.yandexcity.gui.reviews;

import android.support.v4.view.ViewPager;
import android.util.Pair;

import ru.yandex.yandexcity.analytics.Analytics;

class FilterPageChangeListener implements ViewPager.OnPageChangeListener {
    final ReviewsView reviewsView;

    private int lastPosition;

    private boolean userScrolling;

    FilterPageChangeListener(ReviewsView reviewsView) {
        this.reviewsView = reviewsView;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (!userScrolling) {
            //Страница сменилась не перетаскиванием, обновляем анимацию.
            ReviewsView.startItemsAnimation(reviewsView, lastPosition < position);
        }
        lastPosition = position;

        // Any position outside 0 to 2 keeps this default and is logged as all.
        String analyticsParam = "all";
        switch (position) {
            case 0:
                analyticsParam = "all";
                break;
            case 1:
                analyticsParam = "positive";
                break;
            case 2:
                analyticsParam = "negative";
                break;
        }

        Analytics.INSTANCE.logEvent("reviews.filter-reviews", new Pair<String, String>("type", analyticsParam));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // The settling state leaves the flag unchanged, so a page selected while settling after a
        // drag still counts as user scrolling.
        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE:
                userScrolling = false;
                break;
            case ViewPager.SCROLL_STATE_DRAGGING:
                userScrolling = true;
                break;
        }
    }
}
