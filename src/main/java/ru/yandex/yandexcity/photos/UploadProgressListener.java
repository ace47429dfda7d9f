/*
 * Passes entity progress on to the upload: stores the fraction on the PhotoUpload and forwards it
 * to the upload's current callback, if any, on the thread doing the write.
 */
package ru.yandex.yandexcity.photos;

import ru.yandex.yandexcity.presenters.PhotoLoadCallback2;

class UploadProgressListener implements ProgressListener {
	final UploadTask task;
	
	UploadProgressListener(UploadTask task) {
		this.task = task;
	}

	@Override
	public void onProgress(float progress) {
		PhotoLoadCallback2 callback = task.upload.getCallback();
		task.upload.setProgress(progress);
		if (callback != null) {
			callback.onProgress(progress);
		}
	}
}
