/*
 * Paged photos request. Each fetchNextPage call reports one PhotosFeed or an error to its
 * listener, hasNextPage says whether more pages remain, and cancel stops the request.
 */
package com.yandex.mapkit.photos;

public interface PhotoSession {

    void cancel();

    void fetchNextPage(
        PhotoListener theListener);

    boolean hasNextPage();

    public interface PhotoListener {
        void onPhotosFeedReceived(
            PhotosFeed thePhotos);

        void onPhotosFeedError(
            com.yandex.runtime.Error error);
    }
}
