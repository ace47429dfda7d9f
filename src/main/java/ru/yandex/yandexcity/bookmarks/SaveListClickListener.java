/*
 * Save button of the list editor. It copies the title, description and shown image into the list
 * stored as the button's tag, or into a new PlaceInfo when there is none. A list whose index is -1
 * is inserted as a new group and counted as a new-group action. Any other list is updated in
 * place. Both cases log analytics, and the editor is then left through openPane.
 */
package ru.yandex.yandexcity.bookmarks;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Pair;
import android.view.View;

import ru.yandex.yandexcity.analytics.Analytics;
import ru.yandex.yandexcity.place.PlaceInfo;
import ru.yandex.yandexcity.rate.ActionLogger;

class SaveListClickListener implements View.OnClickListener {
	final BookmarkListPanel panel;

	SaveListClickListener(BookmarkListPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View view) {
		PlaceInfo placeInfo;
		if (view.getTag() != null) {
			placeInfo = (PlaceInfo) view.getTag();
		} else {
			placeInfo = new PlaceInfo();
		}
		placeInfo.setTitle(panel.titleEdit.getText().toString());
		placeInfo.setDescription(panel.descriptionEdit.getText().toString());
		if (panel.imageView.getDrawable() != null) {
			// The image view is only filled through setImageBitmap, so its drawable is a
			// BitmapDrawable.
			placeInfo.setBitmap(((BitmapDrawable) panel.imageView.getDrawable()).getBitmap());
		} else {
			placeInfo.setBitmap((Bitmap) null);
		}

		placeInfo.setVisible(panel.hasImage);
		// A new PlaceInfo created above, or an edited list that has not been stored, reaches this
		// branch.
		if (placeInfo.getIndex() == -1) {
			Analytics.INSTANCE.logEvent(
					"add-list-view.create-list",
					new Pair<String, String>("title", placeInfo.getTitle()),
					new Pair<String, String>("has-description", Boolean.toString(placeInfo.getDescription() != null && !placeInfo.getDescription().isEmpty())),
					new Pair<String, String>("has-image", Boolean.toString(panel.hasImage)),
					new Pair<String, String>("description", placeInfo.getDescription())

			);
			panel.presenter.getBookmarkManager().insertGroup(placeInfo);
			ActionLogger.logEvent("bookmarks.new_group");
		} else {
			Analytics.INSTANCE.logEvent(
					"edit-list-view.edit-list",
					new Pair<String, String>("title", placeInfo.getTitle()),
					new Pair<String, String>("has-description", Boolean.toString(placeInfo.getDescription() != null && !placeInfo.getDescription().isEmpty())),
					new Pair<String, String>("has-image", Boolean.toString(panel.hasImage)),
					new Pair<String, String>("desc", placeInfo.getDescription())
			);
			panel.presenter.getBookmarkManager().updateGroup(placeInfo);
		}
		// This is the same call cancelEditing uses to leave the editor.
		panel.slidingPanel.openPane();
	}
}
