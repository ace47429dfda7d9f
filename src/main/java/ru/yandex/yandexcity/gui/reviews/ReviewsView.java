/*
 * Full-screen reviews screen: an action bar titled with the place name, a write button, and a tab
 * indicator over a pager of review lists. setPresenter and setGeoObject both call rebind, which
 * acts only once both values are set. Each later call to either method builds a new pager adapter,
 * starts another fetch and subscribes the same callback again. When the view detaches it
 * unsubscribes and releases the presenter.
 */
package ru.yandex.yandexcity.gui.reviews;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yandex.mapkit.GeoObject;
import com.yandex.mapkit.reviews.ReviewsEntry;
import com.yandex.mapkit.search.BusinessObjectMetadata;

import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.gui.ActionBarView;
import ru.yandex.yandexcity.gui.TabPageIndicator;
import ru.yandex.yandexcity.presenters.reviews.ReviewsFacade;
import ru.yandex.yandexcity.presenters.reviews.listener.EntryChangeListener;

public class ReviewsView extends LinearLayout {
    private ActionBarView actionBar;
    private View writeButton;
    private TabPageIndicator tabIndicator;
    private ViewPager pager;

    private final OnPageChangeListener pageListener = new FilterPageChangeListener(this);

    private final EntryChangeListener presenterCallback = new ReviewReplaceListener(this);

    private final View.OnClickListener writeClickListener = new WriteReviewClickListener(this);

    ReviewsFacade presenter;
    GeoObject geoObject;
    /**
     * The user's own review; null means none. updateWriteButton and getUserReview read it.
     */
    ReviewsEntry userReview;

    // Gives the listeners of this package access to the item animation
    static void startItemsAnimation(ReviewsView view, boolean who) {
        view.animateItems(who);
    }

    public ReviewsView(Context context) {
        super(context);
    }

    public ReviewsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReviewsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        actionBar = (ActionBarView) findViewById(R.id.actionBar);
        actionBar.setAlpha(1f);
        writeButton = findViewById(R.id.addReview);
        writeButton.setOnClickListener(writeClickListener);

        tabIndicator = (TabPageIndicator) findViewById(R.id.indicator);
        tabIndicator.setOnPageChangeListener(pageListener);
        pager = (ViewPager) findViewById(R.id.pager);
    }

    /**
     * Slides each visible review item in from the side, staggered by position. Item i starts
     * i*width/2 pixels away (to the right when who is true, to the left otherwise) and animates
     * for i*300 ms. So item 0 does not move, and item 2 in a 600-pixel list starts 600 pixels away
     * and takes 600 ms. Children of other types are skipped.
     */
    private void animateItems(boolean who) {
        // instantiateItem is called for the current page to get its view, which assumes the
        // adapter returns the page's root View.
        PullToRefreshListView list = (PullToRefreshListView) ((View) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).findViewById(R.id.reviewsList);
        ListView listView = list.e();
        final int listWidth = listView.getWidth();
        for (int i = 0; i < listView.getChildCount(); i++) {
            View child = listView.getChildAt(i);
            if (child instanceof ReviewItemView) {
                TranslateAnimation animation = new TranslateAnimation(i * listWidth * (who ? 1 : -1) / 2, 0, 0, 0);
                int duration = i * 300;
                animation.setDuration(duration);
                child.startAnimation(animation);
            }
        }
    }

    public void setPresenter(ReviewsFacade presenter) {
        this.presenter = presenter;
        rebind();
    }

    public void setGeoObject(GeoObject geoObject) {
        this.geoObject = geoObject;
        // Requires BusinessObjectMetadata on the object; its name fills the reviewsFor title
        // format.
        String name = geoObject.getMetadataContainer().getItem(BusinessObjectMetadata.class).getName();
        actionBar.setTitle(String.format(getResources().getString(R.string.reviewsFor), name));
        rebind();
    }

    public ReviewsEntry getUserReview() {
        return userReview;
    }

    /**
     * Hides the write button once the user's review has non-empty text, and shows it otherwise.
     */
    final void updateWriteButton() {
        if (userReview != null && userReview.getContent().getDescriptionText() != null && !userReview.getContent().getDescriptionText().isEmpty()) {
            writeButton.setVisibility(View.GONE);
        } else {
            writeButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each run creates a fresh pager adapter and a fresh fetch callback; the indicator is bound
     * only after the pager has its adapter.
     */
    private void rebind() {
        if (presenter != null && geoObject != null) {
            pager.setAdapter(new ReviewsPagerAdapter(getContext(), presenter, geoObject));
            tabIndicator.setViewPager(pager);
            presenter.fetchReviews(geoObject, new ReviewLoadCallback(this));
            presenter.subscribe(presenterCallback);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (presenter != null) {
            presenter.unsubscribe(presenterCallback);
            presenter = null;
        }
    }
}
