/*
 * Shared helpers for the native bindings. They serialize Java values into ByteBuffers with
 * ByteBufferArchiveWriter, check arguments, register the mapping between search metadata classes
 * and native type names in KnownClasses, and release native interface pointers.
 */
package ru.yandex.maps.mapkit.internals;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import ru.yandex.maps.mapkit.search.BusinessListObjectMetadata;
import ru.yandex.maps.mapkit.search.BusinessObjectMetadata;
import ru.yandex.maps.mapkit.search.BusinessPhotosObjectMetadata;
import ru.yandex.maps.mapkit.search.BusinessRatingObjectMetadata;
import ru.yandex.maps.mapkit.search.MasstransitObjectMetadata;
import ru.yandex.maps.mapkit.search.ToponymObjectMetadata;

public class JniHelpers {
    /**
     * Every argument writes into the same writer in order, so several values end up back to back
     * in one buffer. A null element throws NullPointerException.
     */
    public static ByteBuffer serialize(Serializable... args) {
        ByteBufferArchiveWriter writer = new ByteBufferArchiveWriter(true);
        for (Serializable arg : args) {
            arg.serialize(writer);
        }
        return writer.getBuffer();
    }

    /**
     * The list overload writes the list through addList as one value, instead of serializing its
     * elements one by one.
     */
    public static ByteBuffer serialize(ArrayList args) {
        ByteBufferArchiveWriter writer = new ByteBufferArchiveWriter(true);
        writer.addList(args, null);
        return writer.getBuffer();
    }

    public static void checkNotNull(Object arg) {
        if (arg == null) {
            throw new IllegalArgumentException("Argument cannot be null");
        }
    }

    /**
     * Only negative values are rejected, so zero passes despite the method's name.
     */
    public static void checkPositive(int arg) {
        if (arg < 0) {
            throw new IllegalArgumentException("Argument cannot be negative");
        }
    }

    /**
     * Until this runs, KnownClasses.findClass and getClassName return null for these metadata
     * types, so it must be called before any lookup by these names. Calling it again only replaces
     * each entry with the same value.
     */
    public static void registerTypes() {
        KnownClasses.registerType(ToponymObjectMetadata.class, "Search::ToponymObjectMetadata");
        KnownClasses.registerType(BusinessObjectMetadata.class, "Search::BusinessObjectMetadata");
        KnownClasses.registerType(BusinessRatingObjectMetadata.class, "Search::BusinessRatingObjectMetadata");
        KnownClasses.registerType(BusinessPhotosObjectMetadata.class, "Search::BusinessPhotosObjectMetadata");
        KnownClasses.registerType(BusinessListObjectMetadata.class, "Search::BusinessListObjectMetadata");
        KnownClasses.registerType(MasstransitObjectMetadata.class, "Search::MasstransitObjectMetadata");
    }

    public static native void releaseInterface(long nativePointer);
}
