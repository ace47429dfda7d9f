/*
 * Sends one photo complaint as an authorized GET on a background thread and reports the outcome to
 * a PhotoInfoCallback on the UI thread. doInBackground performs the request and records the result
 * in the failed flag. onPostExecute reads that flag and calls onInfoLoaded or onInfoError with
 * SERVICE. Analytics events mark the start and end of each request, with the HTTP status code, or
 * -1 when an exception occurred.
 */
package ru.yandex.yandexcity.photos;

import android.net.Uri;
import android.os.AsyncTask;
import android.util.Pair;

import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

import ru.yandex.yandexcity.analytics.Analytics;
import ru.yandex.yandexcity.auth.data.AuthManager;
import ru.yandex.yandexcity.geo.ErrorMapper;
import ru.yandex.yandexcity.geo.ErrorType;
import ru.yandex.yandexcity.geo.Utils2;
import ru.yandex.yandexcity.presenters.PhotoInfoCallback;

class PhotoComplaintTask extends AsyncTask {
    final FotkiPhotoService owner;
    /**
     * Written on the worker thread and read in reportResult; AsyncTask runs doInBackground before
     * onPostExecute, so the read sees the final value.
     */
    private boolean failed = false;

    private PhotoInfoCallback callback;
    private ComplaintReason reason;
    private final String photoId;

    public PhotoComplaintTask(FotkiPhotoService fotkiPhotoService, String photoId, ComplaintReason reason, PhotoInfoCallback photoInfoCallback) {
        this.owner = fotkiPhotoService;
        this.photoId = photoId;
        this.callback = photoInfoCallback;
        this.reason = reason;
    }

    protected Void sendComplaintRequest(Object... params) {

        // The reason label maps ORGANIZATION_BAD_QUALITY to bad_quality and every other reason to
        // irrelevant; each end event repeats this mapping.
        Analytics.INSTANCE.logEvent("fotki-api.start-complain-request", new Pair("photo_id", photoId), new Pair("reason", (reason == ComplaintReason.ORGANIZATION_BAD_QUALITY)?"bad_quality":"irrelevant"), new Pair("login", AuthManager.getLogin(owner.context)));

        HttpClient client = new DefaultHttpClient();

        // The enum name, for example ORGANIZATION_IRRELEVANT, fills complaint_type, and the photo
        // id is URL-encoded before it fills image_urns.
        HttpGet request = new HttpGet(String.format(owner.reportUrlTemplate, reason.name(), Uri.encode(photoId)));
        // The token is read from AuthManager on the worker thread at send time.
        request.addHeader("Authorization", "OAuth " + AuthManager.getOauthToken(owner.context));

        try {
            HttpResponse httpResponse = client.execute(request);

            InputStream is = httpResponse.getEntity().getContent();

            // Failure is assumed until the body proves otherwise, so a null stream or a null body
            // string leaves failed true.
            failed = true;

            if (is != null) {
                String resultString = Utils2.readStream(is);
                JSONObject jsonRoot;
                if (resultString != null) {
                    // A body that is not valid JSON throws here, and the catch handles it like a
                    // network failure, logging code -1.
                    jsonRoot = new JSONObject(resultString);

                    // A response without an error field means success
                    if (jsonRoot.isNull("error")) {
                        // isNull is true for both a missing field and a JSON null, so an error
                        // field holding null also counts as success.
                        failed = false;
                    }
                }


            }

            // Success rests only on the body's error field; the status code is logged, so a 200
            // reply whose error field holds a string still counts as failed.
            if (!failed) {
                // Success!

                Analytics.INSTANCE.logEvent("fotki-api.end-complain-request", new Pair("code", String.valueOf(httpResponse.getStatusLine().getStatusCode())), new Pair("photo_id", photoId), new Pair("reason", (reason == ComplaintReason.ORGANIZATION_BAD_QUALITY)?"bad_quality":"irrelevant"), new Pair("login", AuthManager.getLogin(owner.context)));
            }
            else {
                Analytics.INSTANCE.logEvent("fotki-api.end-complain-request", new Pair("code", String.valueOf(httpResponse.getStatusLine().getStatusCode())), new Pair("error", "server"), new Pair("photo_id", photoId), new Pair("reason", (reason == ComplaintReason.ORGANIZATION_BAD_QUALITY)?"bad_quality":"irrelevant"), new Pair("login", AuthManager.getLogin(owner.context)));
            }

        } catch (Exception e) {
            // Network or server error
            e.printStackTrace();
            failed = true;

            Analytics.INSTANCE.logEvent("fotki-api.end-complain-request", new Pair("code", "-1"), new Pair("error", "network"), new Pair("photo_id", photoId), new Pair("reason", (reason == ComplaintReason.ORGANIZATION_BAD_QUALITY)?"bad_quality":"irrelevant"), new Pair("login", AuthManager.getLogin(owner.context)));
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
     * Runs on the UI thread through onPostExecute; when the callback is null, the outcome is
     * dropped.
     */
    protected void reportResult(Void result) {
        super.onPostExecute(result);

        if (failed) {
            // Service error
            if (callback != null) {
                callback.onInfoError(ErrorMapper.toRuntimeError(ErrorType.SERVICE));
            }
        }
        else {
            if (callback != null) {
                callback.onInfoLoaded();
            }
        }
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        // Bridges the raw AsyncTask signature to the typed method; the params are passed on but
        // not read.
        return sendComplaintRequest(objects);
    }

    @Override
    protected void onPostExecute(Object o) {
        reportResult((Void) o);
    }

}
