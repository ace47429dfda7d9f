/*
 * Draws a run of text on top of a drawable that is stretched to the span's measured width, in
 * place of normal text drawing. getSize reports the text width plus both padding sources, and draw
 * reuses that width for the icon bounds before drawing the text inset by the same paddings.
 */
package ru.yandex.yandexcity.gui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

/**
 * Draws a particular drawable with text in span.
 */
public class IconTextSpan extends ReplacementSpan {

	private final float minPaddingX = 2.0f;
	private final float minPaddingY = 2.0f;
	private final float minPaddingTop = 4.0f;
	private final float minIconOffset = 14.0f;

	private final int iconOffset;

	private Drawable icon;

	private int paddingLeft;

	private int paddingRight;

	private int paddingTop;

	private Rect padding = new Rect();

	public IconTextSpan(final Context context, final int iconId) {
		super();
		icon = context.getResources().getDrawable(iconId);
		float scale = context.getResources().getDisplayMetrics().density;

		// getPadding fills the shared padding rect, which getSize and draw add on top of the
		// density-scaled paddings set just below.
		if (icon.getPadding(padding)) {
			paddingLeft = padding.left;
			paddingTop = padding.top;
			paddingRight = padding.right;
		}
		// Density scaling: at density 2.0, paddingLeft and paddingRight become 4 px, paddingTop 8
		// px and iconOffset 28 px.
		paddingLeft = (int) (minPaddingX * scale);
		paddingRight = (int) (minPaddingX * scale);
		paddingTop = (int) (minPaddingTop * scale);
		iconOffset = (int) (minIconOffset * scale);
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end,
			float x, int top, int y, int bottom, Paint paint) {
		int width = getSize(paint, text, start, end, paint.getFontMetricsInt());
		// The icon's bottom sits iconOffset below the baseline y, and its top is one intrinsic
		// icon height above that.
		int iconTop = iconOffset + y - icon.getIntrinsicHeight();
		icon.setBounds((int) x, iconTop, (int) x + width, iconOffset + y);
		icon.draw(canvas);
		
		canvas.drawText(text, start, end, x + paddingLeft + padding.left, y + paddingTop + padding.top,
				paint);
	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end,
			Paint.FontMetricsInt fm) {
		// Replaces the line metrics with the drawable's own top and bottom padding; fm may be null
		// when only the width is asked for.
		if (fm != null) {
			fm.top = padding.top;
			fm.bottom = padding.bottom;
			fm.ascent = 0;
			fm.descent = 0;
		}
		
		return Math
				.round(paint.measureText(text, start, end) + paddingLeft + paddingRight + padding.left + padding.right);
	}

}
