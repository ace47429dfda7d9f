package ru.yandex.yandexcity.screens;

/**
 * Posted with a 500 ms delay from WhatIsNewFragment.onCreateView; when run it calls
 * finishWalkthrough on that fragment.
 */
class WalkthroughStartRunnable implements Runnable {
    final WhatIsNewFragment walkthroughFragment;

    WalkthroughStartRunnable(WhatIsNewFragment walkthroughFragment) {
        this.walkthroughFragment = walkthroughFragment;
    }

    @Override
    public void run() {
        walkthroughFragment.finishWalkthrough();
    }
}
