/*
 * Runs a photo gallery screen whose single container, R.id.photo_fragment, holds either a list
 * child or a full-screen viewer child. onCreateView builds both children from this fragment's
 * arguments and shows the one that "photo.full.key" picks. showPhotoList and showPhoto later swap
 * the container's content. Host services come from the activity cast to AppComponent, and the
 * host's photos manager is reset on destroy. Activity results go to whichever child is visible.
 */
package ru.yandex.yandexcity.screens;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yandex.mapkit.MapKit;

import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.analytics.Analytics;
import ru.yandex.yandexcity.photos.PhotoGalleryFragment;
import ru.yandex.yandexcity.photos.PhotoViewerFragment;
import ru.yandex.yandexcity.presenters.AppComponent;
import ru.yandex.yandexcity.presenters.LocationPresenter;
import ru.yandex.yandexcity.presenters.PhotosManagerWrapper;

public class GalleryFragment extends BaseCardFragment {
    private MapKit mapKit;
    private LocationPresenter cardPresenter;

    private PhotosManagerWrapper presenterHost;

    private PhotoGalleryFragment photoListFragment;
    private PhotoViewerFragment photoFullFragment;
    private AppComponent hostActivity;

    /**
     * The cast requires the host activity to implement AppComponent. It runs first in
     * onCreateView, before any field it sets is used.
     */
    private void bindHost() {
        hostActivity = (AppComponent) getActivity();
        mapKit = hostActivity.getMapKit();
        cardPresenter = hostActivity.getLocation();
        presenterHost = hostActivity.getPhotosManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        bindHost();
        View v = inflater.inflate(R.layout.gallery_fragment, container, false);
        // A missing "photo.full.key" argument defaults to false, so the list is shown first.
        boolean fullscreen = getArguments().getBoolean("photo.full.key", false);

        // this fragment creates two child fragments, full-screen and list; both are attached,
        // one of them is placed into the photo container
        photoFullFragment = new PhotoViewerFragment();
        photoFullFragment.setArguments(getArguments());

        photoListFragment = new PhotoGalleryFragment();
        photoListFragment.setArguments(getArguments());

        FragmentTransaction tx = getChildFragmentManager().beginTransaction();
        tx.attach(photoFullFragment);
        tx.attach(photoListFragment);

        // Only one child occupies the container at a time; the flag decides which one opens first.
        if (fullscreen) {
            tx.replace(R.id.photo_fragment, photoFullFragment);
        } else {
            tx.replace(R.id.photo_fragment, photoListFragment);
        }
        tx.commit();

        return v;
    }

    public void showPhotoList() {
        FragmentManager fm = getChildFragmentManager();
        // Pops the top entry of the child back stack before the list replaces whatever is in the
        // container; on an empty stack the pop does nothing.
        fm.popBackStack();
        FragmentTransaction tx = fm.beginTransaction();
        tx.replace(R.id.photo_fragment, photoListFragment);
        tx.commit();
    }

    public void showPhoto(int pos) {
        // The position is stored in the viewer's argument Bundle under "photo.index.key" before
        // the transaction puts the viewer on screen. That Bundle is non-null because onCreateView
        // set it.
        photoFullFragment.getArguments().putInt("photo.index.key", pos);

        FragmentTransaction tx = getChildFragmentManager().beginTransaction();
        tx.replace(R.id.photo_fragment, photoFullFragment);
        tx.commit();
    }

    @Override
    public void onStart() {
        super.onStart();
        Analytics.INSTANCE.logEvent("place.open-gallery");
    }

    @Override
    public void onDestroy() {
        // Resets the photos manager taken from the host before the superclass tears down.
        presenterHost.reset();
        super.onDestroy();
    }

    @Override
    public boolean handleBackPress() {
        // Returns false, so a back press is never consumed here.
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A hidden gallery ignores results. Otherwise the result goes to the first child that is
        // both visible and added, checking the list before the viewer.
        if (isHidden()) {
            return;
        }

        if (!photoListFragment.isHidden() && photoListFragment.isAdded()) {
            photoListFragment.onActivityResult(requestCode, resultCode, data);
        } else if (!photoFullFragment.isHidden() && photoFullFragment.isAdded()) {
            photoFullFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
