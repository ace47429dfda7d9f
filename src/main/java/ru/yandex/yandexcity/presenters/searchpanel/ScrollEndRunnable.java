/*
 * Posted on touch release to call the view's listener onScrollEnd after the current event is
 * handled.
 */
package ru.yandex.yandexcity.presenters.searchpanel;

class ScrollEndRunnable implements Runnable{
    final CategoriesScrollView view;

    ScrollEndRunnable(CategoriesScrollView categoriesScrollView) {
        view = categoriesScrollView;
    }

    @Override
    public void run() {
        view.listener.onScrollEnd();
    }
}
