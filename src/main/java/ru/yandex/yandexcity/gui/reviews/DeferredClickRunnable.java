/*
 * Replays the saved click on the write-review listener with the view that was first clicked.
 */
package ru.yandex.yandexcity.gui.reviews;

class DeferredClickRunnable implements Runnable {
    final AuthSuccessCallback parent;

    DeferredClickRunnable(AuthSuccessCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.parent.onClick(parent.view);
    }
}
