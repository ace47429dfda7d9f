/*
 * Runs the photo upload panel for a map object: choosing a photo, stamping it with a location,
 * uploading it, and showing progress, success or failure. showChooserDialog, which requires login,
 * starts the camera or gallery picker. onPhotoPicked puts the result into one temporary file on
 * external storage, adds GPS EXIF tags from the last known location when they are absent, reads
 * the file into pendingBytes and calls onPhotoChanged. uploadPhoto turns pendingBytes into an
 * upload task, bindPhoto shows its thumbnail and progress, and showUploadState starts it,
 * authorizing first when needed. UploadStatusListener feeds progress and results back, and
 * finishUpload cancels the task and hides the panel.
 */
package ru.yandex.yandexcity.presenters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.CursorLoader;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.yandex.mapkit.GeoObject;
import com.yandex.mapkit.geometry.Point;

import java.io.Closeable;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.geo.ErrorMapper;
import ru.yandex.yandexcity.geo.ErrorType;
import ru.yandex.yandexcity.geo.ViewAnimator;
import ru.yandex.yandexcity.gui.CircularProgressBar;
import ru.yandex.yandexcity.photos.PhotoUpload;

public class PhotoUploadPresenter {
    /**
     * Current upload task. uploadPhoto and bindPhoto replace it, and finishUpload cancels it.
     */
    private PhotoUpload uploadTask;
    /**
     * Request codes given to the image picker and matched in onPhotoPicked.
     */
    public static int REQUEST_GALLERY = 311;
    public static int REQUEST_CAMERA = 310;
    TextView statusText;
    CircularProgressBar progressBar;
    PhotoUploadCallback callback;
    /**
     * Bytes of the last picked photo. They are cleared at the start of each pick, left null when
     * reading fails, and uploaded by uploadPhoto.
     */
    private byte[] pendingBytes;



    Fragment fragment;
    Activity activity;
    private View uploadButton;
    private View progressView;
    private PhotosManagerWrapper presenterFactory;

    private final Animation fadeInAnimation = ViewAnimator.createFadeIn(ViewAnimator.DEFAULT_DURATION);
    private final Animation fadeOutAnimation = ViewAnimator.createFadeOut(ViewAnimator.DEFAULT_DURATION);

    private View rootView;

    private AppComponent host;

    public PhotoUploadPresenter(Fragment fragment, View rootView, AppComponent host) {
        // Taken from the fragment at construction, so the fragment must already be attached to an
        // activity.
        this.activity = fragment.getActivity();
        this.fragment = fragment;
        this.rootView = rootView;
        this.host = host;
        presenterFactory = host.getPhotosManager();
        progressBar = (CircularProgressBar) rootView.findViewById(R.id.circular_progress);
        // The retry_button view restarts the upload through CancelClickListener. The cancel_button
        // view, stored as uploadButton, ends the upload through RetryClickListener.
        progressView = rootView.findViewById(R.id.photo_upload_retry_button);
        // The listener fields are declared further down, but like all field initializers they are
        // set before this constructor body runs.
        progressView.setOnClickListener(cancelClickListener);
        uploadButton = rootView.findViewById(R.id.photo_upload_cancel_button);
        uploadButton.setOnClickListener(retryClickListener);
        statusText = (TextView) rootView.findViewById(R.id.photo_upload_status);
    }

    /**
     * Same as the constructor above, plus the callback that receives upload events; setCallback
     * can also supply it later.
     */
    public PhotoUploadPresenter(Fragment fragment, View rootView, AppComponent host, PhotoUploadCallback callback) {
        this(fragment, rootView, host);
        this.callback = callback;
    }

    public void setCallback(PhotoUploadCallback callback) {
        this.callback = callback;
    }

    /**
     * Looks up the task the manager holds for the object and shows its thumbnail, its current
     * progress, and either "uploading" text or, for a finished task, "failed" text with the end
     * and restart buttons. Returns null and leaves the panel untouched when there is no task or
     * its image cannot be decoded. The panel fades in only if it isn't already visible.
     */
    public PhotoUpload bindPhoto(GeoObject geoObject) {
        uploadTask = presenterFactory.fetchPhoto(geoObject);
        if (uploadTask != null) {
            Bitmap bitmap = uploadTask.decodeImage();
            if (bitmap != null) {
                uploadTask.setCallback(uploadListener);
                progressBar.setCircleBitmap(bitmap);
                progressBar.setProgress(uploadTask.getProgress());
                if (!uploadTask.isFinished()) {
                    statusText.setText(R.string.MapUploadPhotoUploading);
                } else {
                    statusText.setText(R.string.MapUploadPhotoFailed);
                    showProgressState();
                }
                if (rootView.getVisibility() != View.VISIBLE) {
                    ViewAnimator.startAnimation(rootView, fadeInAnimation, false);
                }
                return uploadTask;
            }
        }
        return null;
    }

