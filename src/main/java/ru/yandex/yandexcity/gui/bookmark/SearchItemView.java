/*
 * Displays one search result (a GeoObject) as a bookmark-group row that collapses and expands like
 * the group rows. createContent inflates the row and records the views and sizes used by
 * setExpanded and SearchItemAnimation. setGeoObject binds the result and keeps it, so a header tap
 * can report it as removed through the BookmarkDragListener. While expanded, the row declines
 * touch events. A static field remembers the first instance created until that instance is
 * detached.
 */
package ru.yandex.yandexcity.gui.bookmark;

import android.content.Context;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yandex.mapkit.GeoObject;

import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.gui.SearchInfo;
import ru.yandex.yandexcity.gui.SearchItemBaseView;
import ru.yandex.yandexcity.presenters.AppComponent;
import ru.yandex.yandexcity.presenters.bookmark.BookmarkDragListener;
import ru.yandex.yandexcity.geo.ViewAnimator;

public class SearchItemView extends SearchItemBaseView {

    static String TAG = "SearchItemView";
    private static SearchItemView firstInstance;
    private AppComponent presenter;

    public SearchItemView(Context context, ViewGroup container, AppComponent presenter) {
        super(context, container);
        this.presenter = presenter;
        // R.id.content is the same view that createContent records as headerView and
        // collapsedContent.
        SearchInfo info = (SearchInfo) getContentView().findViewById(R.id.content);
        info.setPresenter(presenter.getPhotosManager());
        if (firstInstance == null) {
            firstInstance = this;
        }
        // This id lets BookmarkGroupGeoListView.setChildrenExpanded find the row among its
        // children.
        setId(R.id.search_item_container);
    }

    boolean expanded;
    View collapsedContent;
    View expandedContent;
    int expandedHeight;
    int collapsedHeight;
    int defaultPaddingBottom;
    LinearLayout.LayoutParams layoutParams;

    private View iconView;
    private View badgeView;
    private View headerView;
    private TextView nameView;
    private View extraView;
    private View counterView;

    private Animation expandAnimation = ViewAnimator.createFadeIn(ViewAnimator.DEFAULT_DURATION);
    private Animation collapseAnimation = ViewAnimator.createFadeOut(ViewAnimator.DEFAULT_DURATION);

    BookmarkDragListener selectionListener;

    @Override
    public View createContent() {
        View view = View.inflate(getContext(), R.layout.search_item, null);
        headerView = view.findViewById(R.id.content);
        // Moves the header's top padding to its bottom and sets the top padding to zero.
        headerView.setPadding(
                headerView.getPaddingLeft(),
                0,
                headerView.getPaddingRight(),
                headerView.getPaddingTop());
        headerView.setOnClickListener(new SearchItemClickListener(this));
        // Takes the width from the container's measured width, which is 0 if the container has not
        // been measured yet.
        layoutParams = new LinearLayout.LayoutParams(container.getMeasuredWidth(),
                LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        expandedHeight = (int) getContext().getResources().getDimension(
                R.dimen.group_item_height_expanded);
        collapsedHeight = (int) getContext().getResources().getDimension(
                R.dimen.group_item_height_collapsed);
        // This is the padding of the row itself, not of the inflated content. setExpanded and the
        // animation apply it to the content view.
        defaultPaddingBottom = getPaddingBottom();

        nameView = (TextView) view.findViewById(R.id.item_name);
        iconView = view.findViewById(R.id.category_icon);
        badgeView = view.findViewById(R.id.item_bookmark_icon);
        counterView = view.findViewById(R.id.item_counter);
        extraView = view.findViewById(R.id.item_extra);
        expandedContent = view.findViewById(R.id.item_expanded_content);
        collapsedContent = view.findViewById(R.id.content);
        return view;
    }

    public void setSelectionListener(BookmarkDragListener listener) {
        this.selectionListener = listener;
    }

    GeoObject geoObject;

    /**
     * geoObject must not be null, since its name is read. It is kept so that
     * SearchItemClickListener can report it.
     */
    public void setGeoObject(GeoObject geoObject) {
        this.geoObject = geoObject;
        prepareInfo();
        bindGeoObject(geoObject);
    }

    private void bindGeoObject(GeoObject geoObject) {
        SearchInfo info = (SearchInfo) getContentView().findViewById(R.id.content);
        info.setGeoObject(geoObject);
        nameView.setText(geoObject.getName());
    }

    /**
     * Follows BookmarkGroupItemView.setExpanded, but the height and bottom padding go to the
     * content view, and the params are set on it again so the change takes effect.
     */
    public void setExpanded(boolean expanded, boolean withAnimation) {
        if (this.expanded != expanded) {

            this.expanded = expanded;
            expandedContent.clearAnimation();
            collapsedContent.clearAnimation();
            this.clearAnimation();

            if (!withAnimation) {
                collapsedContent.setVisibility((this.expanded) ? GONE : VISIBLE);
                expandedContent.setVisibility((this.expanded) ? VISIBLE : INVISIBLE);
                layoutParams.height = (this.expanded) ? expandedHeight : LayoutParams.WRAP_CONTENT;
                getContentView()
                        .setPadding(getPaddingLeft(),
                                getPaddingTop(),
                                getPaddingRight(),
                                (this.expanded) ? 0 : defaultPaddingBottom);
                getContentView().setLayoutParams(layoutParams);
            } else {
                // Uses the measured height, or WRAP_CONTENT before the first measure. Expanding
                // pins the current height, and collapsing pins expandedHeight, as the animation's
                // starting size.
                int targetHeight = getMeasuredHeight() != 0 ? getMeasuredHeight()
                        : LayoutParams.WRAP_CONTENT;
                layoutParams.height = (this.expanded) ? targetHeight : expandedHeight;
                getContentView().setLayoutParams(layoutParams);
                getContentView().requestLayout();
                requestLayout();
                collapsedContent.setVisibility(View.GONE);
                expandedContent.setVisibility(View.VISIBLE);
                startAnimation(new SearchItemAnimation(this, this.expanded));
            }
        }
    }

    private void prepareInfo() {

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While expanded the row does not consume touches, so they pass on to its parent.
        if (expanded)
            return false;
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting while expanded leaves touches to the child views.
        if (expanded)
            return false;
        return super.onInterceptTouchEvent(ev);
    }

    final void animateContents() {
        ViewAnimator.fadeOut(expandedContent);
        ViewAnimator.fadeIn(collapsedContent);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // The super call is required by the framework. Returning EMPTY_STATE means this view saves
        // nothing, so expansion is not restored.
        super.onSaveInstanceState();
        return View.BaseSavedState.EMPTY_STATE;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears the static field only when this instance is the one recorded.
        if (firstInstance == this) {
            firstInstance = null;
        }
    }
}
