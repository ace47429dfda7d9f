/*
 * Callbacks for search start, a typed query and a chosen suggestion.
 */
package ru.yandex.yandexcity.gui.searchbar;

public interface SearchBarListener {
    void onSearchStarted();
    void onSearchQuery(String query);
    void onSuggestSelected(String query);
}