    public void uploadPhoto(GeoObject geoObject) {
        // Creates a task from pendingBytes, then bindPhoto fetches the object's task again to
        // display it. The upload starts only if that succeeds and the user is logged in.
        uploadTask = presenterFactory.loadPhotoFromBytes(pendingBytes, geoObject, uploadListener);
        if (bindPhoto(geoObject) != null && ru.yandex.yandexcity.auth.data.AuthManager.isLoggedIn(activity)) {
            showUploadState();
        }
    }

    /**
     * Receives progress, completion and errors for whichever task it is attached to.
     */
    private PhotoLoadCallback2 uploadListener = new UploadStatusListener(this);

    /**
     * When the user is logged out, this only starts authorization, and onAuthResult calls back
     * here once it ends. When logged in, it resets the text and sets the progress to 0, then
     * starts the current task if there is one.
     */
    final void showUploadState() {
        if (!ru.yandex.yandexcity.auth.data.AuthManager.isLoggedIn(activity)) {
            ru.yandex.yandexcity.auth.data.AuthManager.authorize(activity, new AuthorizationResultListener(this));
        } else {
            statusText.setText(R.string.MapUploadPhotoUploading);
            progressBar.setProgress(0f);
            if (uploadTask != null) {
                uploadTask.upload();
            }
        }
    }

    /**
     * Fades out only a visible panel, so repeated calls don't replay the animation.
     */
    final void startFadeOut() {
        if (rootView.getVisibility() == View.VISIBLE) {
            ViewAnimator.startAnimation(rootView, fadeOutAnimation, true);
        }
    }

    private View.OnClickListener retryClickListener = new RetryClickListener(this);

    private View.OnClickListener cancelClickListener = new CancelClickListener(this);

    /**
     * Used after a failure: slides in the end-upload and restart-upload buttons.
     * showUploadButtonState slides them back out.
     */
    final void showProgressState() {
        ViewAnimator.showFromLeft(uploadButton);
        ViewAnimator.showFromRight(progressView);
    }

    final void showUploadButtonState() {
        ViewAnimator.hideToLeft(uploadButton);
        ViewAnimator.hideToRight(progressView);
    }

    private Animation.AnimationListener animationListener = new AnimationEndListener(this);


    /**
     * A logged-out user is first sent to authorize, and the chooser reopens only if login
     * succeeds. Otherwise a cancelable dialog offers camera and gallery, and each option dismisses
     * the dialog.
     */
    public void showChooserDialog() {
        if (!ru.yandex.yandexcity.auth.data.AuthManager.isLoggedIn(activity)) {
            ru.yandex.yandexcity.auth.data.AuthManager.authorize(activity, new AuthorizationCheckListener(this));
        } else {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
            final AlertDialog dialog = alertDialog.create();
            final View layout = View.inflate(activity, R.layout.layout_photo_chooser_dialog, null);
            layout.findViewById(R.id.button_camera).setOnClickListener(new CameraSourceClickListener(this, dialog));
            layout.findViewById(R.id.button_gallery).setOnClickListener(new GallerySourceClickListener(this, dialog));
            dialog.setView(layout);
            dialog.setCancelable(true);
            dialog.show();
        }
    }

    public void onPhotoPicked(int requestCode, int resultCode, Intent imageReturnedIntent) {
        // A cancelled or failed pick leaves everything untouched, pendingBytes included.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        FileInputStream inputStream = null;
        // Cleared so that a failed read never reuses the previous photo's bytes.
        pendingBytes = null;
        String filePath = null;
        if (requestCode == REQUEST_CAMERA) {
            // The camera result is looked for in this fixed file. If the file is missing, filePath
            // stays null and nothing is read.
            File temporaryFile = new File(Environment.getExternalStorageDirectory() + "/" + "temporary_file");
            if (temporaryFile.exists() && temporaryFile.isFile()) {
                filePath = temporaryFile.getAbsolutePath();
            }
        } else if (requestCode == REQUEST_GALLERY) {
            // Gallery results are copied into the same temporary file.
            filePath = copyUriToFile(imageReturnedIntent.getData());
        }
        // Nothing is read without both a callback and a file path.
        if (callback != null && filePath != null) {
            // write GPS tags to file metadata
            writeGpsExif(filePath);
            try {
                inputStream = new FileInputStream(filePath);
                // The buffer is sized by available() and filled with a single read. Any exception
                // leaves pendingBytes null, so onPhotoChanged is skipped.
                pendingBytes = new byte[inputStream.available()];
                inputStream.read(pendingBytes);
            } catch (Exception e) {
                pendingBytes = null;
                e.printStackTrace();
            } finally {
                closeQuietly(inputStream);
            }
            if (pendingBytes != null)
                callback.onPhotoChanged();
        }
        // Logged for every OK result, even when no bytes were read.
        ru.yandex.yandexcity.rate.ActionLogger.logEvent("photo");
    }

