/*
 * Slide listener used when the list editor is opened from the add-to-list dialog. Sliding fades
 * the overlay in or out. When the pane opens, the list rows are reloaded and the dialog is shown
 * again. When the pane closes, the dialog is hidden for as long as the editor is shown.
 */
package ru.yandex.yandexcity.bookmarks;

import android.util.Log;
import android.view.View;

import ru.yandex.yandexcity.gui.PanelSlideListener;
import ru.yandex.yandexcity.geo.ViewAnimator;

class AddDialogPanelListener implements PanelSlideListener {
	final BookmarkListPanel panel;

	AddDialogPanelListener(BookmarkListPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onPanelSlide(View panel, float slideOffset) {
		Log.w("PanelSlideListener", "onPanelSlide1");
		// The threshold is -0.1: an offset of 0 shows a gone overlay and -0.5 hides a visible one.
		// The visibility checks stop the animation from restarting on every slide event. An offset
		// of exactly -0.1 matches neither branch.
		if (slideOffset > -0.1 && this.panel.overlay.getVisibility() == View.GONE) {
			ViewAnimator.showFromTop(this.panel.overlay);
		} else if (slideOffset < -0.1 && this.panel.overlay.getVisibility() == View.VISIBLE) {
			ViewAnimator.hideToTop(this.panel.overlay);
		}
	}

	@Override
	public void onPanelOpened(View panel) {
		Log.w("PanelSlideListener", "onPanelCollapsed1");
		// Reloading first lets a list that was just created in the editor appear in the dialog
		// when it comes back.
		this.panel.listAdapter.notifyDataSetChanged();
		this.panel.addDialog.show();
	}

	@Override
	public void onPanelClosed(View panel) {
		Log.w("PanelSlideListener", "onPanelExpanded1");
		this.panel.addDialog.hide();
	}
}
