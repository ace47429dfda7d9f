/*
 * Shows the featured categories of the current region as a row of tappable text items under a
 * title and a time-of-day icon. After inflation it wires the title and icon click listeners and a
 * scroll listener that logs the view's appearance. setCategories stores the store and rebuilds the
 * items. Taps on items go through one shared listener that reads the category from each item's
 * tag, and the whole view hides itself when there is no category to show.
 */
package ru.yandex.yandexcity.gui.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.presenters.catalog.FeaturedCategory;
import ru.yandex.yandexcity.presenters.catalog.MainScreenStore;

public class PopularCategoriesView extends LinearLayout {

    /**
     * Read by the click and scroll listeners in this package; null until setCategories is called.
     */
    MainScreenStore categories;

    private ViewGroup categoriesContainer;
    private TextView titleView;
    private ImageView iconView;
    /**
     * Set by the scroll listener after logging and reset when the view leaves the screen.
     */
    boolean shownLogged = false;

    private final OnClickListener itemClickListener = new CategoryClickListener(this);

    public PopularCategoriesView(Context context) {
        super(context);
    }

    public PopularCategoriesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PopularCategoriesView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        categoriesContainer = (ViewGroup) findViewById(R.id.container_main_featuredCategories);
        titleView = (TextView) findViewById(R.id.title_main_featuredCategories);
        iconView = (ImageView) findViewById(R.id.icon_main_featuredCategories);
        titleView.setOnClickListener(new CatalogClickListener());
        iconView.setOnClickListener(new CatalogClickListener());
        // The listener is registered on the view tree observer, so it is called for scrolls
        // anywhere in the tree, not just scrolls of this view.
        getViewTreeObserver().addOnScrollChangedListener(new PopularCategoriesScrollListener(this));
    }

    public void setCategories(MainScreenStore categories) {
        this.categories = categories;
        // Must be called after inflation, since updateViews uses the container found in
        // onFinishInflate.
        updateViews();
    }

    public void updateViews() {
        // Clearing first keeps repeated calls from piling up duplicate items.
        categoriesContainer.removeAllViews();

        List<FeaturedCategory> active = categories.getActiveCategories();
        // A null or empty list hides the whole view, including the title and icon.
        if (active == null || active.isEmpty()) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);
        iconView.setImageResource(categories.getTimeOfDayIcon());
        // The format string takes the region name as its argument.
        titleView.setText(String.format(getResources().getString(R.string.main_featured_title),
                categories.getRegionName()));

        for (FeaturedCategory category : active) {
            TextView v = (TextView) inflate(getContext(), R.layout.popular_category_item, null);
            v.setText(category.title);
            // The tag carries the category to CategoryClickListener.
            v.setTag(category);
            v.setOnClickListener(itemClickListener);

            categoriesContainer.addView(v);
        }
    }
}
