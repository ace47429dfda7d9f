/*
 * Receives each scroll offset of CategoriesScrollView and the end of scrolling.
 */
package ru.yandex.yandexcity.presenters.searchpanel;

public interface ScrollListener {

    void onScrolled(int l, int t);

    void onScrollEnd();

}
