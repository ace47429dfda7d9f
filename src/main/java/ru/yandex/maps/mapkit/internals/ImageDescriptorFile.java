/*
 * Image descriptor that reads an image from a file system path, supplying a FileInputStream
 * through open(). Two descriptors are equal when their path strings are equal.
 */
package ru.yandex.maps.mapkit.internals;

import android.text.TextUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import ru.yandex.maps.mapkit.ImageDescriptor;

final class ImageDescriptorFile extends ImageDescriptorStream implements ImageDescriptor {
    private final String absolutePath;

    public ImageDescriptorFile(String absolutePath) {
        this.absolutePath = absolutePath;
    }

    @Override
    protected InputStream open() throws FileNotFoundException {
        // A new stream is opened on every call; if the path does not exist, FileNotFoundException
        // comes from this call.
        return new FileInputStream(absolutePath);
    }

    @Override
    protected boolean isEquals(ImageDescriptorInternal other) {
        ImageDescriptorFile otherFile = (ImageDescriptorFile) other;
        // Compares paths as plain strings, so two different strings naming the same file count as
        // different descriptors.
        return TextUtils.equals(otherFile.absolutePath, absolutePath);
    }

    @Override
    protected int getHashCode() {
        return absolutePath.hashCode();
    }
}
