/*
 * A LinearLayout that paints its own background: a filled and stroked outline, inset by padding,
 * whose right edge ends in a point. initPaints loads sizes and colors once in each constructor.
 * onDraw rebuilds the path for the current canvas size on every draw, and onFinishInflate sets a
 * focus listener on the edit_text child, which must exist.
 */
package ru.yandex.yandexcity.gui.searchbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import ru.yandex.yandexcity.R;

public class SearchBarLayout extends LinearLayout {
    private Path outlinePath;
    private Paint fillPaint;
    float padding;
    float cornerRadius;
    Paint strokePaint;

    public SearchBarLayout(Context context) {
        super(context);
        initPaints();
    }

    public SearchBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public SearchBarLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    private void initPaints() {
        cornerRadius = getResources().getDimension(2131492974);
        padding = getResources().getDimension(2131492975);

        // LinearLayout skips onDraw by default; without this call the outline would never be
        // drawn.
        setWillNotDraw(false);

        strokePaint = new Paint();
        strokePaint.setColor(getResources().getColor(2131361991));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        // The stroke is as wide as the corner radius, and with round joins this thick stroke is
        // what rounds the outline's corners.
        strokePaint.setStrokeWidth(cornerRadius);

        fillPaint = new Paint();
        fillPaint.setColor(getResources().getColor(2131361987));
        fillPaint.setStyle(Paint.Style.FILL);

        outlinePath = new Path();
    }



    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        final View editText = findViewById(R.id.edit_text);
        editText.setOnFocusChangeListener(new SearchBarLayoutFocusListener(this));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final float outerPadding = padding;
        // outline with an arrow-shaped right edge
        final int w = canvas.getWidth();
        final int h = canvas.getHeight();
        final float angle = 60.0f;

        // dx is how far the point reaches past the end of the straight top edge. For h = 60, a
        // half height of 30 gives dx = 30 / tan 60° ≈ 17.3.
        final float halfHeight = h / 2.0f;
        final float dx = (float)(halfHeight / Math.tan(Math.toRadians(angle)));
        outlinePath.reset();

        outlinePath.moveTo(outerPadding, outerPadding);
        outlinePath.lineTo(w - dx - outerPadding, outerPadding);
        outlinePath.lineTo(w - outerPadding, halfHeight);
        outlinePath.lineTo(w - dx - outerPadding, h - outerPadding);
        outlinePath.lineTo(outerPadding, h - outerPadding);
        outlinePath.lineTo(outerPadding, outerPadding);

        // The fill is drawn first and the stroke second, so the border sits on top of the fill.
        canvas.drawPath(outlinePath, fillPaint);
        canvas.drawPath(outlinePath, strokePaint);

    }
}
