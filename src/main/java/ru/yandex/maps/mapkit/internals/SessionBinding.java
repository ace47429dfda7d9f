/*
 * A search session that owns a native session handle and the native listener handle created for
 * it. dispose releases the listener interface, zeroes its pointer, and then releases the native
 * session.
 */
package ru.yandex.maps.mapkit.internals;

import ru.yandex.maps.mapkit.search.Session;

public class SessionBinding extends NativeObject implements Session {
    public SessionBinding(long sessionNative, long managerListenerPtr) {
        super(sessionNative);
        listenerPtr = managerListenerPtr;
    }

    protected void finalize()
    {
        checkReleasedOnFinalize();
    }

    public void dispose() {
        // The listener handle is released before the session. It is zero when the request was made
        // without a listener.
        JniHelpers.releaseInterface(listenerPtr);
        listenerPtr = 0;

        releaseNative();
        resetNative();
    }

    private native void releaseNative();

    private long listenerPtr = 0;
}
