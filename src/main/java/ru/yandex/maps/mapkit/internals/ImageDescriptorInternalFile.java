/*
 * Image descriptor that reads an image from the app's private file storage through
 * Context.openFileInput. Two descriptors are equal when the file name and the Context are both
 * equal.
 */
package ru.yandex.maps.mapkit.internals;

import android.content.Context;
import android.text.TextUtils;

import java.io.FileNotFoundException;
import java.io.InputStream;

import ru.yandex.maps.mapkit.ImageDescriptor;

final class ImageDescriptorInternalFile extends ImageDescriptorStream implements ImageDescriptor {
    private final Context context;
    private final String fileName;

    public ImageDescriptorInternalFile(Context context, String fileName) {
        this.context = context;
        this.fileName = fileName;
    }

    @Override
    protected InputStream open() throws FileNotFoundException {
        // The name is resolved against the app's private files directory on every call; a missing
        // file raises FileNotFoundException here.
        return context.openFileInput(fileName);
    }

    @Override
    protected boolean isEquals(ImageDescriptorInternal other) {
        ImageDescriptorInternalFile otherFile = (ImageDescriptorInternalFile) other;
        // The Context comparison uses Context.equals, so the same file name reached through
        // different Context objects can count as unequal.
        return TextUtils.equals(otherFile.fileName, fileName) && this.context.equals(otherFile.context);
    }

    @Override
    protected int getHashCode() {
        // Only the name feeds the hash. Equal descriptors share a name, so they hash the same even
        // though equality also checks the Context.
        return fileName.hashCode();
    }
}
