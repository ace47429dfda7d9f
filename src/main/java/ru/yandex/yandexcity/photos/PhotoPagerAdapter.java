/*
 * Pages through a loader's photos for PhotoViewerFragment, one full-size view per entry. Creating
 * the adapter starts loading the photo list. Each page is inflated on demand, marked as loading
 * and handed to the loader as the target for its large image. Each page view is its own key
 * object: instantiateItem returns the view, and isViewFromObject compares by equality.
 */
package ru.yandex.yandexcity.photos;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yandex.mapkit.photos.Image;

import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.presenters.PhotosManagerWrapper;
import ru.yandex.yandexcity.presenters.PhotosLoader;

public class PhotoPagerAdapter extends PagerAdapter {

	private PhotoViewerFragment fragment;
	private PhotosManagerWrapper presenter;
	private LayoutInflater inflater;
	private PhotoPagerListener listener;
	private PhotosLoader photoSource;

	public PhotoPagerAdapter(PhotoViewerFragment fragment, PhotosLoader photoSource, PhotosManagerWrapper presenter, PhotoPagerListener listener) {
		this.fragment = fragment;
		this.presenter = presenter;
		this.listener = listener;
		this.photoSource = photoSource;
		inflater = (LayoutInflater)fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		photoSource.loadPhotos();
	}

	/**
	 * Removes the view that instantiateItem added; this works because that view is also the key
	 * object.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager)container).removeView((View)object);
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public int getCount() {
		return photoSource.getEntryCount();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		PhotoPagerView result = (PhotoPagerView)inflater.inflate(R.layout.full_photo_pager, container, false);
		result.setCallback(listener);
		result.setPosition(position);
		result.setLoading(true);
		photoSource.loadImageAt(position, Image.Size.L, result);
		// The tag names the page by its position, for example PhotoPagerView3 for position 3.
		result.setTag(String.format("PhotoPagerView%d", position));
		((ViewPager)container).addView(result, 0);
		return result;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}

	public void reload() {
		photoSource.loadPhotos();
	}
}
