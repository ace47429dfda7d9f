/*
 * One list row of the photo grid, holding up to PHOTOS_PER_ROW cells. bindPage maps a row index to
 * a run of photo indices and hides cells past the loader's last entry. It then asks the loader for
 * each cell's image, at a size chosen from the screen density.
 */
package ru.yandex.yandexcity.photos;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.yandex.mapkit.photos.Image;

import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.presenters.PhotosLoader;
import ru.yandex.yandexcity.geo.Utils2;

public class PhotoRowView extends FrameLayout {
	
	public static final int PHOTOS_PER_ROW = 14;
	
	private PhotosLoader photoSource;
	private OnPhotoCellClickListener listener;
	private int densityDpi;

	public PhotoRowView(Context context, PhotosLoader photoSource, OnPhotoCellClickListener listener) {
		super(context);
		this.listener = listener;
		this.photoSource = photoSource;
		this.densityDpi = context.getResources().getDisplayMetrics().densityDpi;
	}
	
	public void bindPage(int pageIndex) {
		// For example, row 2 starts at photo 28 and covers photos 28 to 41.
		int index = pageIndex * PHOTOS_PER_ROW;
		for (int i = 0; i < PHOTOS_PER_ROW; ++i) {
			// Relies on the cell ids from photoCell0 onward being consecutive; ids that are
			// missing from the layout are skipped.
			View v = this.findViewById(R.id.photoCell0 + i);
			if (v != null) {
			    int current = index + i;
			    if (photoSource.getEntryCount() > current) {
    				v.setVisibility(View.VISIBLE);
    			}
    			else {
    				v.setVisibility(View.GONE);
    			}
				// The check matches the exact class, so a subclass of PhotoCellView gets its
				// visibility set but no index, listener or image.
				if (v != null && v.getClass() == PhotoCellView.class) {
					PhotoCellView c = (PhotoCellView)v;
					c.setIndex(current);
					c.setLoader(listener);
                    Image.Size size = Utils2.getImageSize(densityDpi);
					// cells spanning several grid slots get a larger image
					if (c.getSpanY() > 1 || c.getSpanX() > 1) {
					    size = Image.Size.M;
					}
					photoSource.loadImageAt(current, size, c);
				}
			}
		}
	}
}
