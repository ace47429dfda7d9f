/*
 * Draws a ring-shaped progress indicator, optionally with a circular image inside it. The
 * constructor reads styled attributes and builds two stroke paints. onMeasure fits a square,
 * computes the arc bounds and, through applyGravity, the offsets that place that square. onDraw
 * translates to the ring's centre and draws the image, the background arc and the progress arc.
 * Progress and both colors survive recreation through a Bundle written in onSaveInstanceState and
 * read back in onRestoreInstanceState.
 */
package ru.yandex.yandexcity.gui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import ru.yandex.yandexcity.R;

public class CircularProgressBar extends View {

    private static final String TAG = CircularProgressBar.class.getSimpleName();

    boolean initializing = true;
    private Paint backgroundPaint = new Paint();
    private Paint progressPaint;
    private int strokeWidth = 10;
    private float offsetX;
    private float offsetY;
    /**
     * Gap between the square's edge and the arc path, in pixels; the constructor resets it to
     * twice the stroke width, so the default stroke of 10 gives the default 20.
     */
    private int inset = 20;
    private int progressColor;
    private int backgroundColor;
    private final RectF arcBounds = new RectF();
    /**
     * Fraction of the full circle covered by the progress arc; getSweepAngle maps 1 to 360
     * degrees.
     */
    float progress = 0.3f;
    private int horizontalOffset = 0;
    private int verticalOffset = 0;
    private float radius;
    /**
     * When true, onDraw paints the whole circle in the progress color and skips the background
     * arc.
     */
    boolean filled = false;
    /**
     * Already masked to a circle by toCircle, and drawn centred on the ring's centre.
     */
    private Bitmap bitmap;
    private final RectF rect = new RectF();
    private final int gravity;

    public CircularProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Attributes are read by index within the styleable, and each default applies when that
        // attribute is absent.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircularProgressBar, defStyle, 0);
        setProgressColor(a.getColor(3, 0xFF00FFFF));
        setProgressBackgroundColor(a.getColor(4, 0xFFFF00FF));
        setProgress(a.getFloat(2, 0f));
        setStrokeWidth((int) a.getDimension(1, 10f));
        gravity = a.getInt(0,
        Gravity.CENTER);
        a.recycle();

        // Derived after the stroke width attribute is applied, so a thicker stroke pulls the ring
        // further in from the edge.
        inset = strokeWidth * 2;

        // The color setters above already built both paints, but with the stroke width as it was
        // then; rebuilding here picks up the width read from attributes.
        updateBackgroundPaint();
        updateProgressPaint();

