package ru.yandex.maps.mapkit.internals;

/**
 * Pairs a listener with its native pointer and counts how many holders share it. The count starts
 * at one when ListenerManager creates the wrapper.
 */
public class ListenerWrapper {
    private final Object listener;
    private final long listenerPtr;
    private int count;
    private final ListenerManager manager;

    ListenerWrapper(ListenerManager manager, Object listener, long listenerPtr) {
        this.listener = listener;
        this.listenerPtr = listenerPtr;
        this.count = 1;
        this.manager = manager;
    }

    public long getNativePtr() {
        return listenerPtr;
    }

    Object getListener() {
        return listener;
    }

    /**
     * Each holder calls this once. Only the call that takes the count from one to zero releases
     * the native pointer and unregisters the listener from the manager.
     */
    public void release() {
        --count;
        if (count == 0) {
            JniHelpers.releaseInterface(listenerPtr);
            manager.remove(listener);
        }
    }

    /**
     * Called by ListenerManager.wrap when an already wrapped listener is wrapped again; each call
     * needs a matching release.
     */
    void oneMoreUse() {
        ++count;
    }
}
