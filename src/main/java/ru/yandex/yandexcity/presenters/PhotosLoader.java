/*
 * Loads the photos of one geo object. loadPhotos opens a paged MapKit photo session, and
 * PhotoFeedListener appends each page to entries. Image requests wait as PhotoPresenters until the
 * entry at their index exists. lazyLoadImages runs after each page and each new request; it moves
 * ready presenters from pending to loading and has the owner fetch their images. loadFirstPhoto
 * skips the feed and uses the first photo id in the object's metadata.
 */
package ru.yandex.yandexcity.presenters;

import android.util.Log;
import android.util.Pair;

import com.yandex.mapkit.GeoObject;
import com.yandex.mapkit.photos.Image;
import com.yandex.mapkit.photos.PhotoSession;
import com.yandex.mapkit.photos.PhotosEntry;
import com.yandex.mapkit.search.BusinessObjectMetadata;
import com.yandex.mapkit.search.BusinessPhotoObjectMetadata;

import java.util.ArrayList;

import ru.yandex.yandexcity.analytics.Analytics;
import ru.yandex.yandexcity.geo.GeoObjectUtils;

public class PhotosLoader  {
    /**
     * Null when no feed is open; PhotoFeedListener and cancelPhotoSession read and clear it.
     */
    PhotoSession photoSession;
    PhotosLoadListener callback;
    GeoObject geoObject;
    /**
     * Feed entries in page order, appended by PhotoFeedListener; a presenter's index points into
     * this list.
     */
    ArrayList entries = new ArrayList();

    private ArrayList pendingImages = new ArrayList();
    private ArrayList loadingImages = new ArrayList();
    final PhotosManagerWrapper owner;

    /**
     * One listener per loader, reused for every page fetch, so retries update the same state.
     */
    PhotoSession.PhotoListener feedListener = new PhotoFeedListener(this);

    PhotosLoader(PhotosManagerWrapper owner, GeoObject geoObject,  PhotosLoadListener callback) {
        this.owner = owner;
        this.geoObject = geoObject;
        this.callback = callback;
    }

    public boolean loadFirstPhoto(Image.Size size,  PhotoLoadCallback listener) {
        if (geoObject != null) {
            BusinessPhotoObjectMetadata info =
                    geoObject.getMetadataContainer().getItem(BusinessPhotoObjectMetadata.class);
            // Returns false and queues nothing when the object has no photo metadata or no photos.
            if (info != null && info.getPhotos().size() > 0) {
                BusinessPhotoObjectMetadata.Photo photo = info.getPhotos().get(0);
                PhotoPresenter presenter = new PhotoPresenter(owner, photo.getId(), size, listener);
                // Added to pending though loaded at once; lazyLoadImages never picks it up because
                // its index is -1.
                pendingImages.add(presenter);
                owner.loadImage(presenter);
                return true;
            }
        }
        return false;
    }

    public void loadImageAt(int index,  Image.Size size,  PhotoLoadCallback listener) {
        // The first indexed request opens the feed; later ones reuse it.
        if (photoSession == null) {
            loadPhotos();
        }
        PhotoPresenter presenter = new PhotoPresenter(owner, index, size, listener);
        pendingImages.add(presenter);

        lazyLoadImages();
    }

    final void lazyLoadImages() {
        // Iterates over a copy because matching presenters are removed from pendingImages inside
        // the loop.
        PhotoPresenter[] elements = (PhotoPresenter[])pendingImages.toArray(new PhotoPresenter[0]);
        for (PhotoPresenter elem: elements) {
            // The index must fall within entries. With 20 entries, index 19 is served and index 20
            // waits for the next page.
            if (!entries.isEmpty() && elem.getIndex() != -1 && elem.getIndex() < entries.size()) {
                elem.setEntry((PhotosEntry) entries.get(elem.getIndex()));
                // If the entry gave no image id, the presenter stays pending and is tried again
                // after the next page.
                if (elem.getImageId() != null) {
                    owner.loadImage(elem);
                    pendingImages.remove(elem);
                    loadingImages.add(elem);
                }
                else
                    Log.d("PhotosManagerWrapper", "PhotoPresenter.lazyLoadImage: getImageId() == null" );
            }
        }
    }

    public int getEntryCount()
    {
        return entries.size();
    }

    public void loadPhotos() {
        // Restarting drops the old session and entries, so indexes count again from the new first
        // page.
        cancelPhotoSession();
        entries.clear();
        if (geoObject != null) {
            BusinessObjectMetadata info =
                    geoObject.getMetadataContainer().getItem(BusinessObjectMetadata.class);
            // Without business metadata there is no oid to ask for, and no session is opened.
            if (info != null) {
                Analytics.INSTANCE.logEvent(
                        "mapkit.start-photos-request",
                        new Pair("oid", info.getOid()),
                        new Pair("uri", GeoObjectUtils.getUri2(geoObject)),
                        new Pair("base", GeoObjectUtils.getMetadataType(geoObject))
                );
                this.photoSession = owner.photosManager.photos(info.getOid());
                this.photoSession.fetchNextPage(feedListener);
            }
        }
    }

    public void cancelLoading() {
        cancelPhotoSession();
        // Cancels sessions of presenters pending or already loading; the lists themselves are kept.
        ArrayList allImages = new ArrayList(pendingImages);
        allImages.addAll(loadingImages);
        Object[] imageSessions = allImages.toArray();
        for (Object s : imageSessions) {
            PhotoPresenter session = (PhotoPresenter)s;
            if (session != null && session.getImageSession() != null)
                session.getImageSession().cancel();
        }
    }

    /**
     * Used by loadPhotos, cancelLoading and the feed listener's error paths.
     */
    final void cancelPhotoSession() {
        if (photoSession != null) {
            photoSession.cancel();
            photoSession = null;
        }
    }
}
