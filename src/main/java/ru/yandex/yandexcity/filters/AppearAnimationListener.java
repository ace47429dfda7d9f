package ru.yandex.yandexcity.filters;

import android.view.animation.Animation;

/**
 * When one hidden row has appeared, the next one follows, until all are shown.
 */
class AppearAnimationListener implements Animation.AnimationListener {
	final FilterEnumView owner;

	AppearAnimationListener(FilterEnumView owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		owner.showNextHidden();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
