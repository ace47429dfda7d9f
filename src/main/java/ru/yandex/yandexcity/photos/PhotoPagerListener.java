/*
 * Implemented by the pager's owner; PhotoPagerClickListener calls onPhotoChosen to request a
 * page's photo into cb.
 */
package ru.yandex.yandexcity.photos;

import ru.yandex.yandexcity.presenters.PhotoLoadCallback;

public interface PhotoPagerListener {
	public void onPhotoChosen(int position, PhotoLoadCallback cb);
	public void onClose();
}
