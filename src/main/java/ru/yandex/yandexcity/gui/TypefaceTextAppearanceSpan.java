package ru.yandex.yandexcity.gui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TextAppearanceSpan;

import ru.yandex.yandexcity.R.styleable;
import ru.yandex.yandexcity.geo.Utils2;

/**
		 * Text appearance span that additionally applies a custom typeface.
		 * 
		 * This class extends TextAppearanceSpan to inherit it's constructors
		 * and reads the typeface name from GuiTextView attributes of the
		 * given appearance.
		 */
public class TypefaceTextAppearanceSpan extends TextAppearanceSpan {
	
	private Typeface typeface = null;
	
	public TypefaceTextAppearanceSpan(Context context, int appearance) {
		super(context, appearance);
		// Index 0 of the GuiTextView attributes is read as the font name; when it is absent,
		// typeface stays null.
		TypedArray a = context.obtainStyledAttributes(appearance, styleable.GuiTextView);
		String fontName = a.getString(0);		
		if (fontName!=null) {
			typeface = Utils2.loadTypeface(context, fontName);
		}
		// The TypedArray is recycled only after the font name has been read, and must not be
		// touched afterwards.
		a.recycle();
	}

	@Override
	public void updateDrawState(TextPaint tp) {
		super.updateDrawState(tp);
		applyTypefaceStyle(tp, typeface);
	}

	@Override
	public void updateMeasureState(TextPaint paint) {
		super.updateMeasureState(paint);
		applyTypefaceStyle(paint, typeface);

	}


	// sets the typeface, faking bold and italic styles it doesn't provide
	private static void applyTypefaceStyle(Paint paint, Typeface tf) {
		if (tf == null) {
			return;
		}
		final Typeface oldTypeface = paint.getTypeface();
        final int oldStyle = oldTypeface == null ? 0 : oldTypeface.getStyle();
        // Styles the previous typeface asked for but tf lacks. Example: old BOLD_ITALIC (3) and tf
        // BOLD (1) give 3 & ~1 = 2, so only italic is faked.
        int fake = oldStyle & ~tf.getStyle();
        if ((fake & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }

        if ((fake & Typeface.ITALIC) != 0) {
            // A negative skew slants the glyphs to the right, standing in for italic.
            paint.setTextSkewX(-0.25f);
        }

        paint.setTypeface(tf);		
	}
	
}
