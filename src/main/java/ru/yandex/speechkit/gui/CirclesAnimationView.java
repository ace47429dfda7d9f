/*
 * Draws a voice-level animation of stroked circles centred in the view. addCircle queues a circle
 * that starts at minRadius and has its own target radius scaled by the voice level. Each frame
 * grows every circle by a fixed step, fades it as it nears its target, and drops it when it
 * arrives. The two lists hold current and target radii index by index, so every add or remove must
 * touch both. playAnimation arms a flag that onDraw turns into the playing state; from then on
 * each frame schedules the next until stopAnimation clears both flags.
 */
package ru.yandex.speechkit.gui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

public class CirclesAnimationView extends ImageView {

    public static final int MAX_CIRCLES = 6;

    public static final int CIRCLES_PADDING = 10;

    /**
     * These divisors split the radius span into the gap the newest circle must grow before another
     * is queued. The larger divisor, 6, applies when the level is above the running average, so
     * louder input spawns circles more often.
     */
    public static final int SLOW_DELTA_DIVIDER = 5;

    public static final int FAST_DELTA_DIVIDER = 6;

    public static final int CIRCLE_STROKE_WIDTH_DP = 2;

    /**
     * Added to each radius per frame; with the 20 ms delay below, a circle grows roughly 200 px
     * per second.
     */
    private static final float ANIMATION_STEP = 4.0f;

    private static final long ANIMATION_DELAY = 20;

    private boolean isPlaying = false;

    /**
     * Set by playAnimation and consumed by the next onDraw, which switches to isPlaying.
     */
    private boolean startPlaying = false;

    private ArrayList maxRadiuses = new ArrayList();

    private ArrayList currentRadiuses = new ArrayList();

    private final Paint circlePaint = new Paint();

    private long centerX;

    private long centerY;

    private float maxRadius;

    /**
     * Radius at which new circles start; addCircle does nothing while it is 0.
     */
    float minRadius;

    private final int redStartColor;

    private final int greenStartColor;

    private final int blueStartColor;

    /**
     * Moves halfway toward each nonzero level and is reset by a zero level.
     */
    private float average = 0;

    public CirclesAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the RGB parts are kept, because alpha is recomputed for each circle in
        // drawCurrentState.
        int startColor = getResources().getColor(ResourceRegistery.getInstance().__("color", "bro_common_omnibox_speech_circles"));
        this.redStartColor = Color.red(startColor);
        this.greenStartColor = Color.green(startColor);
        this.blueStartColor = Color.blue(startColor);
        circlePaint.setStrokeWidth(convertToPixels(this.getContext(), CIRCLE_STROKE_WIDTH_DP));
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Integer division rounds odd sizes down: 201 × 120 gives a centre of (100, 60) and
        // maxRadius 60, the largest circle that fits the shorter side.
        centerX = getMeasuredWidth() / 2;
        centerY = getMeasuredHeight() / 2;
        maxRadius = (centerX < centerY) ? centerX : centerY;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The first frame after playAnimation only flips the state and requests another frame,
        // drawing nothing.
        if (startPlaying) {
            startPlaying = false;
            isPlaying = true;
            postInvalidate();
        } else if (isPlaying) {
            // A circle that reaches its target is removed from both lists, and i is decremented so
            // the element that shifted into slot i is not skipped. A circle whose target equals
            // minRadius is removed on its first step and never drawn.
            for (int i = 0; i < currentRadiuses.size(); i++) {
                float currentRadius = ((Float)currentRadiuses.get(i)).floatValue() + ANIMATION_STEP;
                if (currentRadius >= ((Float)maxRadiuses.get(i)).floatValue()) {
                    currentRadiuses.remove(i);
                    maxRadiuses.remove(i);
                    i--;
                } else {
                    currentRadiuses.set(i, currentRadius);
                }
            }
            // Drawing also schedules the next frame, so frames keep coming only while isPlaying is
            // true.
            drawCurrentState(canvas);
        }
    }

    private void drawCurrentState(Canvas canvas) {
        final int len = currentRadiuses.size();
        for (int i = 0; i < len; i++) {
            Float currentRadius = (Float)currentRadiuses.get(i);
            // This local hides the field, so alpha is measured against the circle's own target.
            // With minRadius 20, target 60 and current 40, alpha is 20/40 = 0.5, giving 127.
            Float maxRadius = (Float)maxRadiuses.get(i);
            float currentD = maxRadius.floatValue() - currentRadius.floatValue();
            float maxD = maxRadius.floatValue() - minRadius;
            float alpha = currentD/maxD;
            int intAlpha = (int)(255*alpha);
            int color = Color.argb(intAlpha, redStartColor, greenStartColor, blueStartColor);
            circlePaint.setColor(color);
            canvas.drawCircle(centerX, centerY, currentRadius.floatValue(), circlePaint);
        }
        // Once stopAnimation clears isPlaying, onDraw no longer reaches this call and the frame
        // chain ends.
        postInvalidateDelayed(ANIMATION_DELAY);
    }

    public void playAnimation() {
        startPlaying = true;
        this.postInvalidate();
    }

    public void stopAnimation() {
        startPlaying = false;
        isPlaying = false;
    }

    /**
     * Example with minRadius 20 and maxRadius 60: level 0.3 with average 0 gives average 0.15 and
     * a boosted level 0.8. That yields target 52 and a gap of 40/6 ≈ 6.7, since 0.8 exceeds the
     * average.
     */
    public void addCircle(float voiceLevel) {
        if (minRadius == 0) return;
        if (voiceLevel == 0) {
            average = 0;
        } else {
            this.average = (average + voiceLevel) / 2;
            // The boost and the cap at 1 put the target of any nonzero level at least halfway
            // between minRadius and maxRadius.
            voiceLevel = 0.5f + voiceLevel;
            if (voiceLevel > 1.0f) {
                voiceLevel = 1.0f;
            }
        }

        float normalizedRadius = minRadius + (maxRadius - minRadius)*voiceLevel;

        if (normalizedRadius > maxRadius) {
            normalizedRadius = maxRadius;
        }

        float diff = voiceLevel > average ? (maxRadius - minRadius)/(FAST_DELTA_DIVIDER) : (maxRadius - minRadius)/(SLOW_DELTA_DIVIDER);

        float lastRadius = currentRadiuses.isEmpty() ? minRadius : ((Float)currentRadiuses.get(currentRadiuses.size() - 1)).floatValue();
        float delta = lastRadius - minRadius;

        // A circle is queued only when none exist or the newest has grown at least diff past
        // minRadius, which spaces the rings apart.
        if (currentRadiuses.isEmpty() ||
            !(delta < diff)) {
            currentRadiuses.add(Float.valueOf(minRadius));
            maxRadiuses.add(Float.valueOf(normalizedRadius));
            // Index 0 is the oldest circle, so at most MAX_CIRCLES remain.
            if (currentRadiuses.size() > MAX_CIRCLES) {
                currentRadiuses.remove(0);
                maxRadiuses.remove(0);
            }
        }
    }

    /**
     * For example, 2 dp at display density 3.0 gives 6 px.
     */
    private float convertToPixels(Context context, int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public void setImage(final View view) {
        // The snapshot runs later on the view's queue and reads the measured size then;
        // Bitmap.createBitmap throws if either size is 0.
        view.post(new Runnable() {
            @Override
            public void run() {
                Bitmap b = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(b);
                view.draw(c);
                CirclesAnimationView.this.setImageBitmap(b);
            }
        });
    }

}
