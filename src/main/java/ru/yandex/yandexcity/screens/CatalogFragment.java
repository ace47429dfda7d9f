/*
 * Category catalog screen with a filter bar, a scrolling category list and a suggest view.
 * onCreateView wires three listener objects to the views and reads the title and icon offsets from
 * dimension resources. CatalogScrollListener moves the title, footer and filter icon as the list
 * scrolls, CatalogFilterListener feeds selected text to the suggest view, and CatalogTouchListener
 * starts voice recognition. A voice result handled in onActivityResult goes into search. A fresh
 * category presenter is installed each time the screen becomes visible.
 */
package ru.yandex.yandexcity.screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.gui.ActionListener;
import ru.yandex.yandexcity.gui.AllCategoriesSuggestView;
import ru.yandex.yandexcity.gui.FilterBar;
import ru.yandex.yandexcity.gui.SuggestListener;
import ru.yandex.yandexcity.analytics.Analytics;
import ru.yandex.yandexcity.presenters.searchpanel.CategoriesScrollView;
import ru.yandex.yandexcity.presenters.searchpanel.CategoryCatalog;
import ru.yandex.yandexcity.presenters.searchpanel.ScrollListener;
import ru.yandex.yandexcity.geo.ViewAnimator;

public class CatalogFragment extends BaseCardFragment {
    private final SuggestListener filterListener = new CatalogFilterListener(this);
    private final ScrollListener scrollListener = new CatalogScrollListener(this);
    private final ActionListener touchListener = new CatalogTouchListener(this);

    /**
     * These package-private views and offsets are shared with the listener classes, which read
     * them on every event.
     */
    CategoriesScrollView categoriesScroll;
    AllCategoriesSuggestView suggestView;
    FilterBar filterBar;
    View footerView;
    View titleView;
    /**
     * Height of the collapsed title in pixels; the title starts pushed down by this amount, and
     * scrolling pulls it up.
     */
    float collapsedOffset;
    int filterBarOffset;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Analytics.INSTANCE.logEvent("catalog.appear");
        // ADJUST_RESIZE makes the activity window shrink for the soft keyboard instead of panning,
        // and the setting stays on the window.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        collapsedOffset = getResources().getDimension(R.dimen.all_cats_title_height);
        filterBarOffset = (int) getResources().getDimension(R.dimen.filter_bar_offset);

        View contentView = inflater.inflate(R.layout.categories, container, false);

        View topPanel = contentView.findViewById(R.id.categories_top_panel);
        topPanel.setVisibility(View.INVISIBLE);

        titleView = contentView.findViewById(R.id.title);
        // This starting offset matches scroll position 0 in CatalogScrollListener, where
        // titleOffset equals collapsedOffset.
        titleView.setTranslationY(collapsedOffset);
        footerView = contentView.findViewById(R.id.card_footer);
        filterBar = (FilterBar) contentView.findViewById(R.id.filter_bar);

        filterBar.setBackgroundDrawable(null);
        filterBar.getEditText().setHint(getString(R.string.enter_text_search));
        // Query events go to CatalogFilterListener, and the cancel action starts voice input
        // through CatalogTouchListener.
        filterBar.setQueryListener(filterListener);
        filterBar.setCancelListener(touchListener);
        filterBar.setIconLeftMargin(filterBarOffset);

        categoriesScroll = (CategoriesScrollView) contentView.findViewById(R.id.categories_scroll);
        categoriesScroll.setListener(scrollListener);

        suggestView = (AllCategoriesSuggestView) contentView.findViewById(R.id.suggest);

        // The content sits at index 0 of the base container, before its existing children.
        ViewGroup parentView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        parentView.addView(contentView, 0);
        return parentView;
    }

    @Override
    protected void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        if (visible) {
            // A new CategoryCatalog is created on every visible callback, replacing the previous
            // presenter.
            suggestView.setPresenter(new CategoryCatalog(getActivity()));
            categoriesScroll.startAnimation(ViewAnimator.createFadeIn(50));
        }
    }

    @Override
    public boolean handleBackPress() {
        // Hides the keyboard but still returns the base result, so this screen never consumes
        // back.
        filterBar.setKeyboardVisible(false);
        return super.handleBackPress();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The keyboard is hidden when the screen hides; on re-show the appear event is logged
        // again, so it fires once at creation and once for each return.
        if (hidden) {
            filterBar.setKeyboardVisible(false);
        } else {
            Analytics.INSTANCE.logEvent("catalog.appear");
        }
        super.onHiddenChanged(hidden);
    }

    public void search(String text) {
        filterBar.setText(text, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result of voice recognition
        if (!isHidden() && (requestCode == 1221 && resultCode == 1)) {
            // Ignored while hidden, so SearchMapFragment can take the same request code; a
            // matching result must carry an intent with the recognized text.
            search(data.getStringExtra("ru.yandex.speechkit.result"));
        }
    }
}
