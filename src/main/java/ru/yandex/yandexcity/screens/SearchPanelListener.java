/*
 * Maps the categories grid's scroll onto the search bar. As the grid scrolls up by dy, the bar
 * rises from searchPanelOffset to 0, then expands and regains its background. onScrollEnd snaps a
 * partial scroll to fully open or closed.
 */
package ru.yandex.yandexcity.screens;

import ru.yandex.yandexcity.presenters.searchpanel.ScrollListener;

class SearchPanelListener implements ScrollListener {
    final MainFragment owner;

    SearchPanelListener(MainFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        boolean scheduleShow = false;

        float translationY = owner.searchPanelOffset - dy;
        if (translationY <= 0) {
            // Search bar has reached the top.
            owner.searchBar.setExpanded(true);
            owner.searchBar.setBackgroundDrawable(owner.searchBarBackground);
            if (owner.pendingCollapse) {
                owner.pendingCollapse = false;
                scheduleShow = true;
            }
            translationY = 0;
        } else {
            owner.searchBar.setExpanded(false);
            owner.searchBar.setBackgroundDrawable(null);
        }

        owner.searchBar.setTranslationY(translationY);
        // Margins shrink proportionally as the bar moves towards the top.
        int sideMargin = owner.sideMargin + owner.halfOffset - (int) (
                owner.halfOffset * (translationY / owner.searchPanelOffset));
        // With offset 200, halfOffset 100, sideMargin 16 and bottomMargin 24, dy 50 gives
        // translation 150, side 41 and bottom 18; at the top these reach 116 and 0.
        int bottomMargin = (int) (translationY * owner.bottomMargin / owner.searchPanelOffset);
        owner.searchBar.setBottomPadding(sideMargin, bottomMargin);

        if (scheduleShow) {
            owner.searchBar.postDelayed(new ShowSuggestRunnable(this), 100);
        }

        if (owner.sideView != null) {
            owner.sideView.setTranslationX(dy * 0.05f - 15.0f * owner.density);
        }
    }

    @Override
    public void onScrollEnd() {
        // Snaps only while the grid is short of searchPanelOffset: with an offset of 200, scrollY
        // 120 settles at 200 and scrollY 80 at 0.
        if (owner.categoriesScrollView.getScrollY() < owner.searchPanelOffset) {
            if (owner.categoriesScrollView.getScrollY() > owner.searchPanelOffset / 2) {
                owner.categoriesScrollView.smoothScrollTo(0, (int) owner.searchPanelOffset);
            } else {
                owner.categoriesScrollView.smoothScrollTo(0, 0);
            }
        }
    }

}
