/*
 * A ListView for search results with a header (expand control and result count) and one footer
 * holding progress, action buttons, a status message, an empty view and a second button row.
 * Callers drive these parts' visibility through the set* methods, while the scroll listener shows
 * the footer button row and requests the next page when the end of the list is on screen.
 * setPresenter must be called before scrolling or overscroll reach the presenter, since those
 * paths call it without a null check, unlike the click listeners.
 */
package ru.yandex.yandexcity.gui.searchlist;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.geo.ViewAnimator;
import ru.yandex.yandexcity.plurals.Plurals;
import ru.yandex.yandexcity.presenters.search.ListSearchPresenter;

public class SearchListView extends ListView {

    private View actionsView;
    private View primaryButton;
    private View secondaryButton;

    private View progressView;

    private View footerView;
    private View footerPrimaryButton;
    private View footerSecondaryButton;

    private View headerView;
    private View countView;
    private TextView countText;

    private View statusContainer;
    private TextView statusText;
    private View addOrganizationButton;

    private View emptyView;
    /**
     * Extra distance in pixels the list may scroll beyond either end, read from R.dimen.overscroll
     * in init.
     */
    private int overscrollHeight;
    private boolean animating = false;
    /**
     * Listeners are created in field initializers, which run before init in the constructor body,
     * so they exist when init attaches them.
     */
    private View.OnClickListener expandListener= new ExpandClickListener(this);
    OnClickListener addOrganizationListener= new AddOrganizationClickListener(this);
    OnClickListener cancelListener= new CancelClickListener(this);
    OnClickListener tryAgainListener= new TryAgainClickListener(this);

    private Plurals formatter;

    private boolean visible = true;
    ListSearchPresenter presenter;
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            animating = false;
            boolean makeVisible = false;
            // The end counts as on screen when the last position (header and footer included) is
            // visible and the last child's bottom fits within the view; e.g. with 12 items and
            // last visible position 11, a bottom of 900 in an 880-tall view keeps the footer
            // buttons hidden.
            if ((view.getLastVisiblePosition() == totalItemCount - 1)) {
                View lastChild = view.getChildAt(view.getChildCount() - 1);
                if ((lastChild != null) && (lastChild.getBottom() <= view.getHeight())) {
                    makeVisible = true;
                }

            }

