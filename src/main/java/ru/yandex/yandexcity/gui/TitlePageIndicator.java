/*
 * Shows a row of up to eight dot images for a ViewPager's pages and marks the current page's dot.
 * setViewPager installs a TitlePageChangeForwarder and a TitleDataObserver, resets the pager to
 * page 0 and builds the dots with populateDots. populateDots also selects the pager's current
 * item, and setCurrentPage swaps the selected and unselected drawables.
 */
package ru.yandex.yandexcity.gui;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import ru.yandex.yandexcity.R;

public class TitlePageIndicator extends LinearLayout {

    /**
     * Loaded once by init during construction; the same instances are set on every dot.
     */
    private Drawable unselectedDrawable;
    private Drawable selectedDrawable;

    private ViewPager pager;

    private int currentPage = 0;

    private DataSetObserver adapterObserver;

    /**
     * The adapter the observer was registered with, kept so the observer can be removed from it
     * even if the pager's adapter has changed since.
     */
    private PagerAdapter observedAdapter;

    private ViewPager.OnPageChangeListener pageChangeListener;

    ViewPager.OnPageChangeListener userPageListener;

    public TitlePageIndicator(Context context) {
        super(context);
        adapterObserver = new TitleDataObserver(this);
        pageChangeListener = new TitlePageChangeForwarder(this);
        init();
    }

    public TitlePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        adapterObserver = new TitleDataObserver(this);
        pageChangeListener = new TitlePageChangeForwarder(this);
        init();
    }

    public TitlePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        adapterObserver = new TitleDataObserver(this);
        pageChangeListener = new TitlePageChangeForwarder(this);
        init();
    }

    /**
     * Called from init inside the constructor, so an override runs before the subclass's own
     * fields are initialised.
     */
    protected Drawable getUnselectedDrawable() {
        return getContext().getResources().getDrawable(
                R.drawable.dot_unselected);
    }

    protected Drawable getSelectedDrawable() {
        return getContext().getResources().getDrawable(R.drawable.dot_selected);
    }

    private void init() {
        setOrientation(LinearLayout.HORIZONTAL);

        unselectedDrawable = getUnselectedDrawable();
        selectedDrawable = getSelectedDrawable();
    }

    /**
     * Requires a pager with an adapter. Rebuilds all dots with the unselected drawable, then
     * selects the pager's current page.
     */
    public void populateDots() {
        int count = pager.getAdapter().getCount();

        // Pages past the eighth get no dot, so setCurrentPage ignores them.
        final int maxCount = 8;
        if(count > maxCount) {
            count = maxCount;
        }

        removeAllViews();

        // A single page or none shows no dots, and no page is selected.
        if (count > 1) {
            for (int i = 0; i < count; ++i) {
                final ImageView dotView = new ImageView(getContext());

                dotView.setLayoutParams(new LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

                dotView.setImageDrawable(unselectedDrawable);

                addView(dotView);
            }
            invalidate();
            setCurrentPage(pager.getCurrentItem());
        }
    }

    public void setViewPager(ViewPager pager) {

        if (this.pager == pager) {
            return;
        }

        // Detaches from the previous pager and its adapter before switching.
        if (this.pager != null) {
            this.pager.setOnPageChangeListener(null);
            if (observedAdapter != null) {
                observedAdapter.unregisterDataSetObserver(adapterObserver);
                observedAdapter = null;
            }
        }

        // Throws before any state of this indicator has changed.
        if (pager.getAdapter() == null) {
            throw new IllegalStateException(
                    "ViewPager does not have adapter instance.");
        }

        this.pager = pager;
        this.pager.setOnPageChangeListener(pageChangeListener);
        this.pager.getAdapter().registerDataSetObserver(adapterObserver);
        observedAdapter = this.pager.getAdapter();
        // Starting at page 0 means populateDots selects the first dot.
        this.pager.setCurrentItem(0);

        populateDots();
    }

    public void setCurrentPage(int page) {

        // May be null when the dots were rebuilt with fewer children than currentPage.
        final ImageView oldSelectedDot = (ImageView) getChildAt(currentPage);

        // Updates only when the target page has a dot; the previously selected dot is cleared
        // if it still exists.
        if (getChildCount() > page) {
            if (oldSelectedDot != null) {
                oldSelectedDot.setImageDrawable(unselectedDrawable);
            }
            currentPage = page;
            ((ImageView) getChildAt(currentPage))
                    .setImageDrawable(selectedDrawable);
        }

    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        userPageListener = listener;
    }

}
