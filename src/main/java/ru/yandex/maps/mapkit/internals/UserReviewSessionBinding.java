/*
 * A cancellable session for one user-review request, holding the native session handle and the
 * listener wrapper created for it. dispose releases the wrapper first, then the native session,
 * then resets the reference.
 */
package ru.yandex.maps.mapkit.internals;

import ru.yandex.maps.mapkit.reviews.CancellableSession;

class UserReviewSessionBinding extends NativeObject implements CancellableSession {
    public UserReviewSessionBinding(long sessionNative, ListenerWrapper wrapper)
    {
        super(sessionNative);
        this.wrapper = wrapper;
    }

    public void dispose()
    {
        wrapper.release();
        releaseNative();
        resetNative();
    }

    private native void releaseNative();

    private final ListenerWrapper wrapper;
}
