/*
 * Gets the banner bitmap off the UI thread, reusing one the view already holds before decoding the
 * banner's image file. It then stores the bitmap on the view and calls announce on the UI thread.
 */
package com.yandex.promolib.tasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.yandex.promolib.YPLBannerView;
import com.yandex.promolib.utils.FileUtils;
import com.yandex.promolib.utils.StringUtils;

public class LoadLogoBitmapAndAnnounceTask extends AsyncTask<Void, Void, Bitmap> {

	private static final String TAG = LoadLogoBitmapAndAnnounceTask.class
			.getSimpleName();

	private final String mFile;
	private final Context mCtx;
	private YPLBannerView mBannerView;

	public LoadLogoBitmapAndAnnounceTask(final Context ctx,
			final YPLBannerView bannerView) {
		mFile = bannerView.getBannerInfo().getImageFile();
		mCtx = ctx;
		mBannerView = bannerView;
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		// With no image file the result is null, and onPostExecute still announces the banner
		// without a bitmap.
		return StringUtils.isNullOrEmpty(mFile) ? null
				: mBannerView.getBannerBitmap() != null ? mBannerView
						.getBannerBitmap() : FileUtils.imageFromReadableFile(
						mFile, mCtx);
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		mBannerView.setBannerBitmap(result);
		mBannerView.announce();
	}
}