        initializing = false;
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 2130771991);
    }

    public CircularProgressBar(Context context) {
        this(context, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Moves the origin to the ring's centre, so the zero-centred arc bounds and the image
        // drawn at minus half its size line up there.
        canvas.translate(offsetX, offsetY);
        float sweepAngle = getSweepAngle();
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, -bitmap.getWidth() / 2, -bitmap.getHeight() / 2, null);
        }
        if (!filled) {
            // Angle 270 is the top of the circle, and the negative sweep draws the uncovered
            // remainder counterclockwise: with progress 0.3 the sweep is 108, so this arc runs 252
            // degrees the other way and the two arcs meet.
            canvas.drawArc(arcBounds, 270, -(360 - sweepAngle), false, backgroundPaint);
        }
        canvas.drawArc(arcBounds, 270, filled ? 360 : sweepAngle, false, progressPaint);
    }

    private Bitmap toCircle(Bitmap bitmap) {
        // Before the first measure the arc bounds are empty and no image is produced, so
        // setCircleBitmap then leaves the bitmap null.
        if (arcBounds.isEmpty())
            return null;
        Rect srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // Scales the shorter side to the arc diameter: a 200x100 bitmap with a 50-pixel arc gives
        // scale 2 and a 100x50 output, rounded to the nearest pixel.
        float scale = Math.min(bitmap.getWidth(), bitmap.getHeight()) / arcBounds.width();
        Rect desiredRect = new Rect(0, 0, (int) (bitmap.getWidth() / scale + 0.5f), (int)(bitmap.getHeight() / scale + 0.5f));
        Bitmap output = Bitmap.createBitmap(desiredRect.width(), desiredRect.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        paint.setAntiAlias(true);

        // Clears to transparent and draws an opaque disc of the arc's radius at the output centre;
        // SRC_IN then keeps the bitmap's pixels only where that disc was drawn.
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawCircle(desiredRect.centerX(), desiredRect.centerY(), arcBounds.width() / 2, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, srcRect, desiredRect, paint);
        return output;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        final int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);

        final int min = Math.min(width, height);
        setMeasuredDimension(min, height);

        final float halfSize = (float) min * 0.5f;
        // For example, 200x300 with stroke 10 gives min 200, half 100, inset 20, radius 80, and
        // arc bounds from -80 to 80.
        radius = halfSize - inset;
        arcBounds.set(-radius, -radius, radius, radius);

        int swidth = getMeasuredWidth() - min;
        int sheight = height - min;

        applyGravity(swidth, sheight);

        // Centre of the ring is the gravity offset plus half the square; in the 200x300 example
        // with centred gravity, sheight is 100, the vertical offset 50 and offsetY 150.
        offsetX = horizontalOffset + halfSize;
        offsetY = verticalOffset + halfSize;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            setProgress(bundle.getFloat("progress"));
            int progressColor = bundle.getInt("progress_color");
            if (progressColor != this.progressColor) {
                this.progressColor = progressColor;
                updateProgressPaint();
            }
            int backgroundColor = bundle.getInt("progress_background_color");
            if (backgroundColor != this.backgroundColor) {
                this.backgroundColor = backgroundColor;
                updateBackgroundPaint();
            }
            // The superclass state was nested under its own key by onSaveInstanceState and must be
            // unwrapped before it is handed on.
            super.onRestoreInstanceState(bundle.getParcelable("saved_state"));
            return;
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("saved_state", super.onSaveInstanceState());
        bundle.putFloat("progress", progress);
        bundle.putInt("progress_color", progressColor);
        bundle.putInt("progress_background_color", backgroundColor);
        return bundle;
    }

    private void applyGravity(int swidth, int sheight) {
        int gravity = this.gravity;
        // From Jelly Bean MR1 on, START and END are resolved against the layout direction before
        // masking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            int layoutDirection = getLayoutDirection();
            gravity = Gravity.getAbsoluteGravity(this.gravity, layoutDirection);
        }
        // LEFT and RIGHT push the extra space to one side; any other horizontal value, including
        // CENTER, splits it evenly.
        switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.LEFT:
                horizontalOffset = 0;
                break;
            case Gravity.RIGHT:
                horizontalOffset = swidth;
                break;
            default:
                horizontalOffset = swidth / 2;
        }
        // With sheight 100, TOP gives 0, BOTTOM gives 100 and anything else gives 50.
        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.TOP:
                verticalOffset = 0;
                break;
            case Gravity.BOTTOM:
                verticalOffset = sheight;
                break;
            default:
                verticalOffset = sheight / 2;
        }

    }

    private float getSweepAngle() {
        return progress * 360;
    }

    private void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    /**
     * Both update methods read the current strokeWidth, so they must run after it is set; each
     * creates a new Paint and invalidates the view.
     */
    private void updateBackgroundPaint() {
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);
        backgroundPaint.setAntiAlias(true);
        invalidate();
    }

    private void updateProgressPaint() {
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setAntiAlias(true);
        invalidate();
    }

    /**
     * Posts a progress update to be applied on the UI thread. The progress
     * is the fraction of the full circle that is drawn.
     * @param progress the new progress
     */
    public void setProgress(final float progress) {
        // Queues a ProgressUpdater on the view's message queue instead of changing state here, so
        // the update runs later on the UI thread.
        post(new ProgressUpdater(this, progress));
    }

    /**
     * Sets the color of the background arc. This is the part of arc which
     * is not covered by the progress itself.
     * @param color new color
     */
    public void setProgressBackgroundColor(int color) {
        backgroundColor = color;
        updateBackgroundPaint();
    }

    /**
     * Sets the color of the progress arc. This is the part which
     * represents the actual progress.
     * @param color new color
     */
    public void setProgressColor(int color) {
        progressColor = color;
        updateProgressPaint();
    }

    public void setCircleBitmap(Bitmap src) {
        // Masked at the current arc size; onMeasure does not mask the stored image again.
        bitmap = toCircle(src);
        invalidate();
    }
}
