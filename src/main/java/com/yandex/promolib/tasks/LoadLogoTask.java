/*
 * Decodes an image file in the background and sets it on an ImageView that is held only weakly, so
 * a discarded view is not kept alive and simply receives nothing.
 */
package com.yandex.promolib.tasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.yandex.promolib.utils.FileUtils;

import java.lang.ref.WeakReference;

public class LoadLogoTask extends AsyncTask<Void, Void, Bitmap> {

	private final String mFile;
	private final Context mCtx;
	private final WeakReference<ImageView> mImgView;

	public LoadLogoTask(final String file, final Context ctx, final ImageView img) {
		mFile = file;
		mCtx = ctx;
		mImgView = new WeakReference<ImageView>(img);
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		return FileUtils.imageFromReadableFile(mFile, mCtx);
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		final ImageView img_view = mImgView.get();
		// The view may have been collected while decoding ran.
		if (null != img_view) {
			img_view.setImageBitmap(result);
		}
	}
}
