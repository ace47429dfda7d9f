/*
 * Grid cell image that covers spanX by spanY grid units and shows a loaded photo bitmap.
 * PhotosGridView reads the spans while measuring and sets the cell's size from them. As a
 * PhotoLoadCallback, it takes the bitmap from a presenter and fades in only photos that did not
 * come from cache. Clicks go to a PhotoCellClickListener built around this cell.
 */
package ru.yandex.yandexcity.photos;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.presenters.PhotoLoadCallback;
import ru.yandex.yandexcity.presenters.PhotoPresenter;

public class PhotoCellView extends ImageView implements PhotoLoadCallback {
    OnPhotoCellClickListener loader;
    /**
     * Spans stay 1 for cells built in code; cells built from attributes replace them and default
     * to 4 when an attribute is absent.
     */
    private int spanX = 1;
    private int spanY = 1;
    private Animation fadeAnimation;

    /**
     * Built during field initialization, so it already exists when applyAttributes attaches it in
     * each constructor.
     */
    private View.OnClickListener clickListener = new PhotoCellClickListener(this);

    private int index;

    public PhotoCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public PhotoCellView(Context context) {
        super(context);
        applyAttributes(null);
    }

    public PhotoCellView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(attrs);
    }

    private void applyAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.PhotoCellView);
            // Attribute index 1 feeds spanX and index 0 feeds spanY, following the order the
            // styleable declares.
            spanX=ta.getInteger(1, 4);
            spanY=ta.getInteger(0, 4);
            // recycle must come after both reads, because the TypedArray is returned for reuse.
            ta.recycle();
        }
        setScaleType(ScaleType.CENTER_CROP);
        setOnClickListener(clickListener);
        // The fade animation is loaded once per cell and reused on every fresh load.
        fadeAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.abc_fade_in);
    }

    public int getSpanX() {
        return spanX;
    }

    public int getSpanY() {
        return spanY;
    }

    @Override
    public void onPhotoLoaded(Bitmap bitmap, PhotoPresenter photoPresenter) {
        setImageBitmap(bitmap);

        // A photo served from cache appears at once, and only a fresh load gets the fade-in.
        if (!photoPresenter.isFromCache()) {
            // Start opening animation
            startAnimation(fadeAnimation);
        }
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public void setLoader(OnPhotoCellClickListener onPhotoCellClickListener) {
        loader = onPhotoCellClickListener;
    }

    @Override
    public void onLoadError(com.yandex.runtime.Error error) {

    }
}
