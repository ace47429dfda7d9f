/*
 * Reference-counted registry that gives each listener object exactly one ListenerWrapper and one
 * native peer. Every wrap call counts one use. Each use is later undone by
 * ListenerWrapper.release, which calls remove when the last use goes.
 */
package ru.yandex.maps.mapkit.internals;

import java.util.HashMap;
import java.util.Map;

public abstract class ListenerManager {
    private final Map mapping = new HashMap();

    protected abstract long createNative(Object listener);

    /**
     * The first wrap of a listener creates its native peer through createNative and stores a
     * wrapper with a count of one. Later wraps of an equal listener return that same wrapper with
     * its count raised. A null listener is allowed and gets native pointer 0 without calling
     * createNative.
     */
    public ListenerWrapper wrap(Object listener) {
        ListenerWrapper wrapper = null;
        boolean contain = mapping.containsKey(listener);
        if (!contain) {
            long nativePtr = listener != null ? createNative(listener) : 0;
            wrapper = new ListenerWrapper(this, listener, nativePtr);
            mapping.put(listener, wrapper);
        } else {
            wrapper = (ListenerWrapper) mapping.get(listener);
            wrapper.oneMoreUse();
        }
        return wrapper;
    }

    /**
     * Returns null if the listener is not wrapped, and does not change the use count.
     */
    public ListenerWrapper getWrapper(Object listener) {
        return (ListenerWrapper) mapping.get(listener);
    }

    /**
     * Package-private so that only ListenerWrapper can call it, once the use count reaches zero;
     * after that, the next wrap creates a new native peer.
     */
    void remove(Object listener) {
        mapping.remove(listener);
    }
}
