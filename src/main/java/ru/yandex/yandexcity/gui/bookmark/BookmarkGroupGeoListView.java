/*
 * Shows the places of one bookmark group as a drag-sortable list. A header shows the group's
 * title, optional description and item count, and a footer's empty button appears only when the
 * group has no objects. setGroup refreshes both. A tap on the header and a touch drag past the top
 * both call the shared ExpansionListener's onExpand. overScrollBy lets the list move headerHeight
 * pixels beyond either end, and dispatchDraw paints the group background under the rows so that
 * this extra area is filled.
 */
package ru.yandex.yandexcity.gui.bookmark;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.place.PlaceInfo;
import ru.yandex.yandexcity.gui.dragsortlist.DragSortListView;
import ru.yandex.yandexcity.plurals.Plurals;
import ru.yandex.yandexcity.presenters.bookmark.ExpansionListener;
import ru.yandex.yandexcity.geo.ViewAnimator;

public class BookmarkGroupGeoListView extends DragSortListView {

    private boolean enabled = true; 
    private View headerView;
    private View footerView;
    private Plurals formatter;
    private PlaceInfo group;
    private int headerHeight;
    private int overscrollOffset;
    private int backgroundColor;
    /**
     * Package-private so that HeaderClickListener can read it. It may stay null, and both callers
     * check for that.
     */
    ExpansionListener listener;

    private OnClickListener headerClickListener = new HeaderClickListener(this);

    public BookmarkGroupGeoListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        initViews();
    }

    /**
     * Multiplies the platform's overscroll glow and edge drawables by the given color.
     * getIdentifier returns 0 when the platform has no drawable of that name, so each tint is
     * skipped on its own in that case.
     */
    static void applyOverscrollColor(Context ctx, int tintColor) {
        int glowDrawableId = ctx.getResources().getIdentifier(
                "overscroll_glow", "drawable", "android");
        if (glowDrawableId != 0) {
            ctx.getResources().getDrawable(glowDrawableId)
                    .setColorFilter(tintColor, PorterDuff.Mode.MULTIPLY);
        }
        final int edgeDrawableId = ctx.getResources().getIdentifier(
                "overscroll_edge", "drawable", "android");
        if (edgeDrawableId != 0) {
            ctx.getResources().getDrawable(edgeDrawableId)
                    .setColorFilter(tintColor, PorterDuff.Mode.MULTIPLY);
        }
    }

    public BookmarkGroupGeoListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookmarkGroupGeoListView(Context context) {
        this(context, null);
    }

    private void initViews() {
        formatter = Plurals.getInstance(getContext().getResources(),
                getContext().getResources().getString(R.string.default_language));
        // The header and footer views are kept in fields so that updateHeader can fill them each
        // time the group changes.
        headerView = View.inflate(getContext(), R.layout.geo_group_item_header, null);
        footerView = View.inflate(getContext(), R.layout.geo_group_item_footer, null);
        addHeaderView(headerView);
        addFooterView(footerView);
        // headerHeight is how far overScrollBy lets the content move past the top or the bottom.
        this.headerHeight = (int) getResources().getDimension(R.dimen.reveal_buttons_height);
        applyOverscrollColor(getContext(), 0xFF000000 | 0x37);
        overscrollOffset = (int) getResources().getDimension(R.dimen.group_list_overscroll_offset);
        backgroundColor = getResources().getColor(R.color.geo_group_background);
    }

    // Fills the background behind the list, shifted by half of the scroll offset
    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save();
        // The shift uses integer division, which truncates toward zero. With overscrollOffset 40
        // and scrollY -61, the canvas moves down by 40 - (-30) = 70.
        canvas.translate(0, overscrollOffset - getScrollY() / 2);
        canvas.clipRect(0, 0, getWidth(), getHeight());
        canvas.drawColor(getResources().getColor(R.color.geo_group_background));
        canvas.restore();
        // The fill is drawn before the rows, so the rows always paint over it.
        super.dispatchDraw(canvas);
    }

    /**
     * Needs a group. While group is null, the header and footer keep whatever they showed before.
     * The click listener is set again on every call, which replaces the earlier one.
     */
    private void updateHeader() {
        if (group == null)
            return;

        headerView.findViewById(R.id.group_header).setOnClickListener(headerClickListener);

        ((TextView) headerView.findViewById(R.id.group_name)).setText(group.getTitle());

        TextView desc = ((TextView) headerView.findViewById(R.id.group_description));

        // TextUtils.isEmpty treats null and "" alike. A missing description therefore uses GONE,
        // so it takes no space in the header.
        if (!TextUtils.isEmpty(group.getDescription())) {
            desc.setText(group.getDescription());
            desc.setVisibility(View.VISIBLE);
        } else {
            desc.setVisibility(View.GONE);
        }

        // Requires a non-null object list. The same size also decides whether the footer's empty
        // button is shown below.
        int count = group.getObjects().size();
        ((TextView) headerView.findViewById(R.id.group_items_count))
                .setText(formatter.formatQuantityString(R.plurals.geo_group_item_count_format,
                        count, count));

        View emptyView = footerView.findViewById(R.id.empty_button);
        if (group.getObjects().isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    public void setListener(ExpansionListener listener) {
        this.listener = listener;
    }

    public void setGroup(PlaceInfo group) {
        this.group = group;
        updateHeader();
    }

    /**
     * Changes only the rows currently attached as children, and always animates. Rows with no
     * descendant having id search_item_container, such as the header and footer, are skipped.
     * SearchItemView gives itself that id.
     */
    public void setChildrenExpanded(boolean enabled) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            SearchItemView v = (SearchItemView) child.findViewById(R.id.search_item_container);
            if (v != null)
                v.setExpanded(enabled, true);
        }
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
            int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY,
            boolean isTouchEvent) {
        // clampedY stays true unless the new position falls inside the allowed range.
        boolean clampedY = true;
        if (getVisibility() != View.GONE) {
            // Example with headerHeight 100 and scrollRangeY 500: the allowed range is -100 to
            // 600. A move from -90 by -20 gives -110, which is clamped to -100. A move to 650 is
            // clamped to 600.
            int newScrollY = scrollY + deltaY;
            final int top = -headerHeight;
            final int bottom = headerHeight + scrollRangeY;
            if (newScrollY <= bottom) {
                if (newScrollY < top) { // over-scrolled top?
                    newScrollY = top;
                    // onExpand fires only for touch moves, not flings, whose previous position was
                    // not already above top. It also needs no animation on the view, or one that
                    // has ended.
                    if (isTouchEvent && scrollY >= top) {
                        Animation an = this.getAnimation();
                        if (an == null
                                || (an.hasEnded() && getVisibility() != View.GONE)) {
                            if (listener != null)
                                listener.onExpand();
                        }
                    }
                } else { // within range
                    clampedY = false;
                }
            } else { // over-scrolled bottom
                newScrollY = bottom;
            }
            // Applies the position through onOverScrolled directly instead of calling super. X
            // passes through unchanged and is never reported as clamped.
            onOverScrolled(scrollX, newScrollY, false, clampedY);
        } else {
            // A hidden list neither moves nor reports clamping.
            clampedY = false;
        }
        return clampedY;
    }

    /**
     * Without animation, visibility switches at once between VISIBLE and GONE. With animation,
     * ViewAnimator shows or hides the list from the bottom edge.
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
