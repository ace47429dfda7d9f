/*
 * Draws one-colour stripes that grow wider toward the right and slide as time passes. run advances
 * offset by the elapsed milliseconds, wrapping at 500, then invalidates and reschedules itself 16
 * ms later. setVisible(true) resets the clock and starts this loop, and setVisible(false)
 * unschedules it. onBoundsChange sets the stripe width, and draw does nothing until that width is
 * positive.
 */
package ru.yandex.yandexcity.gui;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

public class StripeDrawable extends Drawable implements Runnable {

    private int offset = 0;
    private int stripeWidth = 0;
    private long lastTime = 0;

    private final Paint paint = new Paint();

    public StripeDrawable(int color) {
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void draw(Canvas canvas) {
        if (stripeWidth <= 0) {
            return;
        }
        // The first stripe's width scales with offset. With stripeWidth 100 and offset 250, x =
        // 100*250/500 = 50, so over 500 ms it grows from 0 toward 100.
        int x = stripeWidth * offset / 500;
        final Rect bounds = getBounds();
        final Rect stripe =
                new Rect(bounds.left, bounds.top, bounds.left + x, bounds.bottom);
        // At least one stripe is drawn, and the loop stops once the next stripe would start at or
        // past the right edge.
        do {
            stripe.right -= 10;
            canvas.drawRect(stripe, paint);
            // each next stripe is wider by stripeWidth
            x += stripeWidth;
            // Trimming 10 px from each right edge and starting the next stripe 10 px later leaves
            // a 10 px gap between stripes.
            stripe.left = stripe.right + 10;
            stripe.right = stripe.left + x;
        } while (stripe.left < bounds.right);
    }

    @Override
    public int getOpacity() {
        return 0;
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        if (visible) {
            lastTime = SystemClock.uptimeMillis();
            run();
        } else {
            unscheduleSelf(this);
        }
        return super.setVisible(visible, restart);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Four base stripe widths span the bounds, for example 400 px gives 100.
        stripeWidth = bounds.width() / 4;
    }

    @Override
    public void run() {
        final long uptime = SystemClock.uptimeMillis();
        // The elapsed long is narrowed into the int offset. The modulo keeps offset in 0..499, so
        // the first stripe's x stays below stripeWidth.
        offset +=  uptime - lastTime;
        offset %= 500;
        lastTime = uptime;
        invalidateSelf();
        scheduleSelf(this, uptime + 16);
    }

}