            // Runs on every scroll callback, so the footer button row hides again as soon as the
            // end scrolls out of view.
            setFooterVisible(makeVisible);
            // With the last row on screen the next page loads, once: its progress shows until it
            // arrives or is cancelled.
            if (makeVisible && progressView.getVisibility() != VISIBLE && presenter.hasMoreResults()) {
                setProgressVisible(true);
                presenter.loadNextPage();
            }
        }
    };

    /**
     * Tints the platform's overscroll glow and edge drawables, looked up by name in the android
     * package, by multiplying their colors with the given color. A lookup that returns 0, meaning
     * no such resource exists, is skipped.
     */
    static void applyOverscrollColor(Context context, int color) {
        // look up the system glow drawable by name
        int overscrollGlowId = context.getResources().getIdentifier("overscroll_glow", "drawable", "android");
        if (overscrollGlowId != 0) {
            Drawable overscrollGlow = context.getResources().getDrawable(overscrollGlowId);

            overscrollGlow.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        }


        // look up the system edge drawable by name
        int overscrollEdgeId = context.getResources().getIdentifier("overscroll_edge", "drawable", "android");
        if (overscrollEdgeId != 0) {
            Drawable overscrollEdge = context.getResources().getDrawable(overscrollEdgeId);

            overscrollEdge.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        }
    }

    public SearchListView(Context context) {
        this(context, null);
    }

    public SearchListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Inflates the header and footer layouts, keeps references to their parts and wires the
     * buttons, then starts with every footer part and the count hidden. Both cancel buttons share
     * cancelListener and both add-organization buttons share addOrganizationListener.
     */
    private void init() {
        formatter = Plurals.getInstance(getResources(), getResources().getString(R.string.plural_bundle));
        headerView = inflate(getContext(), R.layout.search_list_header, null);

        headerView.findViewById(R.id.expand).setOnClickListener(expandListener);
        this.addHeaderView(headerView);

        countView = headerView.findViewById(R.id.count_view);
        countText = (TextView) countView.findViewById(R.id.count_text);

        View controlsView = View.inflate(getContext(), R.layout.search_list_items_footer, null);

        progressView = controlsView.findViewById(R.id.progress_container);

        actionsView = controlsView.findViewById(R.id.more_actions);
        primaryButton = actionsView.findViewById(R.id.cancel_button);
        primaryButton.setOnClickListener(cancelListener);
        secondaryButton = actionsView.findViewById(R.id.add_organization_button);
        secondaryButton.setOnClickListener(addOrganizationListener);

        statusContainer = controlsView.findViewById(R.id.status_container);
        statusText = (TextView) statusContainer.findViewById(R.id.status_text);
        // This field holds the try_again_button, and its click goes to tryAgainListener, which
        // resubmits the search.
        addOrganizationButton = statusContainer.findViewById(R.id.try_again_button);
        addOrganizationButton.setOnClickListener(tryAgainListener);

        emptyView = controlsView.findViewById(R.id.empty_view);

        footerView = controlsView.findViewById(R.id.footer_view);
        footerPrimaryButton = footerView.findViewById(R.id.footer_cancel_button);
        footerPrimaryButton.setOnClickListener(cancelListener);
        footerSecondaryButton = footerView.findViewById(R.id.footer_add_organization_button);
        footerSecondaryButton.setOnClickListener(addOrganizationListener);

        // The whole inflated controls layout is added as the single footer; footerView is only one
        // child of it.
        this.addFooterView(controlsView);

        setProgressVisible(false);//working
        setStatus(false, false);//status
        setActionsVisible(false);
        setEmptyVisible(false);
        setFooterVisible(false);


        // A count of 0 keeps the count view gone, although its text is still formatted.
        setCount(false, 0);

        overscrollHeight = (int) getResources().getDimension(R.dimen.overscroll);

        setOnScrollListener(scrollListener);
        applyOverscrollColor(getContext(), 0xFF000000 | 55);
    }

    public void setPresenter(ListSearchPresenter listSearchPresenter) {
        presenter = listSearchPresenter;
    }

    public boolean isVisible() {
        return visible;
    }

    // allows scrolling overscrollHeight past both ends; pulling past the top shows the map
    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        if (getVisibility() != GONE) {
            // The allowed range runs from -overscrollHeight to scrollRangeY + overscrollHeight;
            // e.g. with overscrollHeight 100 and scrollRangeY 500, positions -100 to 600 are
            // accepted unclamped.
            int maxScrollY = overscrollHeight + scrollRangeY;

            int newScrollY = scrollY + deltaY;
            int top = -overscrollHeight;

            boolean clampedY = true;
            // Past the bottom limit the position is pinned at maxScrollY, and above the top limit
            // it is pinned at top; both cases report clamping.
            if (newScrollY <= maxScrollY) {
                clampedY = (newScrollY < top);

                if (clampedY) {
                    // The map opens only on a touch drag whose previous position was at or below
                    // the top limit, and only when no animation is set or the current one has
                    // ended.
                    if (isTouchEvent &&
                            scrollY >= top &&
                            (getAnimation() == null || getAnimation().hasEnded() && getVisibility() != GONE)) {
                        presenter.showMap();
                    }
                    onOverScrolled(scrollX, top, false, true);
                } else {
                    onOverScrolled(scrollX, newScrollY, false, false);
                }
            } else {
                onOverScrolled(scrollX, maxScrollY, false, true);
            }

            return clampedY;
        } else {
            // A GONE list reports no clamping and does not scroll.
            return false;
        }
    }

    /**
     * visible controls only the container; addOrg picks the reload hint when true and the empty
     * hint otherwise, whichever way visible is set.
     */
    public void setStatus(boolean visible, boolean addOrg) {
        statusContainer.setVisibility(visible ? VISIBLE : GONE);
        if (addOrg) {
            statusText.setText(R.string.search_list_reload_hint);
        } else {
            statusText.setText(R.string.search_list_empty_hint);
        }
    }

    public void setActionsVisible(boolean visible) {
        actionsView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setFooterVisible(boolean visible) {
        footerView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setProgressVisible(boolean visible) {
        progressView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setEmptyVisible(boolean visible) {
        emptyView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setCount(boolean visible, int count) {
        countView.setVisibility(visible && count > 0 ? VISIBLE : GONE);
        // Uses the plural bundle loaded in init, so the quantity selects the plural form; e.g.
        // count 3 picks the form for 3 and fills in 3.
        countText.setText(formatter.formatQuantityString(R.plurals.results, count, count));
    }

    /**
     * With animate the ViewAnimator helpers show the list from the bottom or hide it to the
     * bottom; otherwise visibility switches at once between VISIBLE and GONE.
     */
    public void setVisibleAnimated(boolean visible, boolean animate) {
        if (animate) {
            if (visible) {
                ViewAnimator.showFromBottom(this);
            } else {
                ViewAnimator.hideToBottom(this);
            }
        } else {
            setVisibility(visible ? VISIBLE : GONE);
        }
    }


}
