/*
 * Wraps one suggest result whose fields either come from the Java constructor or are fetched
 * lazily from a native object. Each field has a flag telling its getter whether the cached value
 * is usable. When the flag is false, the getter calls the matching native accessor once, caches
 * the result and sets the flag. serialize moves only the native object's bytes through an Archive:
 * when reading it replaces nativeObject, and when writing it stores what saveNative returns.
 */
package com.yandex.mapkit.suggest;

import com.yandex.mapkit.LocalizedValue;
import com.yandex.runtime.NativeObject;
import com.yandex.runtime.bindings.Archive;
import com.yandex.runtime.bindings.Serializable;

import java.nio.ByteBuffer;
import java.util.List;

public final class Element implements Serializable {
    public enum Type { TOPONYM, BUSINESS, CATEGORY, CHAIN }

    private Type type;
    /**
     * Each __is_initialized flag pairs with the field above it. When the flag is false, the getter
     * fetches the value from native code and then sets it, so each field costs at most one native
     * call per instance.
     */
    private boolean type__is_initialized;
    private String displayText;
    private boolean displayText__is_initialized;
    private String searchText;
    private boolean searchText__is_initialized;
    private LocalizedValue distance;
    private boolean distance__is_initialized;
    private List highlights;
    private boolean highlights__is_initialized;
    private boolean isPersonal;
    private boolean isPersonal__is_initialized;
    /**
     * Handle that the native accessors read from. Only the private constructor and serialize in
     * reader mode assign it; the two public constructors leave it null.
     */
    private NativeObject nativeObject;

    public static String getNativeName() {
        return "yandex::maps::mapkit::suggest::Element";
    }

    /**
     * Wraps an existing native object with every flag cleared, so the first call to each getter
     * reads the value from native code.
     */
    private Element(NativeObject nativeObject) {
        this.type__is_initialized = false;
        this.displayText__is_initialized = false;
        this.searchText__is_initialized = false;
        this.distance__is_initialized = false;
        this.highlights__is_initialized = false;
        this.isPersonal__is_initialized = false;
        this.nativeObject = nativeObject;
    }

    /**
     * Checks the required fields in the order type, displayText, searchText, highlights and throws
     * for the first null one; if both type and searchText are null, the error names type. distance
     * is not checked and may be null. On success every flag is set, so the getters return these
     * values without calling native code.
     */
    public Element(Type type, String displayText, String searchText, LocalizedValue distance, List highlights, boolean isPersonal) {
        this.type__is_initialized = false;
        this.displayText__is_initialized = false;
        this.searchText__is_initialized = false;
        this.distance__is_initialized = false;
        this.highlights__is_initialized = false;
        this.isPersonal__is_initialized = false;
        if (type == null) {
            throw new IllegalArgumentException("Required field \"type\" cannot be null");
        } else if (displayText == null) {
            throw new IllegalArgumentException("Required field \"displayText\" cannot be null");
        } else if (searchText == null) {
            throw new IllegalArgumentException("Required field \"searchText\" cannot be null");
        } else if (highlights == null) {
            throw new IllegalArgumentException("Required field \"highlights\" cannot be null");
        } else {
            this.type = type;
            this.type__is_initialized = true;
            this.displayText = displayText;
            this.displayText__is_initialized = true;
            this.searchText = searchText;
            this.searchText__is_initialized = true;
            this.distance = distance;
            this.distance__is_initialized = true;
            this.highlights = highlights;
            this.highlights__is_initialized = true;
            this.isPersonal = isPersonal;
            this.isPersonal__is_initialized = true;
        }
    }

    /**
     * Leaves every flag false and nativeObject unset; serialize in reader mode is the shown way to
     * give such an instance a native object for its getters.
     */
    public Element() {
        this.type__is_initialized = false;
        this.displayText__is_initialized = false;
        this.searchText__is_initialized = false;
        this.distance__is_initialized = false;
        this.highlights__is_initialized = false;
        this.isPersonal__is_initialized = false;
    }

    /**
     * The getters are synchronized so that the flag check, the native fetch and the flag update
     * happen as one step per instance. Two threads therefore never fetch the same field twice, and
     * neither sees the flag set before the value is stored.
     */
    public synchronized Type getType() {
        if (!this.type__is_initialized) {
            this.type = this.getType__Native();
            this.type__is_initialized = true;
        }

        return this.type;
    }

    public synchronized String getDisplayText() {
        if (!this.displayText__is_initialized) {
            this.displayText = this.getDisplayText__Native();
            this.displayText__is_initialized = true;
        }

        return this.displayText;
    }

    public synchronized String getSearchText() {
        if (!this.searchText__is_initialized) {
            this.searchText = this.getSearchText__Native();
            this.searchText__is_initialized = true;
        }

        return this.searchText;
    }

    public synchronized LocalizedValue getDistance() {
        if (!this.distance__is_initialized) {
            this.distance = this.getDistance__Native();
            this.distance__is_initialized = true;
        }

        return this.distance;
    }

    public synchronized List getHighlights() {
        if (!this.highlights__is_initialized) {
            this.highlights = this.getHighlights__Native();
            this.highlights__is_initialized = true;
        }

        return this.highlights;
    }

    public synchronized boolean getIsPersonal() {
        if (!this.isPersonal__is_initialized) {
            this.isPersonal = this.getIsPersonal__Native();
            this.isPersonal__is_initialized = true;
        }

        return this.isPersonal;
    }

    @Override
    public void serialize(Archive archive) {
        // A reading archive supplies the stored bytes through add(null), and loadNative rebuilds
        // the native object from them. A writing archive receives the bytes produced by
        // saveNative. The Java-side fields and flags are not written.
        if (archive.isReader()) {
            this.nativeObject = loadNative(archive.add((ByteBuffer)null));
        } else {
            ByteBuffer buffer = ByteBuffer.allocateDirect(10);
            archive.add(this.saveNative());
        }

    }

    private static native NativeObject loadNative(ByteBuffer buffer);

    private native ByteBuffer saveNative();

    private native NativeObject init(Type type, String displayText, String searchText, LocalizedValue distance, List highlights, boolean isPersonal);

    /**
     * Each native accessor reads a single field from nativeObject and backs the lazy getter of the
     * same name above.
     */
    private native Type getType__Native();

    private native String getDisplayText__Native();

    private native String getSearchText__Native();

    private native LocalizedValue getDistance__Native();

    private native List getHighlights__Native();

    private native boolean getIsPersonal__Native();
}
