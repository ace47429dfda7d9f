/*
 * Supplies the three filter pages of the reviews pager. Each page is a ReviewsListView with its
 * own ReviewsPresenter, and all pages share one facade and one place. Pages are inflated lazily on
 * first request, cached in the array and never removed. So a page and its presenter keep their
 * state for as long as the adapter lives.
 */
package ru.yandex.yandexcity.gui.reviews;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.yandex.mapkit.GeoObject;

import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.presenters.reviews.ReviewsFacade;
import ru.yandex.yandexcity.presenters.reviews.ReviewsPresenter;

/**
 * The adapter for pages of reviews
 */
public class ReviewsPagerAdapter extends PagerAdapter {
    private final ReviewsFacade presenter;

    private final GeoObject geoObject;

    /**
     * The slot index is the page position, and the array length also gives the page count.
     */
    private final ReviewsListView[] pages = new ReviewsListView[3];

    private final Context context;

    public ReviewsPagerAdapter(Context context, ReviewsFacade presenter, GeoObject geoObject) {
        this.context = context;
        this.presenter = presenter;
        this.geoObject = geoObject;
    }

    @Override
    public int getCount() {
        return pages.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ReviewsListView page = pages[position];

        // A cached page is returned as it is. It was already added to the container when it was
        // created, so it is not added a second time.
        if (page == null) {
            page = (ReviewsListView) View.inflate(context, R.layout.fragment_reviews_list, null);

            ReviewsFilter filter = ReviewsFilter.ALL;

            // Position 0 keeps ALL, 1 means POSITIVE and 2 means NEGATIVE, matching getPageTitle.
            if (position == 1) {
                filter = ReviewsFilter.POSITIVE;
            } else if (position == 2) {
                filter = ReviewsFilter.NEGATIVE;
            }

            ReviewsPresenter reviewsPresenter = new ReviewsPresenter(page, presenter, geoObject, filter);
            page.setPresenter(reviewsPresenter);
            container.addView(page);
            pages[position] = page;
        }

        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 1) {
            return context.getString(R.string.reviews_filter_positive);
        } else if (position == 2) {
            return context.getString(R.string.reviews_filter_negative);
        }

        return context.getString(R.string.reviews_filter_all);
    }

}
