/*
 * Spinner that lists the pages of a TabPager by title and moves the pager when a title is picked.
 * setPager registers a data observer on the pager's adapter, so adapter changes refresh the title
 * list, and builds a PageTitleAdapter over that adapter. A touch listener marks the next selection
 * as the user's, so the selection listener logs user choices but not programmatic ones.
 */
package ru.yandex.yandexcity.gui.main;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.widget.Spinner;

import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.gui.TabPager;

public class RecommendationsSpinner extends Spinner {

    /**
     * Null until setPager; the selection listener checks this before moving pages.
     */
    TabPager pager;
    PageTitleAdapter titleAdapter;
    /**
     * Set on any touch and cleared when the selection listener consumes it or nothing is selected.
     */
    boolean userSelecting = false;
    private PagerAdapter pagerAdapter;

    /**
     * Created once so the same instance can be unregistered when the pager changes.
     */
    private final DataSetObserver dataObserver = new SpinnerDataObserver(this);

    private final OnItemSelectedListener itemListener = new SpinnerItemSelectedListener(this);

    public RecommendationsSpinner(Context context) {
        super(context);
        // Every constructor ends in init, so styling and listeners are the same however the
        // spinner is created.
        init();
    }

    public RecommendationsSpinner(Context context, int mode) {
        super(context, mode);
        init();
    }

    public RecommendationsSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RecommendationsSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public RecommendationsSpinner(Context context, AttributeSet attrs, int defStyle, int mode) {
        super(context, attrs, defStyle, mode);
        init();
    }

    private void init() {
        setBackgroundResource(R.drawable.spinner_yellow_bg);
        if (Build.VERSION.SDK_INT >= 16) {
            // setPopupBackgroundResource exists only from API 16.
            setPopupBackgroundResource(R.drawable.color_bw_selector);
        }
        setOnItemSelectedListener(itemListener);
        setOnTouchListener(new SpinnerTouchListener(this));
    }

    public void setPager(TabPager pager) {
        // The same pager again needs no work, and returning here avoids registering the observer
        // twice.
        if (this.pager == pager) {
            return;
        }
        this.pager = pager;
        if (pagerAdapter != null) {
            // Detaches from the previous adapter so its changes no longer refresh this spinner.
            pagerAdapter.unregisterDataSetObserver(dataObserver);
        }
        pagerAdapter = pager.getAdapter();
        // The pager must have its adapter set before this call; RecommendationsView sets it first.
        if (pagerAdapter == null) {
            throw new IllegalStateException("TabPager does not have adapter instance.");
        }
        pagerAdapter.registerDataSetObserver(dataObserver);
        titleAdapter = new PageTitleAdapter(pagerAdapter);
        // From here on, the title count follows the pager count through the observer.
        setAdapter(titleAdapter);
    }
}
