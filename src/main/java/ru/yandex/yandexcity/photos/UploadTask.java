/*
 * Sends one PhotoUpload as a multipart POST in the background and reports the result.
 * doInBackground builds the request from the login with an OAuth header and attaches the JPEG and
 * the geo object's fields. It wraps the body in a ProgressHttpEntity to report progress, sorts the
 * response text into outcomes and logs analytics events. Failure is recorded through the upload's
 * finished flag and error; onPostExecute reads these to call onError or onComplete.
 */
package ru.yandex.yandexcity.photos;

import android.os.AsyncTask;
import android.util.Pair;

import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;

import ru.yandex.yandexcity.analytics.Analytics;
import ru.yandex.yandexcity.auth.data.AuthManager;
import ru.yandex.yandexcity.presenters.PhotoLoadCallback2;
import ru.yandex.yandexcity.geo.AppInfo;
import ru.yandex.yandexcity.geo.ErrorMapper;
import ru.yandex.yandexcity.geo.ErrorType;
import ru.yandex.yandexcity.geo.GeoObjectUtils;
import ru.yandex.yandexcity.geo.Utils2;

class UploadTask extends AsyncTask<Object, Void, Void> {
	final FotkiPhotoService host;
    final PhotoUpload upload;
    
    public UploadTask(FotkiPhotoService host, PhotoUpload upload) {
        this.host = host;
		this.upload = upload;
	}

    @Override
    protected Void doInBackground(Object... params) {
    	Analytics.INSTANCE.logEvent("fotki-api.start-upload-request", new Pair("oid", GeoObjectUtils.getOid(upload.geoObject)), new Pair("login", AuthManager.getLogin(host.context)));
    	HttpClient httpClient = new DefaultHttpClient();
    	// Cleared first so that the checks below see only failures from this run.
    	upload.setFinished(false);
        // photoUrlPrefix is a format string, and the login fills its placeholder.
        String uriString = String.format(host.photoUrlPrefix, AuthManager.getLogin(host.context));
    	HttpPost request = new HttpPost(uriString);
    	request.addHeader("Authorization", "OAuth " + AuthManager.getOauthToken(host.context));
    	try {
    		MultipartEntityBuilder entity = MultipartEntityBuilder.create();
    		entity.addBinaryBody("image", upload.getImageData(), ContentType.create("image/jpeg"), "photo.jpg");
    		
            AppInfo info = AppInfo.getInstance(host.context);
    		entity.addTextBody("address_source", "adresa");
    		entity.addTextBody("address", GeoObjectUtils.getOid(upload.geoObject));
    		entity.addTextBody("pub_channel", info.getPackageName());
    		entity.addTextBody("app_platform", info.getPlatform());
    		entity.addTextBody("app_version", info.getVersionName());
    		// Title and description are optional parts, added only when the geo object has them.
    		if (GeoObjectUtils.getName2(upload.geoObject) != null) {
    		    entity.addTextBody("title", GeoObjectUtils.getName2(upload.geoObject));
    		}
    		if (GeoObjectUtils.getDescription(upload.geoObject) != null) {
    		    entity.addTextBody("description", GeoObjectUtils.getDescription(upload.geoObject));
    		}
    		HttpEntity e = entity.build();
    		// Progress callbacks from this wrapper run on this background thread while execute
    		// writes the body.
    		request.setEntity(new ProgressHttpEntity(host, e, new UploadProgressListener(this)));
    		
    		HttpResponse response = httpClient.execute(request);
    		InputStream responseStream = response.getEntity().getContent();
    		String responseText = null;
    		// A missing stream or an unreadable body counts as a network error. A body starting
    		// with Invalid tokenOAuth is an authorization error, one starting with image_id is a
    		// success, and anything else is a service error.
    		if (responseStream == null) {
    			upload.setFinished(true);
    			upload.error = ErrorMapper.toRuntimeError(ErrorType.NETWORK);
    		}
    		else {
        		responseText = Utils2.readStream(responseStream);
    		    if (responseText == null) {
                    upload.setFinished(true);
                    upload.error = ErrorMapper.toRuntimeError(ErrorType.NETWORK);
    		    }
    		    else if (responseText.startsWith("Invalid tokenOAuth")) {
	    			upload.setFinished(true);
	    			upload.error = ErrorMapper.toRuntimeError(ErrorType.AUTHORIZATION);
	    		}
	    		else if (responseText.startsWith("image_id")) {
	    			// upload succeeded
	    		}
	    		else {
	    			upload.setFinished(true);
	    			upload.error = ErrorMapper.toRuntimeError(ErrorType.SERVICE);
	    		}
    		}
    		
    		// If finished is still false, the upload succeeded, so the end event carries the
    		// status code and no error fields.
    		if (!upload.isFinished()) {
                Analytics.INSTANCE.logEvent("fotki-api.end-upload-request", new Pair("code", String.valueOf(response.getStatusLine().getStatusCode())),
                		new Pair("oid", GeoObjectUtils.getOid(upload.geoObject)), new Pair("uri", GeoObjectUtils.getUri2(upload.geoObject)),
                		new Pair("base", GeoObjectUtils.getMetadataType(upload.geoObject)), new Pair("login", AuthManager.getLogin(host.context)));
    		}
    		else {
    			// The error body is logged as empty when none was read; every error other than
    			// authorization is labeled server, including the network cases above.
    			String text = "";
    			if (responseText != null) {
    				text = responseText;
    			}
                Analytics.INSTANCE.logEvent("fotki-api.end-upload-request", new Pair("code", String.valueOf(response.getStatusLine().getStatusCode())),
                		new Pair("error", ErrorMapper.toErrorType(upload.error) == ErrorType.AUTHORIZATION ? "auth" : "server"),
                		new Pair("error_body", text), new Pair("oid", GeoObjectUtils.getOid(upload.geoObject)), new Pair("uri", GeoObjectUtils.getUri2(upload.geoObject)),
                		new Pair("base", GeoObjectUtils.getMetadataType(upload.geoObject)), new Pair("login", AuthManager.getLogin(host.context)));
    		}

    	}
    	catch(Exception e) {
    		// Any exception, from building the body to reading the response, counts as a network
    		// failure and is logged with code -1.
    		e.printStackTrace();
    		upload.setFinished(true);
    		upload.error = ErrorMapper.toRuntimeError(ErrorType.NETWORK);
            Analytics.INSTANCE.logEvent("fotki-api.end-upload-request", new Pair("code", "-1"),
            		new Pair("error", "network"), new Pair("oid", GeoObjectUtils.getOid(upload.geoObject)), new Pair("uri", GeoObjectUtils.getUri2(upload.geoObject)),
            		new Pair("base", GeoObjectUtils.getMetadataType(upload.geoObject)), new Pair("login", AuthManager.getLogin(host.context)));
    	}
    	finally {
    		// Releases the client's connections on every path, whether the upload succeeded or
    		// failed.
    		httpClient.getConnectionManager().shutdown();
    	}
    	return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // Runs on the main thread after doInBackground; reading the callback now means a callback
        // swapped in during the upload receives the result.
        PhotoLoadCallback2 toFinish = upload.getCallback();

        if (upload.isFinished()) {
        	if (toFinish != null) {
        		toFinish.onError(upload.error);
        	}
        }
        else {
        	if (toFinish != null) {
        		toFinish.onComplete();
        	}
            // Only successful uploads are removed from pendingUploads here; failed uploads stay in
            // it.
            host.pendingUploads.remove(upload);
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // A cancelled upload is removed from pendingUploads without calling the callback.
        host.pendingUploads.remove(upload);
    }
}
