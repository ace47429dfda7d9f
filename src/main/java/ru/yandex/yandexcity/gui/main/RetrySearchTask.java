/*
 * Reruns one block's failed search when the delayed retry fires, reusing its entry and storing the
 * new session.
 */
package ru.yandex.yandexcity.gui.main;

class RetrySearchTask implements Runnable {

    final BlockSearchListener listener;

    RetrySearchTask(BlockSearchListener blockSearchListener) {
        listener = blockSearchListener;
    }

    @Override
    public void run() {
        listener.blockSearch.search();
    }
}
