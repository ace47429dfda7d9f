/*
 * Retry handler for a pager page: if a callback is set, it shows loading, hides the error view and
 * asks for that position's photo again, delivered into the same page.
 */
package ru.yandex.yandexcity.photos;

import android.view.View;

class PhotoPagerClickListener implements View.OnClickListener {
	
	final PhotoPagerView pager;
	
	PhotoPagerClickListener(PhotoPagerView pager) {
		this.pager = pager;
	}

	@Override
	public void onClick(View v) {
		if (pager.callback != null) {
			pager.setLoading(true);
			pager.errorView.setVisibility(View.GONE);
			pager.callback.onPhotoChosen(pager.position, pager);
		}
	}
}
