/*
 * Holds one bookmark group: a title, a description, an image kept as encoded bytes with a lazily
 * decoded bitmap, a selection flag and a list of GeoObjects. Adding or removing an object marks
 * the group dirty. Equality and hash depend only on the index, so two instances with the same
 * index compare equal whatever their contents.
 */
package ru.yandex.yandexcity.place;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.yandex.mapkit.GeoObject;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import ru.yandex.yandexcity.geo.GeoObjectUtils;

public class PlaceInfo {
	/**
	 * Stays -1 until setIndex is called, and equals uses it, so all unindexed instances compare
	 * equal to each other.
	 */
	private int index = -1;
	
	private String title, description;
	private byte[] imageBytes;
	/**
	 * Weakly held bitmap decoded from imageBytes; once the garbage collector clears it, getBitmap
	 * decodes the bytes again.
	 */
	private WeakReference bitmapRef;
	
	private int count;
	
	private boolean selected = false, visible = false, dirty = false;
	
	private ArrayList objects = new ArrayList();

	public int getIndex() { return index; }

	public void setIndex(int index) { this.index = index; }

	public String getTitle() { return title; }

	public void setTitle(String title) { this.title = title; }

	public String getDescription() { return description; }

	public void setDescription(String description) { this.description = description; }

	public byte[] getImageBytes() { return imageBytes; }

	/**
	 * Dropping the cached bitmap stops getBitmap from returning the image of the old bytes.
	 */
	public void setImageBytes(byte[] imageBytes) { this.imageBytes = imageBytes; bitmapRef = null; }
	
	public int getCount() { return count; }

	public void setCount(int count) { this.count = count; }

	public boolean isSelected() { return selected; }

	public void setSelected(boolean value) { selected = value; }
	
	public boolean isVisible() { return visible; }

	public void setVisible(boolean value) { visible = value; }
	
	public ArrayList getObjects() { return objects; }
	
	public boolean containsObject(GeoObject obj) {
		return (objects != null && GeoObjectUtils.indexOfObject(objects, obj) != -1);
	}
	
	public void removeObject(GeoObject obj) {
		int i = GeoObjectUtils.indexOfObject(objects, obj);
		if (i != -1)
			objects.remove(i);
		// The group is marked dirty even when the object was not found.
		dirty = true;
	}
	
	public void addObject(GeoObject obj) {
		objects.add(obj);
		dirty = true;
	}
	
	public Bitmap getBitmap() {
		try {
			if (imageBytes != null) {
				Bitmap ret;
				if (bitmapRef != null) {
					ret = (Bitmap)bitmapRef.get();
					if (ret != null)
						return ret;
				}
				// Decoding can throw OutOfMemoryError, which is caught below and turned into a
				// null result.
				ret = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
				bitmapRef = new WeakReference(ret);
				return ret;
			} else
				return null;
		} catch (OutOfMemoryError e) {
			return null;
		}
		
	}
	
	public void setBitmap(Bitmap bmp) {
		bitmapRef = null;
		if (bmp != null) {
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			// The bytes are re-encoded as JPEG at quality 50, so they are lossy, and the bitmap is
			// not cached until the next getBitmap.
			bmp.compress(Bitmap.CompressFormat.JPEG, 50, stream);
			imageBytes = stream.toByteArray();
		} else
			imageBytes = null;
	}

	public boolean isDirty() { return dirty; }
	
	@Override
	public boolean equals(Object o) {
		return o instanceof PlaceInfo ? ((PlaceInfo)o).getIndex() == getIndex() : false;
	}
	
	@Override
	public int hashCode() {
		return getIndex();
	}
}
