/*
 * Runs on the Timer's background thread and posts the hint step to the rotator's handler, so the
 * edit text is changed on the handler's thread.
 */
package ru.yandex.yandexcity.gui.searchbar;

import java.util.TimerTask;

class HintTimerTask extends TimerTask {
    final SearchHintRotator rotator;

    HintTimerTask(SearchHintRotator rotator) {
        this.rotator = rotator;
    }

    public void run() {
        rotator.handler.post(new HintTickRunnable(this));
    }
}
