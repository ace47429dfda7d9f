/*
 * Passes every click it receives on to the action bar's menuListener, and does nothing while that
 * listener is null.
 */
package ru.yandex.yandexcity.gui;

import android.view.View;

class ActionBarClickListener implements View.OnClickListener {
	final ActionBarView actionBar;

	ActionBarClickListener(final ActionBarView actionBar) {
		this.actionBar = actionBar;
	}

	@Override
	public void onClick(final View whatClick) {
		if (actionBar.menuListener != null)
			actionBar.menuListener.accept(whatClick);
	}
}
