/*
 * Posted by SearchPanelListener 100 ms after a pending search reaches the top; it opens the
 * suggestion list.
 */
package ru.yandex.yandexcity.screens;

class ShowSuggestRunnable implements Runnable {
    final SearchPanelListener listener;

    ShowSuggestRunnable(SearchPanelListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.owner.searchBar.setSuggestShown(true);
    }
}
