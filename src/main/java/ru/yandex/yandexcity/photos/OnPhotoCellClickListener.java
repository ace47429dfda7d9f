/*
 * Callback for a tapped photo cell; PhotoGridAdapter implements it to open that photo.
 */
package ru.yandex.yandexcity.photos;

public interface OnPhotoCellClickListener {
	void onPhotoCellClick(PhotoCellView cell);
}
