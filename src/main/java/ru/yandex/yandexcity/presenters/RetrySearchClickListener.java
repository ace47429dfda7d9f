/*
 * Click handler for the retry button in the what-is-here error view; it reruns showWhatIsHere with
 * the point and zoom of the failed search.
 */
package ru.yandex.yandexcity.presenters;

import android.view.View;

class RetrySearchClickListener implements View.OnClickListener {
    final WhatIsHereListener owner;

    RetrySearchClickListener(WhatIsHereListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.owner.showWhatIsHere(owner.point, owner.zoom);
    }
}
