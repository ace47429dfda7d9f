/*
 * Displays one bookmark group as a list row that switches between a compact collapsed layout and a
 * taller expanded one. Child views are looked up in onFinishInflate, so the view must be inflated
 * from a layout before bind fills the title, markers, description, icon and item count from a
 * PlaceInfo. setExpanded either applies the final state at once or starts an ItemExpandAnimation.
 * That animation reads the package-private heights, padding and layoutParams fields and changes
 * the height of that same layoutParams object on every frame.
 */
package ru.yandex.yandexcity.gui.bookmark;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.place.PlaceInfo;
import ru.yandex.yandexcity.plurals.Plurals;
import ru.yandex.yandexcity.geo.ViewAnimator;

public class BookmarkGroupItemView extends FrameLayout {
    
    private Plurals formatter;
    private PlaceInfo group;

    private TextView nameView;
    private TextView descriptionView;
    private ImageView iconView;
    private ImageView badgeView;
    private TextView countView;
    private Drawable collapsedIcon;
    private Drawable expandedIcon;
    private Drawable placeholderIcon;
    
    private TextView titleView;
    private View spareMarker;
    private View sharedMarker;
    private View privateMarker;
    private View ownerMarker;

    /**
     * Starts false, so a first call to setExpanded(false, ...) changes nothing.
     */
    boolean expanded;
    View expandedContent;
    View collapsedContent;
    int expandedHeight;
    int collapsedHeight;
    int defaultPaddingBottom;
    /**
     * The same object is installed as this view's layout params in init. Changing its height in
     * setExpanded or in the animation resizes the row at the next layout pass.
     */
    AbsListView.LayoutParams layoutParams;
    
    private Animation fadeIn = ViewAnimator.createFadeIn(ViewAnimator.DEFAULT_DURATION);
    private Animation fadeOut = ViewAnimator.createFadeOut(ViewAnimator.DEFAULT_DURATION);
    
    public BookmarkGroupItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public BookmarkGroupItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BookmarkGroupItemView(Context context) {
        super(context);
        init();
    }

    private void init() {
        formatter = Plurals.getInstance(getContext().getResources(),
                getContext().getResources().getString(R.string.default_language));
        
        placeholderIcon = getContext().getResources().getDrawable(R.drawable.placemark_group_background);
        collapsedIcon = getContext().getResources().getDrawable(R.drawable.search_group_more);
        expandedIcon = getContext().getResources().getDrawable(R.drawable.search_group_less);
        
        // AbsListView.LayoutParams let the row sit directly in a list. The width fills the list,
        // and the height wraps until setExpanded sets it.
        layoutParams = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = (TextView) findViewById(R.id.group_collapsed_title);
        ownerMarker = findViewById(R.id.owner_marker);
        spareMarker = findViewById(R.id.color_marker);
        sharedMarker = findViewById(R.id.shared_marker);
        privateMarker = findViewById(R.id.private_marker);
        nameView = (TextView) findViewById(R.id.group_item_name);
        descriptionView = (TextView) findViewById(R.id.group_item_description);
        iconView = (ImageView) findViewById(R.id.group_icon);
        badgeView = (ImageView) findViewById(R.id.group_icon_badge);
        countView = (TextView) findViewById(R.id.group_item_count);
        expandedContent = findViewById(R.id.group_expanded_content);
        collapsedContent = findViewById(R.id.group_collapsed_content);
        // Both heights come from dimension resources and are truncated to whole pixels.
        expandedHeight = (int) getContext().getResources().getDimension(R.dimen.group_item_height_expanded);
        collapsedHeight = (int) getContext().getResources().getDimension(R.dimen.group_item_height_collapsed);
        // Keeps the bottom padding from the layout. The expanded state sets the bottom padding to
        // 0, and the collapsed state restores it.
        defaultPaddingBottom = getPaddingBottom();
    }

