/*
 * Reacts to the catalog filter bar. A selected text is remembered, the category list jumps to its
 * collapsed offset, and the suggest view receives the text; clearing smooth-scrolls back to the
 * same offset.
 */
package ru.yandex.yandexcity.screens;

import ru.yandex.yandexcity.gui.SuggestListener;

class CatalogFilterListener implements SuggestListener {
    final CatalogFragment outer;
    private String pendingQuery;

    CatalogFilterListener(CatalogFragment fragment) {
        outer = fragment;
    }

    @Override
    public void onCleared() {
        outer.categoriesScroll.smoothScrollTo(0, (int) outer.collapsedOffset);
        // Re-sends the last selected text rather than an empty query; before any selection the
        // value is null.
        outer.suggestView.onQueryChanged(pendingQuery);
    }

    @Override
    public void onSelected(String text) {
        pendingQuery = text;
        outer.categoriesScroll.scrollTo(0, (int) outer.collapsedOffset);
        outer.suggestView.onQueryChanged(text);
    }
}
