/*
 * Represents one page of reviews: an AtomFeed plus the list of ReviewsEntry items. Both are held
 * as Java values from the field constructor or read once from a native object when first
 * requested. The synchronized getters each pair a flag with a __Native fetch, so a value is
 * fetched at most once per instance. serialize passes the feed to and from native code as one
 * ByteBuffer.
 */
package com.yandex.mapkit.reviews;

import com.yandex.mapkit.atom.AtomFeed;
import com.yandex.runtime.NativeObject;
import com.yandex.runtime.bindings.Archive;
import com.yandex.runtime.bindings.Serializable;

import java.nio.ByteBuffer;
import java.util.List;

public final class ReviewsFeed implements Serializable {
    private NativeObject nativeObject;

    private ReviewsFeed(NativeObject nativeObject) {
        this.nativeObject = nativeObject;
    }

    public ReviewsFeed() {
    }

    /**
     * Neither atomFeed nor entries may be null, although an empty entries list is accepted. The
     * list is stored by reference.
     */
    public ReviewsFeed(AtomFeed atomFeed, List<ReviewsEntry> entries) {
        if (atomFeed == null) {
            throw new IllegalArgumentException("Required field \"atomFeed\" cannot be null");
        }
        if (entries == null) {
            throw new IllegalArgumentException("Required field \"entries\" cannot be null");
        }
        this.atomFeed = atomFeed;
        atomFeed__is_initialized = true;
        this.entries = entries;
        entries__is_initialized = true;
    }

    private native NativeObject init(AtomFeed atomFeed, List<ReviewsEntry> entries);

    private boolean atomFeed__is_initialized = false;
    private AtomFeed atomFeed;

    public synchronized AtomFeed getAtomFeed() {
        if (!atomFeed__is_initialized) {
            atomFeed = getAtomFeed__Native();
            atomFeed__is_initialized = true;
        }
        return atomFeed;
    }

    private native AtomFeed getAtomFeed__Native();

    private boolean entries__is_initialized = false;
    private List<ReviewsEntry> entries;

    /**
     * The first call fetches the list from native code; later calls return the same cached list
     * object.
     */
    public synchronized List<ReviewsEntry> getEntries() {
        if (!entries__is_initialized) {
            entries = getEntries__Native();
            entries__is_initialized = true;
        }
        return entries;
    }

    private native List<ReviewsEntry> getEntries__Native();

    private native ByteBuffer saveNative();

    private static native NativeObject loadNative(ByteBuffer nativeStorage);

    /**
     * Reader archives rebuild nativeObject from the stored buffer, and writer archives store the
     * buffer that saveNative returns.
     */
    @Override
    public void serialize(Archive archive) {
        if (archive.isReader()) {
            nativeObject = loadNative(archive.<ByteBuffer>add(null));
        } else {
            ByteBuffer nativeStorage = ByteBuffer.allocateDirect(10);
            archive.add(saveNative());
        }
    }

    public static String getNativeName() {
        // Maps to the native type reviews::Feed, whose name differs from this class's name.
        return "yandex::maps::mapkit::reviews::Feed";
    }
}
