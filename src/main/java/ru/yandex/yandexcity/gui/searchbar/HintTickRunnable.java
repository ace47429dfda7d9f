/*
 * Advances the rotator's hint by one step. HintTimerTask posts it to the rotator's handler.
 */
package ru.yandex.yandexcity.gui.searchbar;

class HintTickRunnable implements Runnable {
    final HintTimerTask task;

    HintTickRunnable(HintTimerTask task) {
        this.task = task;
    }

    public void run() { task.rotator.showNextHint(); }
}
