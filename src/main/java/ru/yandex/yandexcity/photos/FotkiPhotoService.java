/*
 * Runs photo actions for organizations: it keeps a list of pending uploads matched by geo object,
 * and starts background tasks that complain about or delete a photo. Every complaint or delete
 * call first checks that the user is logged in; if not, the caller's callback gets an
 * AUTHORIZATION error at once and no request is made. The tasks read this object's context and URL
 * templates, so they take the login, the OAuth token and the server base addresses from here.
 */
package ru.yandex.yandexcity.photos;

import android.content.Context;
import android.util.Log;

import com.yandex.mapkit.GeoObject;
import com.yandex.mapkit.search.BusinessObjectMetadata;

import java.util.ArrayList;
import java.util.Iterator;

import ru.yandex.yandexcity.auth.data.AuthManager;
import ru.yandex.yandexcity.geo.ErrorMapper;
import ru.yandex.yandexcity.geo.ErrorType;
import ru.yandex.yandexcity.geo.GeoObjectUtils;
import ru.yandex.yandexcity.presenters.AuthorizationCallback;
import ru.yandex.yandexcity.presenters.PhotoInfoCallback;
import ru.yandex.yandexcity.presenters.PhotoLoadCallback2;

public class FotkiPhotoService {
    private static String TAG = "FotkiApiProvider";
    Context context;
    /**
     * Raw list of PhotoUpload entries: uploadPhoto adds to it, removeUpload and replacement take
     * from it, and findUpload scans it.
     */
    ArrayList pendingUploads = new ArrayList();

    /**
     * The host can be overridden by the server.photo-report system property; the two %s slots take
     * the complaint type name and the URL-encoded photo id, in that order.
     */
    String reportUrlTemplate = System.getProperty("server.photo-report", "https://api-maps.yandex.ru") + "/services/photos/report/1.0?complaint_type=%s&image_urns=%s&path=addOrganizationComplaints";
    String photoUrlPrefix = System.getProperty("server.photos", "https://api-fotki.yandex.ru") + "/post/";
    /**
     * The first %s takes the user login and the second the URL-encoded photo id; PhotoDeleteTask
     * sends its DELETE to the result.
     */
    String userPhotoUrlTemplate = System.getProperty("server.photos", "https://api-fotki.yandex.ru") + "/api/users/%s/photo/%s/";

    public FotkiPhotoService(Context context) {
        this.context = context;
    }

    /**
     * Linear scan that returns the first upload whose geo object GeoObjectUtils judges the same as
     * the given one, or null if none matches.
     */
    public PhotoUpload findUpload(GeoObject geoObject) {
        Iterator i = pendingUploads.iterator();
        while(i.hasNext()) {
            PhotoUpload upload = (PhotoUpload) i.next();
            if (GeoObjectUtils.isSameObject(upload.geoObject, geoObject)) {
                return upload;
            }
        }
        return null;
    }

    /**
     * A null argument is ignored, and removing an entry that is not in the list leaves the list
     * unchanged.
     */
    public void removeUpload(PhotoUpload photoUpload) {
        if (photoUpload != null) {
            pendingUploads.remove(photoUpload);
        }
    }

    public PhotoUpload uploadPhoto(final byte[] data, GeoObject geoObject, PhotoLoadCallback2 photoLoadCallback2) {
        // Logs a size of 0 when data is null, before any validation.
        Log.i(TAG, "uploadImageGeoObject size" + (data != null ? data.length : 0));

        // Data, geo object, the GeoObjectUtils oid and the business metadata oid must all be
        // present; if any is missing, the callback gets a SERVICE error and the method returns
        // null.
        if ((data != null) && (geoObject != null) && (GeoObjectUtils.getOid(geoObject) != null)) {
            BusinessObjectMetadata businessMetadata = geoObject.getMetadataContainer().getItem(BusinessObjectMetadata.class);
            if ((businessMetadata != null) && (businessMetadata.getOid() != null)) {
                PhotoUpload pendingUpload = findUpload(geoObject);

                // Replace an upload already running for the same object
                if (pendingUpload != null && pendingUpload.getUploadTask() != null) {
                    // An earlier entry for the same object is cancelled and removed only when it
                    // has an upload task.
                    pendingUpload.getUploadTask().cancel(true);
                    pendingUploads.remove(pendingUpload);
                }

                PhotoUpload photoUpload = new PhotoUpload(this, geoObject, data, photoLoadCallback2);
                pendingUploads.add(photoUpload);

                // When the user is logged out, the upload is still registered and returned, and
                // the callback additionally receives an AUTHORIZATION error.
                if(!AuthManager.isLoggedIn(context) &&(photoLoadCallback2 != null)) {
                    photoLoadCallback2.onError(ErrorMapper.toRuntimeError(ErrorType.AUTHORIZATION));
                }

                return photoUpload;


            }
            else if (photoLoadCallback2 != null) {
                photoLoadCallback2.onError(ErrorMapper.toRuntimeError(ErrorType.SERVICE));
            }
        }
        else if (photoLoadCallback2 != null) {
            photoLoadCallback2.onError(ErrorMapper.toRuntimeError(ErrorType.SERVICE));
        }

        return null;
    }

    /**
     * The complaint runs on an AsyncTask, so photoInfoCallback hears about success or a SERVICE
     * error later, on the UI thread.
     */
    public void complainPhoto(String photoId, ComplaintReason reason, PhotoInfoCallback photoInfoCallback) {
        if (AuthManager.isLoggedIn(context)) {
            PhotoComplaintTask photoComplaintTask = new PhotoComplaintTask(this, photoId, reason, photoInfoCallback);
            photoComplaintTask.execute();
        }
        else {
            if (photoInfoCallback != null) {
                photoInfoCallback.onInfoError(ErrorMapper.toRuntimeError(ErrorType.AUTHORIZATION));
            }
        }
    }

    /**
     * The deletion runs on an AsyncTask, and authorizationCallback gets its outcome later, on the
     * UI thread.
     */
    public void deletePhoto(String photoId, AuthorizationCallback authorizationCallback) {
        if (AuthManager.isLoggedIn(context)) {
            PhotoDeleteTask photoDeleteTask = new PhotoDeleteTask(this, photoId, authorizationCallback);
            photoDeleteTask.execute();
        }
        else {
            if (authorizationCallback != null) {
                authorizationCallback.onAuthError(ErrorMapper.toRuntimeError(ErrorType.AUTHORIZATION));
            }
        }
    }
}
