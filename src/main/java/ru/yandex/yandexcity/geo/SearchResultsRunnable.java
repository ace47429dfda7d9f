/*
 * Runs on the thread that GeoObjectUtils.dispatchResponse starts. It calls getters across a search
 * Response (result metadata, the collection, and each child object's geometry, business and photo
 * metadata) and discards every returned value. It then posts a CallbackPostRunnable to a handler
 * created on the calling thread. The callback learns only that the walk finished, not what it
 * read. An exception during the walk ends run before the post, so no notification follows.
 */
package ru.yandex.yandexcity.geo;

import android.os.Handler;

import com.yandex.mapkit.GeoObject;
import com.yandex.mapkit.GeoObjectCollection;
import com.yandex.mapkit.search.BusinessObjectMetadata;
import com.yandex.mapkit.search.BusinessPhotoObjectMetadata;
import com.yandex.mapkit.search.Response;

import ru.yandex.yandexcity.presenters.ResponseCallback;

final class SearchResultsRunnable implements Runnable {
    final Response response;
    /**
     * Belongs to the thread that called dispatchResponse; posting to it moves the notification
     * back to that thread.
     */
    final Handler handler;
    final ResponseCallback callback;

    SearchResultsRunnable(Response response, Handler handler, ResponseCallback callback) {
        this.response = response;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void run() {
        // touch every part of the response on this thread, then notify the callback
        response.getMetadata().getBusinessResultMetadata();
        response.getMetadata().getToponymResultMetadata();
        response.getMetadata().getBoundingBox();
        response.getMetadata().getDisplayType();

        response.getCollection().getBoundingBox();
        response.getCollection().getMetadataContainer();

        // Items with a null object are skipped, the same rule GeoObjectUtils.getObjects applies.
        for (final GeoObjectCollection.Item item : response.getCollection().getChildren()) {
            if (item.getObj() != null) {
                final GeoObject geoObject = item.getObj();
                geoObject.getBoundingBox();
                geoObject.getDescriptionText();
                geoObject.getName();
                geoObject.getGeometry();
                geoObject.getMetadataContainer();
                final BusinessObjectMetadata businessObjectMetadata = geoObject.getMetadataContainer().getItem(BusinessObjectMetadata.class);
                // Business and photo metadata are optional per object, so each is read only when
                // it is present.
                if (businessObjectMetadata != null) {
                    businessObjectMetadata.getName();
                    businessObjectMetadata.getAddress();
                    businessObjectMetadata.getAdvertisement();
                    businessObjectMetadata.getOid();
                    businessObjectMetadata.getCategories();
                    businessObjectMetadata.getWorkingHours();
                    businessObjectMetadata.getDistance();
                    businessObjectMetadata.getFeatures();
                }
                
                final BusinessPhotoObjectMetadata businessPhotoMetadata = geoObject.getMetadataContainer().getItem(BusinessPhotoObjectMetadata.class);
                if (businessPhotoMetadata != null) {
                    businessPhotoMetadata.getCount();
                    businessPhotoMetadata.getPhotos();
                }    
            }
        }
        // Passing this instance lets CallbackPostRunnable read the callback field later, on the
        // handler's thread.
        handler.post(new CallbackPostRunnable(this));
    }
}
