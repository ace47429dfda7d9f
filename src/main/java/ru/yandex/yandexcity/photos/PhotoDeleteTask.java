/*
 * Deletes a photo by sending an authorized HTTP DELETE to the logged-in user's photo URL. The
 * background step sets failed and errorType, and onPostExecute turns them into a single callback
 * call on the UI thread. Analytics events record the start and end of every request, with the
 * status code, or -1 after an exception.
 */
package ru.yandex.yandexcity.photos;

import android.net.Uri;
import android.os.AsyncTask;
import android.util.Pair;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.impl.client.DefaultHttpClient;

import ru.yandex.yandexcity.analytics.Analytics;
import ru.yandex.yandexcity.auth.data.AuthManager;
import ru.yandex.yandexcity.geo.ErrorMapper;
import ru.yandex.yandexcity.geo.ErrorType;
import ru.yandex.yandexcity.presenters.AuthorizationCallback;

/**
 * Deletes one photo off the UI thread. The callback gets onAuthorized on success,
 * onAuthError(AUTHORIZATION) when the server refuses the token (status 401) and
 * onAuthError(SERVICE) on any other failure.
 */
class PhotoDeleteTask extends AsyncTask {
    final FotkiPhotoService owner;
    private boolean failed = false;
    /**
     * Stays SERVICE unless the server answers 401, so network exceptions and any other status are
     * reported as SERVICE.
     */
    private ErrorType errorType = ErrorType.SERVICE;

    private AuthorizationCallback callback;

    private final String photoId;

    public PhotoDeleteTask(FotkiPhotoService fotkiPhotoService, String photoId, AuthorizationCallback authorizationCallback) {
        this.owner = fotkiPhotoService;
        this.photoId = photoId;
        this.callback = authorizationCallback;
    }

    protected Void sendDeleteRequest(Object... params) {

        Analytics.INSTANCE.logEvent("fotki-api.start-delete-request", new Pair("photo_id", photoId), new Pair("login", AuthManager.getLogin(owner.context)));

        HttpClient client = new DefaultHttpClient();

        // The login fills the user path and the photo id is URL-encoded, so the id x/y is sent as
        // x%2Fy.
        HttpDelete del = new HttpDelete(String.format(owner.userPhotoUrlTemplate, AuthManager.getLogin(owner.context), Uri.encode(photoId)));
        del.addHeader("Authorization", "OAuth " + AuthManager.getOauthToken(owner.context));

        try {
            HttpResponse httpResponse = client.execute(del);

            // Failure is presumed until a 204 arrives; only 204 counts as success, so even a 200
            // is reported as a SERVICE failure.
            failed = true;

            if (httpResponse.getStatusLine().getStatusCode() == 401) {
                errorType = ErrorType.AUTHORIZATION;
            }

            if (httpResponse.getStatusLine().getStatusCode() == 204) {
                // Success
                failed = false;

                // Wait a moment before reporting success
                try {
                    // Blocks the worker thread for four seconds, so onAuthorized, and the gallery
                    // reload PhotoDeleteListener runs from it, come at least that long after the
                    // server answered.
                    Thread.sleep(4000);
                } catch (Exception e) {

                }
            }

            if (!failed) {
                // Success!

                Analytics.INSTANCE.logEvent("fotki-api.end-delete-request", new Pair("code", String.valueOf(httpResponse.getStatusLine().getStatusCode())), new Pair("photo_id", photoId), new Pair("login", AuthManager.getLogin(owner.context)));
            }
            else {
                Analytics.INSTANCE.logEvent("fotki-api.end-delete-request", new Pair("code", String.valueOf(httpResponse.getStatusLine().getStatusCode())), new Pair("error", "server"), new Pair("photo_id", photoId), new Pair("login", AuthManager.getLogin(owner.context)));
            }

        } catch (Exception e) {
            // Network or server error
            e.printStackTrace();
            failed = true;

            Analytics.INSTANCE.logEvent("fotki-api.end-delete-request", new Pair("code", "-1"), new Pair("error", "network"), new Pair("photo_id", photoId), new Pair("login", AuthManager.getLogin(owner.context)));
        } finally {
            // The client is shut down on every path, success or exception, so its connections are
            // released.
            client.getConnectionManager().shutdown();
        }

        return null;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    /**
     * Runs on the UI thread; when the callback is null the result is dropped, and otherwise failed
     * picks onAuthError or onAuthorized.
     */
    protected void reportResult(Void result) {
        super.onPostExecute(result);

        if (failed) {
            // Authorization or service error
            if (callback != null) {
                callback.onAuthError(ErrorMapper.toRuntimeError(errorType));
            }
        }
        else {
            if (callback != null) {
                callback.onAuthorized();
            }
        }
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        // Bridges the raw AsyncTask signature to the typed method; the params are passed on but
        // not read.
        return sendDeleteRequest(objects);

    }

    @Override
    protected void onPostExecute(Object o) {
        reportResult((Void)o);
    }
}
