/*
 * Posted task that reloads the PlaceListFragment's list through its ListEditListener;
 * ListEditListener schedules it after leaving edit mode without saving.
 */
package ru.yandex.yandexcity.screens;

class DelayedCancelRunnable implements Runnable {
    final ListEditListener owner;
    DelayedCancelRunnable(ListEditListener listener) {
        owner = listener;
    }

    @Override
    public void run() {
        owner.owner.reloadList();
    }
}
