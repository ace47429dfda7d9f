/*
 * Animation listener that calls the presenter's showUploadState when an animation ends; that
 * method authorizes first if the user is logged out. Start and repeat events are ignored.
 */
package ru.yandex.yandexcity.presenters;

import android.view.animation.Animation;

class AnimationEndListener implements Animation.AnimationListener {
    final PhotoUploadPresenter owner;

    AnimationEndListener(PhotoUploadPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.showUploadState();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
