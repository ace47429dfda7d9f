/*
 * Shows a swipeable pager of a map object's photos, with an author title, close, chooser, delete
 * and complaint actions, and an upload status panel. onAttach must run first: it deserializes the
 * GeoObject from the "geo.object.key" argument and builds the loader and adapter that onCreateView
 * then binds. Each per-photo action finds the current page's PhotoPagerView by the tag
 * "PhotoPagerView" plus the current index, and acts only if that view and the data it needs exist.
 * needsInitialScroll is shared with PhotoPageChangeListener, so the pager jumps to the requested
 * start photo only until that jump has happened or the user selects a page.
 */
package ru.yandex.yandexcity.photos;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import com.yandex.mapkit.GeoObject;
import com.yandex.mapkit.photos.Image;
import com.yandex.runtime.bindings.Serialization;

import java.nio.ByteBuffer;

import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.geo.Utils2;
import ru.yandex.yandexcity.geo.ViewAnimator;
import ru.yandex.yandexcity.presenters.AuthorizationCallback;
import ru.yandex.yandexcity.presenters.PhotoInfoCallback;
import ru.yandex.yandexcity.presenters.PhotoLoadCallback;
import ru.yandex.yandexcity.presenters.PhotoUploadCallback;
import ru.yandex.yandexcity.presenters.PhotoUploadPresenter;
import ru.yandex.yandexcity.presenters.PhotosLoadListener;
import ru.yandex.yandexcity.presenters.PhotosLoader;
import ru.yandex.yandexcity.presenters.PhotosManagerWrapper;
import ru.yandex.yandexcity.screens.BaseCardFragment;

public class PhotoViewerFragment extends BaseCardFragment implements PhotoPagerListener, PhotosLoadListener {

    /**
     * Set in bindHost by casting the activity, so the activity must implement AppComponent or
     * attaching fails with a ClassCastException.
     */
    ru.yandex.yandexcity.presenters.AppComponent host;
    PhotoPagerAdapter adapter;
    ViewPager photoPager;
    private PhotosLoader photoProvider;
    GeoObject geoObject;
    private PhotosManagerWrapper presenterFactory;
    PhotoUploadPresenter photoUploadPresenter;
    /**
     * Index of the photo to open first. onCreateView reads it from the "photo.index.key" argument,
     * with 0 as the default.
     */
    int startIndex = 0;
    private View rootView;
    private View optionsButton;
    private View editButton;
    private View likeButton;
    private View complainButton;
    private TextView titleView;
    View progressView;
    private Animation fadeInAnimation = ViewAnimator.createFadeIn(ViewAnimator.DEFAULT_DURATION);
    private Animation fadeOutAnimation = ViewAnimator.createFadeOut(ViewAnimator.DEFAULT_DURATION);

    /**
     * Complaint reason kept from sendComplaint for loadPhotoInfo, so that a retry after login in
     * loadInfoAfterAuth reuses the same reason.
     */
    private ComplaintReason selectedInfo;
    /**
     * Stays true until the pager has jumped to startIndex or the user has selected a page; every
     * onCreateView sets it back to true.
     */
    boolean needsInitialScroll = true;

    private View.OnClickListener titleClickListener = new TitleClickListener(this);
    /**
     * Attached to the close button, which returns the gallery to its photo list.
     */
    private View.OnClickListener optionsClickListener = new CloseClickListener(this);
    private ViewPager.OnPageChangeListener pageChangeListener = new PhotoPageChangeListener(this);
    /**
     * Handed to the upload presenter in onCreateView to receive its upload events.
     */
    public PhotoUploadCallback callback = new PhotosPresenterListener(this);

