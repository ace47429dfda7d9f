/*
 * Receives the outcome of a photo complaint for the viewer fragment. Success shows a confirmation
 * toast. An authorization error starts sign-in, and when it ends AuthRetryAfterReportListener
 * calls the fragment's loadInfoAfterAuth; any other error shows a failure toast. Nothing is shown
 * when the fragment has no activity.
 */
package ru.yandex.yandexcity.photos;

import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.auth.data.AuthListener;
import ru.yandex.yandexcity.auth.data.AuthManager;
import ru.yandex.yandexcity.geo.ErrorMapper;
import ru.yandex.yandexcity.geo.ErrorType;
import ru.yandex.yandexcity.presenters.PhotoInfoCallback;

class PhotoReportListener implements PhotoInfoCallback {
    final PhotoViewerFragment owner;

    PhotoReportListener(PhotoViewerFragment photoGalleryFragment2) {
        owner = photoGalleryFragment2;
    }

    @Override
    public void onInfoLoaded() {
        FragmentActivity activity = owner.getActivity();

        if (activity != null) {
            Toast.makeText(activity, R.string.photo_complaint_sent, Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onInfoError(com.yandex.runtime.Error error) {
        FragmentActivity activity = owner.getActivity();

        // In the code shown, AUTHORIZATION comes only from the logged-out check in complainPhoto,
        // because the task itself reports SERVICE.
        if (ErrorMapper.toErrorType(error) == ErrorType.AUTHORIZATION && activity != null) {
            AuthListener authListener = new AuthRetryAfterReportListener(this);
            AuthManager.authorize(activity, authListener);
        }
        else if (activity != null) {
            Toast.makeText(activity, R.string.error_photo_request_failure, Toast.LENGTH_LONG).show();
        }
    }
}