    /**
     * If the user is still logged out and a callback is set, reports an AUTHORIZATION error and
     * ends the upload. Otherwise it calls showUploadState, which authorizes again if the user is
     * logged out and no callback is set.
     */
    final void onAuthResult() {
        if (!ru.yandex.yandexcity.auth.data.AuthManager.isLoggedIn(activity) && callback != null) {
            callback.onUploadError(ErrorMapper.toRuntimeError(ErrorType.AUTHORIZATION));
            finishUpload();
        } else {
            showUploadState();
        }
    }

    /**
     * The buttons and the panel are hidden first, then the manager cancels the task, and last the
     * callback hears onUploadFinished.
     */
    final void finishUpload() {
        showUploadButtonState();
        startFadeOut();
        presenterFactory.cancelPhoto(uploadTask);
        if (callback != null) {
            callback.onUploadFinished();
        }
    }

    /**
     * Copies the picked content into the shared temporary file in 8 KB chunks and returns its
     * absolute path, or null if any step throws. From API 19 it reads through the content
     * resolver's file descriptor. Older versions resolve content URIs to a file path through
     * MediaStore and open other URIs directly.
     */
    private String copyUriToFile(Uri selectedImage) {
        FileInputStream inputStream = null;
        ParcelFileDescriptor parcelFileDescriptor = null;
        FileOutputStream fileOutputStream = null;
        String filePath = null;
        try {
            if (Build.VERSION.SDK_INT >= 19) {
                parcelFileDescriptor =
                        activity.getContentResolver().openFileDescriptor(selectedImage, "r");
                FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                inputStream = new FileInputStream(fileDescriptor);
            } else {
                if ("content".equals(selectedImage.getScheme())) {
                    inputStream = new FileInputStream(queryFilePath(selectedImage));
                } else {
                    inputStream = (FileInputStream) activity.getContentResolver().openInputStream(selectedImage);
                }
            }
            File file = new File(Environment.getExternalStorageDirectory() + "/" + "temporary_file");
            fileOutputStream = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = inputStream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, count);
            }
            // Flushed and closed before the path is returned. The finally block closes again to
            // cover the paths that throw.
            fileOutputStream.flush();
            inputStream.close();
            fileOutputStream.close();
            filePath = file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(inputStream);
            closeQuietly(fileOutputStream);
            closeQuietly(parcelFileDescriptor);
        }
        return filePath;
    }

    /**
     * Closes any non-null resource and prints failures instead of throwing them.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the DATA column of the first row for the URI; loadInBackground runs synchronously on
     * the calling thread. The cursor is closed even when the lookup throws, and the exception
     * still reaches copyUriToFile.
     */
    private String queryFilePath(Uri selectedImage) {
        final String column = MediaStore.Images.ImageColumns.DATA;
        String filePath = null;
        Cursor cursor = null;
        try {
            String[] projection = {column};
            final CursorLoader loader = new CursorLoader(activity, selectedImage,
                    projection, null, null, null);
            cursor = loader.loadInBackground();
            final int columnIndex = cursor.getColumnIndexOrThrow(column);
            cursor.moveToFirst();
            filePath = cursor.getString(columnIndex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return filePath;
    }


    /**
     * Adds latitude and longitude with their N/S and E/W references, then saves, but only when
     * either GPS tag is missing. Any exception is printed and the file is left as it was.
     */
    private void writeGpsExif(String filePath) {
        ExifInterface exifWriter;
        try {
            exifWriter = new ExifInterface(filePath);
            if (exifWriter.getAttribute(ExifInterface.TAG_GPS_LATITUDE) == null
                    || exifWriter.getAttribute(ExifInterface.TAG_GPS_LONGITUDE) == null) {
                CoordinateFormatter coordinateFormatter = new CoordinateFormatter();
                Point location = host.getLocation().getLastLocation().getPosition();
                exifWriter.setAttribute(ExifInterface.TAG_GPS_LATITUDE, coordinateFormatter.formatDms(location.getLatitude()));
                exifWriter.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, coordinateFormatter.getLatitudeRef(location.getLatitude()));
                exifWriter.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, coordinateFormatter.formatDms(location.getLongitude()));
                exifWriter.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, coordinateFormatter.getLongitudeRef(location.getLongitude()));
                exifWriter.saveAttributes();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
