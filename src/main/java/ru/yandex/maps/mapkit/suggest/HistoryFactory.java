package ru.yandex.maps.mapkit.suggest;

import ru.yandex.maps.mapkit.internals.HistoryBinding;

/** Factory to construct new instances of History */
public final class HistoryFactory {
    /**
     * Creates History instance with given identifier.
     * @param identifier Uniquely identifies storage of searches.
     */
    public static History createHistory(String identifier) {
        // The returned History is Disposable, so the caller must dispose it.
        return new HistoryBinding(createHistoryNative(identifier));
    }


    /**
     * Returns a native handle as a long for the binding to wrap.
     */
    private static native long createHistoryNative(String identifier);
}
