/*
 * Connects a Java reviews API to a native reviews manager. Review feeds and the get, post, update
 * and delete user-review operations each wrap the caller's listener through one of two listener
 * managers. Each passes the wrapper's native pointer with the request arguments to a native call,
 * and hands the resulting native handle and the wrapper to a session binding. Filters and review
 * entries are serialized to ByteBuffers, and votes are sent as enum ordinals. dispose releases the
 * native manager and then the auth provider's native interface pointer.
 */
package ru.yandex.maps.mapkit.internals;

import java.nio.ByteBuffer;

import ru.yandex.maps.AuthProvider;
import ru.yandex.maps.FeedSession;
import ru.yandex.maps.mapkit.reviews.CancellableSession;
import ru.yandex.maps.mapkit.reviews.Filters;
import ru.yandex.maps.mapkit.reviews.ReviewsEntry;
import ru.yandex.maps.mapkit.reviews.ReviewsEntry$Vote;
import ru.yandex.maps.mapkit.reviews.ReviewsListener;
import ru.yandex.maps.mapkit.reviews.ReviewsManager;
import ru.yandex.maps.mapkit.reviews.UserReviewListener;

public class ReviewsManagerBinding extends NativeObject implements ReviewsManager {
    /**
     * Creates native handles for the ReviewsListener objects used by submit. The Object overload
     * casts, so any other listener type throws ClassCastException.
     */
    private final ListenerManager listenerManager = new ListenerManager() {
        @Override
        protected long createNative(Object listener) {
            return createNative((ReviewsListener)listener);
        }

        protected long createNative(ReviewsListener listener) {
            return createReviewsListenerNative(listener);
        }
    };

    /**
     * Creates native handles for UserReviewListener objects; getUserReview, postUserReview,
     * updateUserReview and deleteUserReview all share this manager.
     */
    private final ListenerManager userReviewlistenerManager = new ListenerManager() {
        @Override
        protected long createNative(Object listener) {
            return createNative((UserReviewListener)listener);
        }

        protected long createNative(UserReviewListener listener) {
            return createUserReviewListenerNative(listener);
        }
    };

    /**
     * The auth provider pointer is stored here and released by dispose through
     * JniHelpers.releaseInterface.
     */
    public ReviewsManagerBinding(long nativeRef, AuthProvider authProvider, long authProviderPtr) {
        super(nativeRef);
        this.authProvider = authProvider;
        this.authProviderPtr = authProviderPtr;
    }

    public void dispose()
    {
        releaseNative();
        resetNative();

        // The auth provider interface is released only after the native manager. The pointer is
        // then zeroed so the field no longer refers to the released interface.
        JniHelpers.releaseInterface(authProviderPtr);
        authProviderPtr = 0;
    }

    public void finalize()
    {
        checkReleasedOnFinalize();
    }

    public FeedSession submit(String oid, Filters filters, ReviewsListener listener) {
        // A null filters argument is replaced by a default Filters instance, so native code always
        // receives a serialized filters buffer.
        if (filters == null) {
            filters = new Filters();
        }

        ListenerWrapper wrapper = listenerManager.wrap(listener);
        long sessionNative = submitNative(oid, JniHelpers.serialize(filters), wrapper.getNativePtr());

        return new FeedSessionBinding(sessionNative, wrapper);
    }

    public CancellableSession getUserReview(String oid, UserReviewListener listener) {
        ListenerWrapper wrapper = userReviewlistenerManager.wrap(listener);
        long nativeRef = getUserReviewNative(oid, wrapper.getNativePtr());

        return new UserReviewSessionBinding(nativeRef, wrapper);
    }

    public CancellableSession postUserReview(String oid, String text, ReviewsEntry$Vote vote, String pid, UserReviewListener listener) {
        ListenerWrapper wrapper = userReviewlistenerManager.wrap(listener);
        // The vote goes across as its ordinal, so reordering the ReviewsEntry$Vote constants
        // changes the value native code receives. A null vote throws NullPointerException before
        // the native call.
        long nativeRef = postUserReviewNative(oid, text, vote.ordinal(), pid, wrapper.getNativePtr());

        return new UserReviewSessionBinding(nativeRef, wrapper);
    }

    public CancellableSession updateUserReview(ReviewsEntry userReview, ReviewsEntry$Vote vote, String pid, UserReviewListener listener) {
        ListenerWrapper wrapper = userReviewlistenerManager.wrap(listener);
        // The existing review entry is serialized whole into a ByteBuffer, and the vote is passed
        // as an ordinal, as in postUserReview.
        long nativeRef = updateUserReviewNative(JniHelpers.serialize(userReview), vote.ordinal(), pid, wrapper.getNativePtr());

        return new UserReviewSessionBinding(nativeRef, wrapper);
    }

    public CancellableSession deleteUserReview(ReviewsEntry userReview, UserReviewListener listener) {
        ListenerWrapper wrapper = userReviewlistenerManager.wrap(listener);
        long nativeRef = deleteUserReviewNative(JniHelpers.serialize(userReview), wrapper.getNativePtr());

        return new UserReviewSessionBinding(nativeRef, wrapper);
    }

    static native long createReviewsListenerNative(
        ReviewsListener listener);

    static native long createUserReviewListenerNative(
        UserReviewListener listener);

    private native long submitNative(
        String oid,
        ByteBuffer filters,
        long reviewsListener);

    private native long getUserReviewNative(String oid, long listener);
    private native long postUserReviewNative(String oid, String text, int vote, String pid, long listener);
    private native long updateUserReviewNative(ByteBuffer userReview, int vote, String pid, long listener);
    private native long deleteUserReviewNative(ByteBuffer userReview, long listener);

    private native void releaseNative();

    private AuthProvider authProvider;
    /**
     * Native interface pointer for the auth provider; zero after dispose.
     */
    private long authProviderPtr;
}
