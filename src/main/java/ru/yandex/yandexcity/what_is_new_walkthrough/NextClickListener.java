/*
 * Moves the owning walkthrough's pager forward by one page with a smooth scroll when the next
 * button is clicked.
 */
package ru.yandex.yandexcity.what_is_new_walkthrough;

import android.view.View;

class NextClickListener implements View.OnClickListener {
    final WhatIsNewWalkthroughView walkthrough;

    NextClickListener(WhatIsNewWalkthroughView walkthrough) {
        this.walkthrough = walkthrough;
    }

    @Override
    public void onClick(View view) {
        // From index 1 this targets index 2; updateButtons shows this button only before the last
        // page.
        int itemIdx = walkthrough.pager.getCurrentItem() + 1;
        walkthrough.pager.setCurrentItem(itemIdx, true);
    }
}