    private void bindHost() {
        host = (ru.yandex.yandexcity.presenters.AppComponent) getActivity();
        presenterFactory = host.getPhotosManager();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        bindHost();
        // The argument holds the object serialized by the MapKit runtime. Without that key,
        // getByteArray returns null and ByteBuffer.wrap throws.
        geoObject = Serialization.deserialize(ByteBuffer.wrap(getArguments().getByteArray("geo.object.key")), GeoObject.class);
        // The loader reports back through onLoaded, because this fragment is passed to it as the
        // listener.
        photoProvider = presenterFactory.createLoader(geoObject, this);
        adapter = new PhotoPagerAdapter(this, photoProvider, presenterFactory, this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A newly created pager starts at page 0, so the jump to startIndex has to happen again.
        needsInitialScroll = true;
        rootView = inflater.inflate(R.layout.layout_photo_gallery, null);
        photoPager = (ViewPager) rootView.findViewById(R.id.view_pager);
        photoPager.setAdapter(adapter);
        startIndex = getArguments().getInt("photo.index.key", 0);
        titleView = (TextView) rootView.findViewById(R.id.gallery_photo_title_text);
        rootView.findViewById(R.id.gallery_photo_close_button).setOnClickListener(optionsClickListener);
        photoPager.setOnPageChangeListener(pageChangeListener);
        progressView = rootView.findViewById(R.id.geo_object_photos_add_progress);

        optionsButton = rootView.findViewById(R.id.geo_object_photos_up_button);
        optionsButton.setOnClickListener(new OptionsClickListener(this));
        editButton = rootView.findViewById(R.id.geo_object_photos_upload_button);
        editButton.setOnClickListener(new PhotoToolbarClickListener(this));
        likeButton = rootView.findViewById(R.id.geo_object_photos_favor_button);
        likeButton.setOnClickListener(new RetryClickListener(this));
        complainButton = rootView.findViewById(R.id.geo_object_photos_complain_button);
        complainButton.setOnClickListener(new PhotoCheckClickListener(this));

        View temp = rootView.findViewById(R.id.photo_upload_status_layout);
        photoUploadPresenter = new ru.yandex.yandexcity.presenters.PhotoUploadPresenter(this, temp, host, callback);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        ru.yandex.yandexcity.analytics.Analytics.INSTANCE.activityStarted(getActivity());
        ru.yandex.yandexcity.analytics.Analytics.INSTANCE.logEvent("photo-gallery.appear");
        // Jumps to the requested photo without animation. onLoaded repeats the jump when more
        // photos arrive, provided needsInitialScroll is still set.
        photoPager.setCurrentItem(startIndex, false);
    }

    @Override
    public void onStop() {
        ru.yandex.yandexcity.analytics.Analytics.INSTANCE.activityStopped(getActivity());
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Shows the current photo's author name, or hides the title when the page view or the name is
     * missing. The text is set and faded in only when it differs or the title is hidden, so
     * repeated calls on the same page don't replay the animation. A click listener is set only
     * when an author URI exists, and the URI is stored as the view's tag for that listener.
     */
    final void updateTitle() {
        PhotoPagerView pagerView = (PhotoPagerView) photoPager.findViewWithTag(
                String.format("PhotoPagerView%d", photoPager.getCurrentItem())
        );
        if (pagerView != null && pagerView.getAuthorName() != null) {
            if (!pagerView.getAuthorName().equals(titleView.getText()) || titleView.getVisibility() != View.VISIBLE) {
                titleView.setText(pagerView.getAuthorName());
                if (pagerView.getAuthorUri() != null) {
                    titleView.setTag(pagerView.getAuthorUri());
                    titleView.setOnClickListener(titleClickListener);
                } else {
                    titleView.setOnClickListener(null);
                }
                ViewAnimator.startAnimation(titleView, fadeInAnimation, false);
            }
        } else {
            titleView.setVisibility(View.GONE);
        }
    }

    /**
     * Shares the object together with the current page's bitmap. Does nothing when there is no
     * page view or no bitmap.
     */
    public void sharePhoto() {
        PhotoPagerView pagerView = (PhotoPagerView) photoPager.findViewWithTag(
                String.format("PhotoPagerView%d", photoPager.getCurrentItem())
        );
        if (pagerView != null && pagerView.getBitmap() != null) {
            Utils2.shareGeoObjectWithImage(getActivity(), geoObject, pagerView.getBitmap());
        }
    }

    /**
     * Builds a cancelable dialog from a custom layout and passes the dialog to both button
     * listeners. The delete event is logged as soon as the dialog shows.
     */
    public void showDeleteDialog() {
        Activity activity = getActivity();
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        final AlertDialog dialog = alertDialog.create();
        final View layout = View.inflate(activity, R.layout.layout_delete_dialog, null);
        layout.findViewById(R.id.button_no).setOnClickListener(new DismissClickListener(this, dialog));
        layout.findViewById(R.id.button_yes).setOnClickListener(new DismissAfterRefreshListener(this, dialog));
        dialog.setView(layout);
        dialog.setCancelable(true);
        dialog.show();
        ru.yandex.yandexcity.analytics.Analytics.INSTANCE.logEvent("photo-gallery.delete-photo");
    }

    /**
     * Same pattern as the delete dialog, with one button per complaint reason: bad quality and
     * irrelevant.
     */
    public void showComplainDialog() {
        Activity activity = getActivity();
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        final AlertDialog dialog = alertDialog.create();
        final View layout = View.inflate(activity, R.layout.layout_complaint_dialog, null);
        layout.findViewById(R.id.button_bad_quality).setOnClickListener(new ComplaintBadQualityListener(this, dialog));
        layout.findViewById(R.id.button_irrelevant).setOnClickListener(new ComplaintIrrelevantListener(this, dialog));
        dialog.setView(layout);
        dialog.setCancelable(true);
        dialog.show();
        ru.yandex.yandexcity.analytics.Analytics.INSTANCE.logEvent("photo-gallery.complain-photo");
    }

    @Override
    public void onPhotoChosen(int position, final PhotoLoadCallback photoLoadCallback) {
        // Requests the XL size of the photo at the pager position. The result goes straight to the
        // page's callback.
        photoProvider.loadImageAt(position, Image.Size.XL, photoLoadCallback);
    }

    @Override
    public void onClose() {
        updateTitle();
    }

    final void showOptions() {
        photoUploadPresenter.showChooserDialog();
    }

    void sendComplaint(ComplaintReason selectedInfo) {
        this.selectedInfo = selectedInfo;
        loadPhotoInfo();
    }

    /**
     * Sends the request only when the page view, its profile URL and a stored reason all exist.
     * The URL and the reason go to requestImage, and the result arrives on photoCallback.
     */
    private void loadPhotoInfo() {
        PhotoPagerView pagerView = (PhotoPagerView) photoPager.findViewWithTag(
                String.format("PhotoPagerView%d", photoPager.getCurrentItem())
        );
        if (pagerView != null && pagerView.getAuthorProfileUrl() != null && selectedInfo != null) {
            presenterFactory.requestImage(pagerView.getAuthorProfileUrl(), selectedInfo, photoCallback);
        }
    }

    /**
     * Result listeners for the complaint and delete requests. Like every field initializer, they
     * are created with the fragment, before any dialog can fire.
     */
    PhotoInfoCallback photoCallback = new PhotoReportListener(this);
    AuthorizationCallback deleteCallback = new PhotoDeleteListener(this);

    final void deletePhoto() {
        PhotoPagerView pagerView = (PhotoPagerView) photoPager.findViewWithTag(
                String.format("PhotoPagerView%d", photoPager.getCurrentItem())
        );
        if (pagerView != null && pagerView.getAuthorProfileUrl() != null) {
            // the photo id follows the last ':'
            int index = pagerView.getAuthorProfileUrl().lastIndexOf(":");
            // Without a ':' nothing is disabled and no request is sent.
            if (index != -1) {
                // The page is blurred and the pager locked while the request runs; enablePager
                // undoes this.
                disablePager();
                progressView.setVisibility(View.VISIBLE);
                // Example: for a URL "a:b:42", lastIndexOf gives the index of the second ':' and
                // the id becomes "42".
                final String photoId = pagerView.getAuthorProfileUrl().substring(index + 1);
                presenterFactory.fetchPhotos(photoId, deleteCallback);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The presenter exists only after onCreateView. It matches the request code itself.
        if (photoUploadPresenter != null) {
            photoUploadPresenter.onPhotoPicked(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Blurs the current page and disables the chooser button and the pager. It expects the current
     * page view to exist.
     */
    final void disablePager() {
        ((PhotoPagerView) photoPager.findViewWithTag(String.format("PhotoPagerView%d", photoPager.getCurrentItem()))).setBlur(true);
        optionsButton.setEnabled(false);
        photoPager.setEnabled(false);
    }

    final void enablePager() {
        ((PhotoPagerView) photoPager.findViewWithTag(String.format("PhotoPagerView%d", photoPager.getCurrentItem()))).setBlur(false);
        optionsButton.setEnabled(true);
        photoPager.setEnabled(true);
    }

    /**
     * Deletes only when the user is logged in; otherwise does nothing.
     */
    final void deleteAfterAuth() {
        if (ru.yandex.yandexcity.auth.data.AuthManager.isLoggedIn(getActivity())) {
            deletePhoto();
        }
    }

    /**
     * Retries the complaint with the stored reason, only when the user is logged in.
     */
    final void loadInfoAfterAuth() {
        if (ru.yandex.yandexcity.auth.data.AuthManager.isLoggedIn(getActivity())) {
            loadPhotoInfo();
        }
    }

    @Override
    public void onLoaded() {
        // The pages are refreshed first so that getCount includes the new photos.
        adapter.notifyDataSetChanged();
        // Example: with startIndex 5, the jump waits until at least 6 photos are loaded. After the
        // jump, or after the user selects a page, later loads no longer move the pager.
        if (needsInitialScroll && adapter.getCount() > startIndex) {
            needsInitialScroll = false;
            photoPager.setCurrentItem(startIndex, false);
        }
    }


}
