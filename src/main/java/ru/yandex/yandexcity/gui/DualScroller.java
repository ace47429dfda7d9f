package ru.yandex.yandexcity.gui;

import android.content.Context;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

/**
 * Drives a two-axis scroll through one AxisScroller per axis. startFling and startScroll set the
 * phase and start the axes; the caller then calls computeScrollOffset on each frame until it
 * returns false, which happens only once both axes report finished. In phase 0 both axes follow
 * one interpolated curve timed by the horizontal axis, and in phase 1 each axis advances on its
 * own.
 */
public class DualScroller {

    /**
     * 0 for the shared interpolated scroll and 1 for independent per-axis motion; both start
     * methods set 1.
     */
    private int phase;
    private Interpolator interpolator;
    private final boolean adjustStart;
    private final AxisScroller horizontal;
    private final AxisScroller vertical;

    public DualScroller(Context context, Interpolator interpolator) {
        this(context, interpolator, true);
    }

    public DualScroller(Context context, Interpolator interpolator, boolean adjustStart) {
        super();
        this.interpolator = interpolator;
        this.adjustStart = adjustStart;
        horizontal = new AxisScroller(context);
        vertical = new AxisScroller(context);
    }

    public final boolean isFinished() {
        return horizontal.finished && vertical.finished;
    }

    public final int getFinalY() {
        return vertical.finalPosition;
    }

    public boolean computeScrollOffset() {
        if (isFinished()) return false;

        switch (phase) {
            case 0:
                long timePassed = AnimationUtils.currentAnimationTimeMillis() - horizontal.startTime;

                if (timePassed < horizontal.duration) {
                    // Fraction of the horizontal duration that has elapsed, shaped by the
                    // interpolator and applied to both axes.
                    float sc = interpolator.getInterpolation(timePassed * 1.0f / horizontal.duration);
                    horizontal.updateScroll(sc);
                    vertical.updateScroll(sc);
                } else {
                    forceFinished();
                }
                break;

            case 1:
                // An axis is finished only when its update reports no further motion and
                // continueWhenFinished also returns false.
                if (!horizontal.finished && !horizontal.update() && !horizontal.continueWhenFinished()) {
                    horizontal.finish();
                }

                if (!vertical.finished && !vertical.update() && !vertical.continueWhenFinished()) {
                    vertical.finish();
                }

                break;
        }

        return true;
    }

    public void startFling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY) {
        if (adjustStart && !isFinished()) {
            float ax = horizontal.currentVelocity;
            float ay = vertical.currentVelocity;

            // While still moving, a new fling in the same direction on both axes adds the current
            // velocity, so 500 plus a new 800 gives 1300; a sign mismatch on either axis keeps the
            // new velocities as given.
            if (Math.signum(velocityX) == Math.signum(ax) && Math.signum(velocityY) == Math.signum(ay)) {
                velocityX += ax;
                velocityY += ay;
            }
        }

        phase = 1;
        horizontal.fling(startX, velocityX, minX, maxX, overX);
        vertical.fling(startY, velocityY, minY, maxY, overY);
    }

    public void startScroll(int startY, int dy, int duration, int minY, int maxY) {
        phase = 1;
        // Only the vertical axis is started; the horizontal axis is left as it is.
        vertical.startScroll(startY, dy, duration, minY, maxY);
    }

    public void forceFinished() {
        horizontal.finish();
        vertical.finish();
    }

    public void setFinished(boolean finished) {
        horizontal.finished = vertical.finished = finished;
    }

    public void setFinalY(int finalY) {
        vertical.finalPosition = finalY;
    }
}
