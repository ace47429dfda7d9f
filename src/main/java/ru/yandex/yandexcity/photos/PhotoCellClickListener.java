/*
 * Click handler for a photo cell that passes the tap, with the cell itself, to the cell's loader;
 * if no loader is set, the tap is ignored.
 */
package ru.yandex.yandexcity.photos;

import android.view.View;

class PhotoCellClickListener implements View.OnClickListener {
	final PhotoCellView cell;

	PhotoCellClickListener(PhotoCellView cell) {
		this.cell = cell;
	}

	@Override
	public void onClick(View v) {
		if (cell.loader != null) {
			cell.loader.onPhotoCellClick(cell);
		}
	}
}
