/*
 * Slide listener for editing an existing list from editList. It fades the overlay in or out with
 * the same -0.1 offset threshold as the add-dialog listener, and only logs when the pane opens or
 * closes.
 */
package ru.yandex.yandexcity.bookmarks;

import android.util.Log;
import android.view.View;

import ru.yandex.yandexcity.gui.PanelSlideListener;
import ru.yandex.yandexcity.geo.ViewAnimator;

class PanelListener implements PanelSlideListener {
	final BookmarkListPanel panel;

	PanelListener(BookmarkListPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onPanelSlide(View panel, float slideOffset) {
		Log.w("PanelSlideListener", "onPanelSlide");
		// Checking visibility means the animation starts once per crossing, not on every slide
		// event.
		if (slideOffset > -0.1 && this.panel.overlay.getVisibility() == View.GONE) {
			ViewAnimator.showFromTop(this.panel.overlay);
		} else if (slideOffset < -0.1 && this.panel.overlay.getVisibility() == View.VISIBLE) {
			ViewAnimator.hideToTop(this.panel.overlay);
		}
	}

	@Override
	public void onPanelOpened(View panel) {
		Log.w("PanelSlideListener", "onPanelCollapsed");

	}

	@Override
	public void onPanelClosed(View panel) {
		Log.w("PanelSlideListener", "onPanelExpanded");
	}
}
