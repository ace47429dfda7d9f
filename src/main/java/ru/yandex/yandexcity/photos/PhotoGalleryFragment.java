/*
 * Shows the photos of one geo object as a grid and lets the user add a photo. onCreateView reads
 * the object from the fragment arguments, creates a loader through the activity's photos manager
 * and connects a PhotoGridAdapter to the list; the loader reports back through onLoaded, which
 * refreshes the grid. Both buttons open the presenter's chooser dialog. The upload presenter
 * reports through callback, which switches between the grid and a blurred preview with showPreview
 * and showList.
 */
package ru.yandex.yandexcity.photos;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.yandex.mapkit.GeoObject;
import com.yandex.runtime.bindings.Serialization;

import java.nio.ByteBuffer;

import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.analytics.Analytics;
import ru.yandex.yandexcity.screens.BaseCardFragment;
import ru.yandex.yandexcity.presenters.AppComponent;
import ru.yandex.yandexcity.presenters.PhotosManagerWrapper;
import ru.yandex.yandexcity.presenters.PhotoUploadCallback;
import ru.yandex.yandexcity.presenters.PhotoUploadPresenter;
import ru.yandex.yandexcity.presenters.PhotosLoadListener;
import ru.yandex.yandexcity.presenters.PhotosLoader;
import ru.yandex.yandexcity.geo.Utils2;

public class PhotoGalleryFragment extends BaseCardFragment implements PhotosLoadListener {

	PhotoGridAdapter adapter;
	private PhotosManagerWrapper dataPresenter;
	private ListView listView;
	PhotoUploadPresenter presenter;
	private View rootView;
	GeoObject geoObject;
	AppComponent host;
	private View uploadButton;
	private PhotosLoader photoSource;
	private View galleryButton;
	public PhotoUploadCallback callback = new PhotoFragmentCallback(this);
	private ImageView previewImage;

	/**
	 * Casts the activity to AppComponent, so hosting this fragment in any other activity throws
	 * ClassCastException; onCreateView needs dataPresenter from here before it creates the loader.
	 */
	private void bindActivity() {
		host = (AppComponent)getActivity();
		dataPresenter = host.getPhotosManager();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		bindActivity();

		// The arguments must hold the serialized GeoObject bytes under geo.object.key; missing
		// arguments or a missing key fail here with an exception.
		geoObject = Serialization.deserialize(ByteBuffer.wrap(getArguments().getByteArray("geo.object.key")), GeoObject.class);

		rootView = inflater.inflate(R.layout.photo_gallery_fragment, container, false);
		listView = (ListView)rootView.findViewById(R.id.photoGrid);
		
		// This fragment is passed as the load listener, so onLoaded refreshes the grid when the
		// loader has entries.
		photoSource = dataPresenter.createLoader(geoObject, this);
		adapter = new PhotoGridAdapter(this, photoSource, dataPresenter);
		listView.setAdapter(adapter);

		galleryButton = rootView.findViewById(R.id.ivGallery);
		galleryButton.setOnClickListener(new RetryClickListener2(this));
		
		uploadButton = rootView.findViewById(R.id.ivCamera);
		uploadButton.setOnClickListener(new UploadClickListener(this));
		
		previewImage = (ImageView)rootView.findViewById(R.id.photo_preview);
		
		View root = rootView.findViewById(R.id.rootView);
		// presenter stays null until this point, which is why onActivityResult checks it before
		// forwarding.
		presenter = new PhotoUploadPresenter(this, root, host, callback);

		adapter.notifyDataSetChanged();
		return rootView;
	}

	final void reloadPhotos() {
		presenter.showChooserDialog();
	}
	
	/**
	 * Takes a picture of the grid as it is now, blurs it and shows it in place of the list; the
	 * gallery button stays disabled until showList runs.
	 */
	final void showPreview() {
		galleryButton.setEnabled(false);
		previewImage.setImageBitmap(Utils2.blurBitmap(getActivity(), Utils2.captureView(listView)));
		listView.setVisibility(View.GONE);
		previewImage.setVisibility(View.VISIBLE);
	}
	
	final void showList() {
		galleryButton.setEnabled(true);
		listView.setVisibility(View.VISIBLE);
		previewImage.setVisibility(View.GONE);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (presenter != null) {
			presenter.onPhotoPicked(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onStart() {
		super.onStart();
	    Analytics.INSTANCE.activityStarted(getActivity());
	}

	@Override
	public void onStop() {
	    Analytics.INSTANCE.activityStopped(getActivity());
		super.onStop();
	}
	
	@Override
	public void onLoaded() {
		adapter.notifyDataSetChanged();
	}
}
