/*
 * Holds the state of one photo upload for a geo object: the JPEG bytes, the callback, the progress
 * and the outcome. upload() starts an UploadTask, which writes progress, the finished flag and the
 * error back into this object. UploadTask sets finished to true only on failure. error starts as a
 * network error, so that is what a failure reports unless the task sets a more specific error.
 */
package ru.yandex.yandexcity.photos;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.yandex.mapkit.GeoObject;

import ru.yandex.yandexcity.presenters.PhotoLoadCallback2;
import ru.yandex.yandexcity.geo.ErrorMapper;
import ru.yandex.yandexcity.geo.ErrorType;

public class PhotoUpload {
	final FotkiPhotoService host;
	private boolean finished;
	com.yandex.runtime.Error error;
	private float progress;
	final GeoObject geoObject;
	private byte[] imageData;
	private PhotoLoadCallback2 callback;
	private AsyncTask uploadTask;
	
	public PhotoUpload(FotkiPhotoService host, GeoObject geoObject, byte[] imageData,
			PhotoLoadCallback2 listener) {
		this.host = host;
		finished = false;
		error = ErrorMapper.toRuntimeError(ErrorType.NETWORK);
		progress = 0.0f;
		this.geoObject = geoObject;
		this.imageData = imageData;
		this.callback = listener;
	}

	public byte[] getImageData() {
		return imageData;
	}
	
	public Bitmap decodeImage() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Decodes at a quarter of each dimension, so a 4000x3000 image becomes a 1000x750 bitmap.
		options.inSampleSize = 4;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeByteArray(imageData, 0, imageData.length, options);
	}

	/**
	 * Synchronized because UploadProgressListener reads the callback on the upload's background
	 * thread.
	 */
	public synchronized void setCallback(PhotoLoadCallback2 callback) {
		this.callback = callback;
	}
	
	public synchronized PhotoLoadCallback2 getCallback() {
		return callback;
	}

	public void upload() {
		uploadTask = new UploadTask(host, this);

		uploadTask.execute();
	}

	public AsyncTask getUploadTask() {
		return uploadTask;
	}

	public boolean isFinished() {
		return finished;
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}

	public float getProgress() {
		return progress;
	}

	public void setProgress(float progress) {
		this.progress = progress;
	}
}