    /**
     * Requires onFinishInflate to have run and groupItem to have a non-null object list. titleView
     * and nameView both show the title, one for each content state.
     */
    public void bind(PlaceInfo groupItem) {
        this.group = groupItem;
        titleView.setText(groupItem.getTitle());
        // Selected groups hide the three markers with INVISIBLE, which keeps their space so the
        // row does not shift.
        if (groupItem.isSelected()) {
            privateMarker.setVisibility(INVISIBLE);
            ownerMarker.setVisibility(INVISIBLE);
            sharedMarker.setVisibility(INVISIBLE);
        } else {
            privateMarker.setVisibility(VISIBLE);
            ownerMarker.setVisibility(VISIBLE);
            sharedMarker.setVisibility(VISIBLE);
        }

        
        nameView.setText(groupItem.getTitle());
        if (!TextUtils.isEmpty(groupItem.getDescription())) {
            descriptionView.setText(groupItem.getDescription());
            descriptionView.setVisibility(View.VISIBLE);
        } else {
            descriptionView.setVisibility(View.GONE);
        }

        // With a bitmap, the icon shows it and the badge is hidden. Without one, the icon shows
        // the placeholder and the badge shows expandedIcon for a selected group or collapsedIcon
        // otherwise.
        if (groupItem.getBitmap() != null) {
            badgeView.setVisibility(View.GONE);
            iconView.setImageBitmap(group.getBitmap());
        } else {
            badgeView.setVisibility(View.VISIBLE);
            iconView.setImageDrawable(placeholderIcon);
            if (groupItem.isSelected()) {
                badgeView.setImageDrawable(expandedIcon);
            } else {
                badgeView.setImageDrawable(collapsedIcon);
            }
        }

        int count = groupItem.getObjects().size();
        countView.setText(formatter.formatQuantityString(R.plurals.geo_group_item_count_format,
                count, count));
    }

    /**
     * Does nothing when the requested state equals the current one. Animations on both content
     * views and on the row are cleared first, so an unfinished transition cannot run on over the
     * new state.
     */
    public void setExpanded(boolean expanded, boolean withAnimation) {
        if (this.expanded != expanded) {
            this.expanded = expanded;
            ItemExpandAnimation anim;
            expandedContent.clearAnimation();
            collapsedContent.clearAnimation();
            this.clearAnimation();

            if (!withAnimation) {
                // Collapsed content uses GONE, so it takes no space while expanded. Expanded
                // content uses INVISIBLE while collapsed, so it keeps its space. The height is
                // pinned to expandedHeight when expanded and wraps when collapsed.
                collapsedContent.setVisibility(this.expanded ? GONE : VISIBLE);
                expandedContent.setVisibility(this.expanded ? VISIBLE : INVISIBLE);
                layoutParams.height = this.expanded ? expandedHeight : LayoutParams.WRAP_CONTENT;
                setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(),
                        this.expanded ? 0 : defaultPaddingBottom);
            } else {
                // Uses the measured height, or WRAP_CONTENT when the row has not been measured
                // yet. Expanding pins the row to its current height, and collapsing pins it to
                // expandedHeight, so the animation starts from a fixed size.
                int targetHeight = getMeasuredHeight() != 0 ? getMeasuredHeight()
                        : LayoutParams.WRAP_CONTENT;
                layoutParams.height = this.expanded ? targetHeight : expandedHeight;
                requestLayout();
                // In both directions the expanded content is visible while the animation runs.
                // ItemExpandAnimation sets the final visibility when it ends.
                collapsedContent.setVisibility(View.GONE);
                expandedContent.setVisibility(View.VISIBLE);
                anim = new ItemExpandAnimation(this, this.expanded);
                startAnimation(anim);
            }
        }
    }

    /**
     * Called when a collapse ends: cross-fades from the expanded content back to the collapsed
     * content.
     */
    final void animateContents() {
        ViewAnimator.fadeOut(expandedContent);
        ViewAnimator.fadeIn(collapsedContent);
    }
}
