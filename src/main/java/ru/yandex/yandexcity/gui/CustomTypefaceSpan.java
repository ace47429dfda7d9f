/*
 * Text span that applies a given Typeface object both when drawing and when measuring, without
 * using the family name passed to its superclass.
 */
package ru.yandex.yandexcity.gui;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public class CustomTypefaceSpan extends TypefaceSpan {
    private final Typeface typeface;

    public CustomTypefaceSpan(String family, Typeface typeface) {
        super(family);
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint textpaint) {
        textpaint.setTypeface(typeface);
    }

    @Override
    public void updateMeasureState(TextPaint textpaint) {
        // Set for measuring too, so measured widths match the drawn glyphs.
        textpaint.setTypeface(typeface);
    }
}
