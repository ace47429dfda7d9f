package ru.yandex.yandexcity.screens;

import ru.yandex.yandexcity.what_is_new_walkthrough.OnFinishListener;

/**
 * Registered on the walkthrough view; when that view reports it has finished, it calls
 * finishWalkthrough on the owning WhatIsNewFragment.
 */
class WalkthroughFinishListener implements OnFinishListener {
    final WhatIsNewFragment walkthroughFragment;

    WalkthroughFinishListener(WhatIsNewFragment walkthroughFragment) {
        this.walkthroughFragment = walkthroughFragment;
    }

    @Override
    public void onFinish() {
        walkthroughFragment.finishWalkthrough();
    }
}
