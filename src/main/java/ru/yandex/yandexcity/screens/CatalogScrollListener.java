/*
 * Ties the category list's scroll to the header. onScrolled slides the title and footer and widens
 * the filter icon margin, and onScrollEnd snaps a partial scroll to either the open or the
 * collapsed position.
 */
package ru.yandex.yandexcity.screens;

import ru.yandex.yandexcity.presenters.searchpanel.ScrollListener;

class CatalogScrollListener implements ScrollListener {
    final CatalogFragment outer;

    CatalogScrollListener(CatalogFragment fragment) {
        outer = fragment;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        // dy is used as the scroll position: with collapsedOffset 100 and dy 30, the title moves
        // to 70, the footer to 30 and the icon margin to filterBarOffset+21; dy 150 clamps the
        // title to 0 and the footer to 100.
        float titleOffset = outer.collapsedOffset - dy;
        if (titleOffset <= 0.0f) {
            titleOffset = 0.0f;
        }
        outer.titleView.setTranslationY(titleOffset);
        float footerOffset = outer.collapsedOffset - titleOffset;
        outer.footerView.setTranslationY(footerOffset);
        outer.filterBar.setIconLeftMargin(outer.filterBarOffset + (int) (footerOffset * 0.7));
    }

    @Override
    public void onScrollEnd() {
        if (outer.categoriesScroll.getScrollY() < outer.collapsedOffset) {
            // Snaps by halves: with collapsedOffset 100, scrollY 60 goes to 100, while 40 or 50
            // goes to 0; 100 or more is left alone.
            if (outer.categoriesScroll.getScrollY() > outer.collapsedOffset / 2) {
                outer.categoriesScroll.smoothScrollTo(0, (int) outer.collapsedOffset);
            } else {
                outer.categoriesScroll.smoothScrollTo(0, 0);
            }
        }
    }
}
