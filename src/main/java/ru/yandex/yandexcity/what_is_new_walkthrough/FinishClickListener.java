/*
 * Forwards a click on the walkthrough's skip or done button to the finish listener of the owning
 * view, and does nothing when none is set.
 */
package ru.yandex.yandexcity.what_is_new_walkthrough;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final WhatIsNewWalkthroughView walkthrough;

    FinishClickListener(WhatIsNewWalkthroughView walkthrough) {
        this.walkthrough = walkthrough;
    }

    @Override
    public void onClick(View view) {
        // The listener is read at click time, so one set after inflation still takes effect.
        if (walkthrough.finishListener != null)
            walkthrough.finishListener.onFinish();
    }
}
