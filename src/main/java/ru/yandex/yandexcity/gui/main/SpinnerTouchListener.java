/*
 * Marks the next spinner selection as user-made on any touch; returning false leaves the touch to
 * the spinner, so it still opens its dropdown.
 */
package ru.yandex.yandexcity.gui.main;

import android.view.MotionEvent;
import android.view.View;

class SpinnerTouchListener implements View.OnTouchListener {

    final RecommendationsSpinner spinner;

    SpinnerTouchListener(RecommendationsSpinner recommendationsSpinner) {
        spinner = recommendationsSpinner;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        spinner.userSelecting = true;
        return false;
    }
}
