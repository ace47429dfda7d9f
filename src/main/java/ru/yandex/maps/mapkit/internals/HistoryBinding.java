/*
 * Native-backed word history. Words and search patterns are lowercased in Java before reaching
 * native code, so entries stored and matched through this class are compared in lower case.
 */
package ru.yandex.maps.mapkit.internals;

import java.util.List;

import ru.yandex.maps.mapkit.suggest.History;

public class HistoryBinding extends NativeObject implements History {
    public HistoryBinding(long nativePtr) {
        super(nativePtr);
    }

    public void add(String word) {
        // A null word throws NullPointerException here. toLowerCase uses the default locale, so
        // the stored form can depend on the device locale.
        addNative(word.toLowerCase());
    }

    public List getAll() {
        return getAllNative();
    }

    public List getMatched(String pattern) {
        // The pattern gets the same lowercasing as add, so mixed-case input matches words stored
        // in lower case.
        return getMathcedNative(pattern.toLowerCase());
    }

    public void clear() {
        clearNative();
    }

    @Override
    protected void finalize() {
        checkReleasedOnFinalize();
    }

    private native void addNative(String word);

    private native List getAllNative();

    private native List getMathcedNative(String pattern);

    private native void clearNative();

    private native void releaseNative();

    /**
     * releaseNative runs before resetNative, while the native pointer is still set.
     */
    public void dispose() {
        releaseNative();
        resetNative();
    }
}
