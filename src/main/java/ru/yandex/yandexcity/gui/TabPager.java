/*
 * Shows one page at a time from a PagerAdapter, with that page's view as the first child.
 * setAdapter and setCurrentItem both end in refresh, which resets an index past the end to 0.
 * refresh rebuilds the page only when the adapter's getItemPosition for the remembered page object
 * differs from the current index, and then fades the new view in.
 */
package ru.yandex.yandexcity.gui;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import ru.yandex.yandexcity.geo.ViewAnimator;

/**
 * ViewPager аналог для таб-индиакатора
 */
public class TabPager extends FrameLayout {

    private PagerAdapter adapter;

    /**
     * Page object returned by instantiateItem; null before the first page is built.
     */
    private Object currentItemObject;

    private int currentItem;

    private final DataSetObserver adapterObserver = new TabPagerDataObserver(
            this);

    public TabPager(Context context) {
        super(context);
    }

    public TabPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The adapter must be non-null; replacing one moves the observer over to the new adapter.
     */
    public void setAdapter(PagerAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(adapterObserver);
        }
        this.adapter = adapter;
        this.adapter.registerDataSetObserver(adapterObserver);
        refresh();
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public void setCurrentItem(int item) {
        this.currentItem = item;
        refresh();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    final void refresh() {
        int count = adapter.getCount();

        if (currentItem >= count) {
            currentItem = 0;
        }

        // Example: an adapter answering POSITION_NONE for the old object never matches an index,
        // so the page is rebuilt.
        final int i = adapter.getItemPosition(currentItemObject);

        if (i != currentItem) {
            removeAllViews();

            // An empty adapter leaves the pager with no children.
            if (count > 0) {
                currentItemObject = adapter.instantiateItem(this, currentItem);
                // instantiateItem must add a view to this container, since the fade targets child
                // 0.
                getChildAt(0).startAnimation(
                        ViewAnimator.createFadeIn(ViewAnimator.DEFAULT_DURATION));
            }
        }
    }

}
