/*
 * Image view that keeps the last bitmap it was given and shows either that bitmap or a blurred,
 * tinted copy, depending on a flag. Both setImageBitmap and setBlurred check that flag, so it
 * makes no difference which one is called first.
 */
package ru.yandex.yandexcity.gui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import ru.yandex.yandexcity.geo.Utils2;

/** Автомматически сохраняет исходное изображение. */
public class BlureImageView extends ImageView {
    private Bitmap sourceBitmap;
    private boolean blurred;

    public BlureImageView(Context context) {
        super(context);
    }

    public BlureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        sourceBitmap = bm;
        // The blurred copy is computed again from the source bitmap on every call, with the same
        // filter that setBlurred applies.
        if(blurred) {
            setColorFilter(0x99000000);
            super.setImageBitmap(Utils2.blurBitmap(getContext(), sourceBitmap));
        } else {
            clearColorFilter();
            super.setImageBitmap(sourceBitmap);
        }
    }

    public Bitmap getSourceBitmap() {
        return sourceBitmap;
    }

    public void setBlurred(boolean blurred) {
        this.blurred = blurred;
        if(blurred) {
            setColorFilter(0x99000000);
            // With no source bitmap yet, only the filter changes; the image waits for
            // setImageBitmap.
            if(sourceBitmap != null) {
                super.setImageBitmap(Utils2.blurBitmap(getContext(), sourceBitmap));
            }
        } else {
            clearColorFilter();
            if(sourceBitmap != null) {
                super.setImageBitmap(sourceBitmap);
            }
        }
    }


}
