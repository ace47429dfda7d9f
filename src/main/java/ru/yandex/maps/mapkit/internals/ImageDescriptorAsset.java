/*
 * Image descriptor that reads an image from an app asset through an AssetManager and hands the
 * stream to ImageDescriptorStream through open(). Two descriptors are equal only when both the
 * asset name and the AssetManager are equal.
 */
package ru.yandex.maps.mapkit.internals;

import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;

import ru.yandex.maps.mapkit.ImageDescriptor;

final class ImageDescriptorAsset extends ImageDescriptorStream implements ImageDescriptor {
    private final AssetManager assets;
    private final String assetName;

    public ImageDescriptorAsset(AssetManager assets, String assetName) {
        this.assets = assets;
        this.assetName = assetName;
    }

    @Override
    protected InputStream open() throws IOException {
        // A fresh stream is opened on each call; a missing asset surfaces as the IOException from
        // AssetManager.open.
        return assets.open(assetName);
    }

    @Override
    protected boolean isEquals(ImageDescriptorInternal other) {
        // This cast cannot fail, because ImageDescriptorInternal.equals compares classes before
        // calling isEquals.
        ImageDescriptorAsset otherFile = (ImageDescriptorAsset) other;
        return TextUtils.equals(otherFile.assetName, assetName) && this.assets.equals(otherFile.assets);
    }

    @Override
    protected int getHashCode() {
        // Hashes only the name. Equal descriptors always share a name, so they hash alike; a null
        // name would throw here.
        return assetName.hashCode();
    }
}
