/*
 * Adapts a photo loader to a ListView whose items are rows of PHOTOS_PER_ROW cells. Creating the
 * adapter starts loading the photos. Each row is a PhotoRowView holding an inflated
 * photo_grid_row; rows are reused when the list passes one back and are rebound to their row
 * index. A tapped cell opens its photo in the parent GalleryFragment.
 */
package ru.yandex.yandexcity.photos;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.screens.GalleryFragment;
import ru.yandex.yandexcity.presenters.PhotosManagerWrapper;
import ru.yandex.yandexcity.presenters.PhotosLoader;

public class PhotoGridAdapter extends BaseAdapter implements OnPhotoCellClickListener {

	private LayoutInflater inflater;
	private PhotoGalleryFragment fragment;
	private PhotosLoader photoSource;
	private PhotosManagerWrapper presenter;

	public PhotoGridAdapter(PhotoGalleryFragment fragment, PhotosLoader photoSource, PhotosManagerWrapper presenter) {
		this.fragment = fragment;
		this.presenter = presenter;
		this.photoSource = photoSource;
		inflater = (LayoutInflater) fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		photoSource.loadPhotos();
	}

	@Override
	public int getCount() {
		// Rounds up so a partial last row still appears: 30 entries give ceil(30/14) = 3 rows, and
		// 0 entries give 0.
		int count = (int)Math.ceil((float)photoSource.getEntryCount() / PhotoRowView.PHOTOS_PER_ROW);
		return count;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PhotoRowView row = null;
		if (convertView == null) {
			row = createRow(position, parent);
		}
		else {
			// Recycled views only ever come from createRow, so the cast holds.
			row = (PhotoRowView)convertView;
		}
		bindRow(row, position);
		return row;
	}

	private PhotoRowView createRow(int position, ViewGroup parent) {
		PhotoRowView result = new PhotoRowView(fragment.getActivity(), photoSource, this);
		// The layout is inflated without a parent and added to the row, so bindRow can find the
		// cell views inside it.
		View inflated = inflater.inflate(R.layout.photo_grid_row, null);
		result.addView(inflated);
		return result;
	}

	private void bindRow(PhotoRowView row, int position) {
		row.bindPage(position);
	}

	/**
	 * Requires the parent fragment to be a GalleryFragment; the cell's index is the flat photo
	 * index set in PhotoRowView.bindPage.
	 */
	@Override
	public void onPhotoCellClick(PhotoCellView cell) {
		((GalleryFragment)fragment.getParentFragment()).showPhoto(cell.getIndex());
	}

	public void reload() {
		photoSource.loadPhotos();
	}
}
