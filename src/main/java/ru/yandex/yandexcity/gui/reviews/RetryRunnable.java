/*
 * Replays WriteReviewClickListener.onClick with the view that was first clicked. The login check
 * runs again and now passes, so the dialog opens.
 */
package ru.yandex.yandexcity.gui.reviews;

/**
 * Когда мы залогинились, продолжить юзать кнопку.
 */
class RetryRunnable implements Runnable {
    final AuthCallback owner;

    RetryRunnable(AuthCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.parent.onClick(owner.view);
    }

}
