/*
 * Shows category pages in a ViewPager with a tab indicator and remembers which tab was chosen.
 * onFinishInflate creates the pager adapter and selects the saved tab. Click listeners, touch
 * listeners and history refreshes are passed on to that adapter, so none of them may be set or
 * called before inflation. The saved tab is kept in a static field for the life of the process and
 * in shared preferences across launches.
 */
package ru.yandex.yandexcity.gui.searchbar;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.gui.TabPageIndicator;

public class SearchBarSuggestCategoriesView extends LinearLayout {

    private CategoryPagerAdapter pagerAdapter;
    private ViewPager pager;
    private final ViewPager.OnPageChangeListener pageListener = new CategoryPageChangeListener(this);

    /**
     * These static bridges give other classes in the package access to the private tab saving and
     * child animation.
     */
    static void saveSelectedTab(SearchBarSuggestCategoriesView view, int index) {
        view.saveSelectedTab(index);
    }

    static void animateChildren(SearchBarSuggestCategoriesView view, boolean forward) {
        view.animateChildren(forward);
    }

    public SearchBarSuggestCategoriesView(Context context) {
        super(context);
    }

    public SearchBarSuggestCategoriesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchBarSuggestCategoriesView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();


        TabPageIndicator tabIndicator = (TabPageIndicator)findViewById(R.id.category_indicator);
        pager = (ViewPager)findViewById(R.id.category_pager);
        pagerAdapter = new CategoryPagerAdapter(getContext());
        pager.setAdapter(pagerAdapter);

        int selectedTab = loadSelectedTab();
        pager.setCurrentItem(selectedTab);

        tabIndicator.setViewPager(pager);
        tabIndicator.setOnPageChangeListener(pageListener);
    }

    public void setItemClickListener(final View.OnClickListener listener) {
        pagerAdapter.setItemClickListener(listener);
    }

    /**
     * Touch listeners go to the pager pages through the adapter; this layout never gets one of its
     * own.
     */
    @Override
    public void setOnTouchListener(OnTouchListener l) {
        pagerAdapter.setTouchListener(l);
    }

    public void refreshHistory() {
        pagerAdapter.refreshHistoryPage();
    }

    /**
     * Slides each child of the current page's animated root in from an offset that grows with its
     * index, staggered by 150 ms. For a width of 400, children 0, 1 and 2 start at 0, 200 and 400
     * (negative when going back) and begin at 0, 150 and 300 ms.
     */
    private void animateChildren(boolean forward) {
        LinearLayout llChild = (LinearLayout) ((View) pagerAdapter.instantiateItem(pager, pager.getCurrentItem())).findViewById(R.id.category_view_animated_root);

        int deltaX = llChild.getWidth();

        for (int i = 0; i < llChild.getChildCount(); ++i) {
            View child = llChild.getChildAt(i);

            TranslateAnimation trAnimation = new TranslateAnimation((forward ? 1 : -1) * deltaX * i / 2, 0f, 0f, 0f);
            trAnimation.setStartOffset(i * 150);
            trAnimation.setDuration(250);
            child.startAnimation(trAnimation);
        }
    }

    // XXX Simple remember
    private static int selectedTab = -1;

    /**
     * The in-memory value wins once it is set; otherwise the stored index is used, or 0 when none
     * was saved.
     */
    private int loadSelectedTab() {
        if (selectedTab != -1) {
            return selectedTab;
        }

        SharedPreferences prefs = getContext().getSharedPreferences("Yandex.Places.Preferences", 0);
        return prefs.getInt("search.bar.suggest.current.tab.index", 0);
    }

    /**
     * Updates the static field at once and writes the preference asynchronously with apply.
     */
    private void saveSelectedTab(int index) {
        selectedTab = index;

        SharedPreferences prefs =
                getContext().getSharedPreferences("Yandex.Places.Preferences", 0);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("search.bar.suggest.current.tab.index", index);
        edit.apply();
    }

}
