/*
 * Hosts a pull-to-refresh list of reviews, a footer row, an overlay container for failure and
 * empty states, and an optional header showing the user's own review. setPresenter builds the
 * adapter from the presenter and starts the first load; the other public methods switch the list,
 * footer and overlay between states. onFinishInflate must run before setPresenter, because
 * setPresenter uses the list that onFinishInflate looks up. The presenter is detached and released
 * when the view leaves the window.
 */
package ru.yandex.yandexcity.gui.reviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.i;
import com.handmark.pulltorefresh.library.l;
import com.yandex.mapkit.reviews.ReviewsEntry;

import java.util.Collection;

import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.presenters.reviews.ReviewsPresenter;
import ru.yandex.yandexcity.geo.ViewAnimator;

public class ReviewsListView extends FrameLayout {
    /**
     * Null when no own review with text is shown; showEmptyState checks it so the empty overlay is
     * not added while a header is present.
     */
    ReviewItemView headerView;
    ViewGroup container;
    PullToRefreshListView pullToRefresh;
    /**
     * Its visibility also acts as a state flag: setHeaderReview neither clears the container nor
     * shows the empty state while the footer is VISIBLE.
     */
    View footer;

    ReviewsAdapter adapter;
    ReviewsPresenter presenter;

    private final OnClickListener reloadClickListener = new ReloadClickListener(this);

    private final AbsListView.OnScrollListener scrollListener = new ReviewsScrollListener(this);

    private final l refreshListener = new RefreshListener(this);

    public ReviewsListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ReviewsListView(Context context) {
        super(context);
    }

    public ReviewsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        container = (ViewGroup) findViewById(R.id.reviewsContainer);
        pullToRefresh = (PullToRefreshListView) findViewById(R.id.reviewsList);
        // Inflated without a parent so it can be added as a list footer; this single instance is
        // kept for the view's lifetime.
        footer = inflate(getContext(), R.layout.reviews_footer, null);
        pullToRefresh.a(refreshListener);
        pullToRefresh.e().addFooterView(footer);
        pullToRefresh.e().setOnScrollListener(scrollListener);
    }

    /**
     * Each call replaces the adapter with one built from the given presenter and starts a load,
     * passing false.
     */
    public void setPresenter(ReviewsPresenter presenter) {
        this.presenter = presenter;
        adapter = new ReviewsAdapter(getContext(), presenter);
        pullToRefresh.a(adapter);
        presenter.loadReviews(false);
    }

    /**
     * Shows the failure state: a slide-in footer banner when reviews are already listed, or a
     * fade-in full overlay when the list is empty. Both layouts must contain reloadButton;
     * clearFilterButton is optional.
     */
    public void updateView() {
        container.removeAllViews();
        pullToRefresh.k();
        pullToRefresh.a(i.PULL_FROM_START);
        footer.setVisibility(View.GONE);
        View view;
        if (adapter.getCount() > 0) {
            view = inflate(getContext(), R.layout.reviews_footer_failure, null);
            view.startAnimation(ViewAnimator.createSlideInDown(200));
        } else {
            view = inflate(getContext(), R.layout.reviews_failure_overlay, null);
            view.startAnimation(ViewAnimator.createFadeIn(200));
        }
        container.addView(view);
        container.findViewById(R.id.reloadButton).setOnClickListener(reloadClickListener);

        View clearView = container.findViewById(R.id.clearFilterButton);
        if (clearView != null) {
            clearView.setOnClickListener(new ClearReviewsClickListener(this));
        }
    }

    /**
     * Does nothing while the adapter has entries. The empty overlay and its add-review button are
     * inflated only when no own-review header exists; otherwise the container is just cleared.
     */
    public void showEmptyState() {
        if (adapter.getCount() == 0) {
            container.removeAllViews();
            pullToRefresh.k();
            pullToRefresh.a(i.DISABLED);
            footer.setVisibility(View.GONE);
            if (headerView == null) {
                inflate(getContext(), R.layout.reviews_empty_overlay, container);
                container.findViewById(R.id.addReviewButton).setOnClickListener(new ReviewClickListener(this, null));
            }
        }
    }

    /**
     * If a reload button is on screen it is disabled and its overlay stays; otherwise any overlay
     * is removed. The argument then picks between the two list and footer settings.
     */
    public void setLoading(boolean loading) {
        View reloadButton = container.findViewById(R.id.reloadButton);
        if (reloadButton != null) {
            reloadButton.setEnabled(false);
        } else {
            container.removeAllViews();
        }
        if (loading) {
            pullToRefresh.l();
        } else {
            pullToRefresh.a(i.DISABLED);
            footer.setVisibility(View.VISIBLE);
        }
    }

    public void clearReviews() {
        adapter.clear();
    }

    /**
     * Clears any overlay and hides the footer before handing the entries to the adapter.
     */
    public void setReviews(Collection entries) {
        container.removeAllViews();
        pullToRefresh.k();
        pullToRefresh.a(i.PULL_FROM_START);
        footer.setVisibility(View.GONE);
        adapter.addEntries(entries);
    }

    /**
     * The previous header is removed first, so repeated calls never stack headers. An entry with a
     * non-empty description becomes a header with edit and delete buttons and a hidden feedback
     * row. A null entry, or one without text, sets headerView to null and may show the empty
     * state.
     */
    public void setHeaderReview(ReviewsEntry entry) {
        ListView listView = pullToRefresh.e();
        listView.removeHeaderView(headerView);
        if (entry != null && entry.getContent().getDescriptionText() != null && !entry.getContent().getDescriptionText().isEmpty()) {
            // With no items and no visible footer the container may still hold the empty overlay,
            // which is cleared so it does not cover the new header.
            if (adapter.getCount() == 0 && footer.getVisibility() != View.VISIBLE) {
                container.removeAllViews();
            }
            headerView = (ReviewItemView) View.inflate(getContext(), R.layout.reviews_item_header, null);
            headerView.bindEntry(entry);
            headerView.findViewById(R.id.feedback).setVisibility(View.GONE);
            headerView.findViewById(R.id.editReview).setOnClickListener(new ReviewClickListener(this, entry));
            headerView.findViewById(R.id.deleteReview).setOnClickListener(new ShowDeleteDialogClickListener(this, listView, entry));
            listView.addHeaderView(headerView);
        } else {
            headerView = null;
            // The empty state needs no items, a hidden footer, a session and no further page. For
            // example, a session that still reports a next page leaves the list as it is.
            if (adapter.getCount() == 0 && footer.getVisibility() != View.VISIBLE && presenter.getSession() != null && !presenter.getSession().hasNextPage()) {
                showEmptyState();
            }
        }
    }

    /**
     * Detaching releases the presenter and drops the reference; a later setPresenter installs a
     * new one.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (presenter != null) {
            presenter.detach();
            presenter = null;
        }
    }
}
