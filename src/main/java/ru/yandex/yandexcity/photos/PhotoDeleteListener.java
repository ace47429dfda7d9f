/*
 * Receives the result of a photo deletion for the viewer fragment. On success it resets the
 * gallery to the first photo and reloads it. On an authorization error it starts sign-in, and
 * AuthRetryAfterDeleteListener repeats the deletion when sign-in ends; any other error shows a
 * toast. Both outcomes re-enable the pager and hide the progress view.
 */
package ru.yandex.yandexcity.photos;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.auth.data.AuthListener;
import ru.yandex.yandexcity.auth.data.AuthManager;
import ru.yandex.yandexcity.geo.ErrorMapper;
import ru.yandex.yandexcity.geo.ErrorType;
import ru.yandex.yandexcity.presenters.AuthorizationCallback;

class PhotoDeleteListener implements AuthorizationCallback {
    final PhotoViewerFragment owner;

    PhotoDeleteListener(PhotoViewerFragment photoGalleryFragment2) {
        owner = photoGalleryFragment2;
    }

    @Override
    public void onAuthorized() {
        FragmentActivity activity = owner.getActivity();

        // With no activity the fragment is not attached, so the reload is skipped, but the pager
        // and the progress view are still restored.
        if (activity != null) {
            // Scroll to 0 index
            owner.startIndex = 0;
            owner.needsInitialScroll = true;

            // Refresh
            owner.adapter.reload();
        }

        owner.enablePager();

        owner.progressView.setVisibility(View.GONE);

    }

    @Override
    public void onAuthError(com.yandex.runtime.Error error) {
        owner.enablePager();

        owner.progressView.setVisibility(View.GONE);

        FragmentActivity activity = owner.getActivity();

        // Sign-in starts only for an AUTHORIZATION error with an attached activity; with no
        // activity, the user sees nothing beyond the restored pager.
        if (ErrorMapper.toErrorType(error) == ErrorType.AUTHORIZATION && activity != null) {
            AuthListener authListener = new AuthRetryAfterDeleteListener(this);
            AuthManager.authorize(activity, authListener);
        }
        else if (activity != null) {
            Toast.makeText(activity, R.string.error_photo_request_failure, Toast.LENGTH_LONG).show();
        }
    }
}
