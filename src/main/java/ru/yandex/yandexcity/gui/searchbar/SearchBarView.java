/*
 * Operations to show search, set its query and toggle suggestions, plus close handling inherited
 * from OnCloseListener.
 */
package ru.yandex.yandexcity.gui.searchbar;

import ru.yandex.yandexcity.gui.OnCloseListener;

public interface SearchBarView extends OnCloseListener {
    public void showSearch();
    public void setQuery(String query);
    public void showSuggest();
    public void hideSuggest();
}
