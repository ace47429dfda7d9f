/*
 * Posted by SearchResultsRunnable to its handler, so onReady runs on the handler's thread; a null
 * callback is skipped.
 */
package ru.yandex.yandexcity.geo;

class CallbackPostRunnable implements Runnable {
    final SearchResultsRunnable runnable;

    CallbackPostRunnable(SearchResultsRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        if (runnable.callback != null) {
            runnable.callback.onReady();
        }
    }
}
