/*
 * One suggestion row: styled display text, query text, type, type name and an optional
 * description.
 */
package ru.yandex.yandexcity.gui.searchbar;

public interface Suggest {

    public CharSequence getDisplayText();

    public String getSearchText();

    public SuggestType getType();

    public String getTypeName();

    public CharSequence getDescription();

}
