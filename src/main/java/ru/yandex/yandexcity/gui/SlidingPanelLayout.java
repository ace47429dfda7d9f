/*
 * Lays out its first child as a panel pushed along one edge by slideOffset × slideRange, and moves
 * it with a ViewDragHelper. onMeasure adopts child 0 as slidingView. onLayout places it, and
 * resets slideOffset from panelState only when needsLayout was set by attach, detach or a height
 * change. Touch handling runs only while panelState is EXPANDED: anchor taps call openPane and
 * drags go to the helper. openPane, closePane and slidePane animate through smoothSlideTo, which
 * computeScroll advances each frame. onPanelDragged and onPanelDraggedHoriz turn positions back
 * into slideOffset and notify the listener.
 */
package ru.yandex.yandexcity.gui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

import ru.yandex.yandexcity.R;

public class SlidingPanelLayout extends ViewGroup {

    static final String TAG = SlidingPanelLayout.class.getSimpleName();

    /**
     * Panel position as a fraction of slideRange along the edge's axis. When onLayout resets it, 0
     * is the expanded spot and slideDirection (±1) the collapsed one. The drag callbacks recompute
     * it from the panel's pixel position.
     */
    float slideOffset;

    /**
     * Travel distance in pixels: the panel's measured height for TOP and BOTTON, its width for
     * LEFT and RIGHT. It stays 0 until the first layout with a slideable child, and onPanelDragged
     * divides by it.
     */
    int slideRange;

    /**
     * Child 0 as adopted by onMeasure; it is null before the first measure with a child, which
     * isPaneShown and draw treat as no panel.
     */
    View slidingView;

    @SuppressWarnings("UnusedDeclaration")
    private Drawable shadowDrawable;

    private PanelSlideListener panelListener;

    /**
     * Built with sensitivity 0.1 and a PanelDragCallback tied to this layout. It moves slidingView
     * both for drags and for smoothSlideTo, and computeScroll drives its settling.
     */
    final ViewDragHelper dragHelper;

    private boolean touchActive;

    // состояние движения пальца
    boolean dragging;

    /**
     * Minimum fling speed in dp per second. The constructor scales it by display density because
     * ViewDragHelper takes pixels per second.
     */
    private int minVelocity = 800;

    /**
     * Height in pixels of the strip above the panel that draw() fills with shadowDrawable; -1
     * means unset and becomes 4dp in the constructor, e.g. density 1.5 gives (int)(6.0 + 0.5) = 6.
     */
    private int shadowHeight = -1;

    /**
     * ARGB dim color; drawChild keeps the RGB part and scales only the alpha byte by 1 −
     * |slideOffset|.
     */
    private int shadowColor = 0x99000000;

    /**
     * -1 means unset; the constructor substitutes 68dp rounded to the nearest pixel, e.g. density
     * 2 gives (int) 136.5 = 136.
     */
    private int collapsedSize = -1;

    private final Paint shadowPaint = new Paint();

    /**
     * System touch slop scaled for this display; the touchActive branch of onInterceptTouchEvent
     * uses it instead of the helper's slop.
     */
    private final int touchSlop;

    // перед началом движения пальца запоминаем initialX и initialY
    private float initialX;
    private float initialY;

    /**
     * Resolved from anchorViewId after inflation. Touches that fall inside it on screen count as
     * taps that open the panel, and a null anchor disables those taps.
     */
    private View anchorView;

    /**
     * -1 means no anchor, so onFinishInflate skips the lookup.
     */
    private int anchorViewId = -1;

    /**
     * Defaults to TOP, so with no attributes slideDirection is -1 and a collapsed panel sits its
     * full height above the padded top.
     */
    SlideEdge slideEdge = SlideEdge.TOP;

    /**
     * Read by onLayout on a reset and by isExpanded. Both touch handlers hand events straight to
     * the superclass unless it is EXPANDED.
     */
    PanelState panelState = PanelState.COLLAPSED;

    /**
     * Set true in the constructor and again when onMeasure adopts a child. While false, touches
     * pass through, smoothSlideTo returns false and computeScroll aborts settling.
     */
    private boolean canSlide;

    private boolean slidingEnabled;

    /**
     * Starts true and is set again by attach, detach and height changes. The next onLayout then
     * re-derives slideOffset from panelState and runs hideCoveredChild. While it is set,
     * shouldSettle and shouldSettleAt report success without animating.
     */
    private boolean needsLayout = true;

    /**
     * Reused by drawChild both as the clip of a dimmed child and as the dim rectangle painted
     * afterwards, so no Rect is allocated per draw.
     */
    private final Rect clipRect = new Rect();

    /**
     * +1 for RIGHT and BOTTON, -1 for TOP and LEFT, set on each onLayout reset; it is the
     * collapsed slideOffset and the target of openPane.
     */
    @SuppressWarnings("SuspiciousNameCombination")
    int slideDirection;

    public SlidingPanelLayout(Context context) {
        this(context, null);
    }

    public SlidingPanelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads attributes by styleable index first, so the -1 sentinels are replaced by density-based
     * defaults only when an attribute is absent.
     */
    public SlidingPanelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (attrs != null) {
            final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SlidingPanelLayout);
            if (ta != null) {
                collapsedSize = ta.getDimensionPixelSize(0, -1);
                shadowHeight = ta.getDimensionPixelSize(1, -1);
                minVelocity = ta.getInt(3, 800);
                shadowColor = ta.getColor(2, 0x99000000);
                anchorViewId = ta.getResourceId(4, -1);
                // An edge attribute outside 0..3 makes the values() lookup throw
                // ArrayIndexOutOfBoundsException.
                slideEdge = SlideEdge.values()[ta.getInt(5, 0)];
            }
            ta.recycle();
        }

        final float density = context.getResources().getDisplayMetrics().density;
        if (collapsedSize == -1) {
            collapsedSize = (int) (68.0f * density + 0.5f);
        }

        if (shadowHeight == -1) {
            shadowHeight = (int) (4.0f * density + 0.5f);
        }
        // A ViewGroup flagged will-not-draw can skip draw() and only dispatch to its children, so
        // without this the shadow painted in draw() would not appear.
        setWillNotDraw(false);

        dragHelper = ViewDragHelper.create(this, 0.1f, new PanelDragCallback(this));
        dragHelper.setMinVelocity(minVelocity * density);
        canSlide = true;
        slidingEnabled = true;

        final ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        touchSlop = viewConfiguration.getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // findViewById searches only this layout and its descendants, so an anchor placed
        // elsewhere leaves anchorView null.
        if (anchorViewId != -1) {
            anchorView = this.findViewById(anchorViewId);
        }
    }

    public void setPanelListener(PanelSlideListener listener) {
        panelListener = listener;
    }

    /**
     * Reports the current slideOffset, so it must be updated before this is called.
     */
    void notifyPanelSlide(View panel) {
        if (panelListener != null) {
            panelListener.onPanelSlide(panel, slideOffset);
        }
    }

    void notifyPanelCollapsed(View panel) {
        if (panelListener != null) {
            panelListener.onPanelClosed(panel);
        }
        sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
    }

    void notifyPanelExpanded(View panel) {
        if (panelListener != null) {
            panelListener.onPanelOpened(panel);
        }
        sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
    }

    /**
     * Hides the first child when its padded bounds lie entirely within the opaque sliding view.
     */
    void hideCoveredChild() {
        if (getChildCount() == 0)
            return;

        int left, right, top, bottom;

        final int paddingLeft = getPaddingLeft();
        final int rightBound = getWidth() - getPaddingRight();
        final int paddingTop = getPaddingTop();
        final int bottomBound = getHeight() - getPaddingBottom();
        View child;

        // Only an opaque panel can hide what lies behind it. Otherwise the zero rectangle at the
        // origin covers the child only when its clamped bounds have no area.
        if (slidingView != null && isOpaque(slidingView)) {
            left = slidingView.getLeft();
            right = slidingView.getRight();
            top = slidingView.getTop();
            bottom = slidingView.getBottom();
        } else {
            left = right = top = bottom = 0;
        }
        child = getChildAt(0);

        // Parts of the child outside the padded area count as covered, so only the clamped
        // rectangle has to lie within the panel.
        final int clampedChildLeft = Math.max(paddingLeft, child.getLeft());
        final int clampedChildTop = Math.max(paddingTop, child.getTop());
        final int clampedChildRight = Math.min(rightBound, child.getRight());
        final int clampedChildBottom = Math.min(bottomBound, child.getBottom());

        final int vis;
        final boolean coveredOnlyByOneView = clampedChildLeft >= left && clampedChildTop >= top &&
                clampedChildRight <= right && clampedChildBottom <= bottom;
        if (coveredOnlyByOneView) {
            vis = INVISIBLE;
        } else {
            vis = VISIBLE;
        }
        child.setVisibility(vis);
    }

    /**
     * Called before each smoothSlideTo animation, so that children hidden by hideCoveredChild are
     * drawn while the panel moves; GONE children stay GONE.
     */
    void restoreChildVisibility() {
        final int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == INVISIBLE) {
                child.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * A view without a background counts as see-through, as does any drawable whose opacity is not
     * OPAQUE, e.g. TRANSLUCENT.
     */
    private static boolean isOpaque(View child) {
        final Drawable bg = child.getBackground();
        return bg != null && bg.getOpacity() == PixelFormat.OPAQUE;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reattachment makes the next layout put the panel back at the position of panelState.
        needsLayout = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        needsLayout = true;
    }

    /**
     * Both dimensions must be EXACTLY. Child 0 is measured against the padded area; any further
     * children are logged and are never measured or laid out.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Log.w(TAG, "onMeasure");
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (widthMode != MeasureSpec.EXACTLY) {
            throw new IllegalStateException("Width must have an exact value or MATCH_PARENT");
        } else if (heightMode != MeasureSpec.EXACTLY) {
            throw new IllegalStateException("Height must have an exact value or MATCH_PARENT");
        }

        // panelHeight is the padded height: the limit for a wrap_content child and the exact size
        // for match_parent.
        int layoutHeight = heightSize - getPaddingTop() - getPaddingBottom();
        int panelHeight = layoutHeight;

        final int collapsedSize = this.collapsedSize;

        final int childCount = getChildCount();

        if (childCount > 0) {

            if (childCount > 1) {
                Log.e(TAG, "onMeasure: More than one child views are not supported.");
            }

            View child = null;
            slidingView = null;
            canSlide = false;

            child = getChildAt(0);
            // The cast holds because checkLayoutParams and the generateLayoutParams overrides turn
            // every added child's params into WeightedLayoutParams.
            final WeightedLayoutParams lp = (WeightedLayoutParams) child.getLayoutParams();
            // Marking the panel slideable makes onLayout take slideRange from it and drawChild
            // skip the clip-and-dim path for it.
            lp.slideable = true;

            lp.dimmed = true;

            slidingView = child;
            canSlide = true;

            // Example: width 1080 with 16px padding on each side gives AT_MOST 1048 for
            // wrap_content, EXACTLY 1048 for match_parent, or EXACTLY lp.width for a fixed size.
            int childWidthSpec = lp.width == LayoutParams.WRAP_CONTENT ? 
                    MeasureSpec.makeMeasureSpec(widthSize - getPaddingLeft() - getPaddingRight(), MeasureSpec.AT_MOST) :
                    lp.width == LayoutParams.MATCH_PARENT ?
                            MeasureSpec.makeMeasureSpec(widthSize - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY) :
                            MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
            int childHeightSpec = lp.height == LayoutParams.WRAP_CONTENT ? 
                    MeasureSpec.makeMeasureSpec(panelHeight, MeasureSpec.AT_MOST) :
                            lp.height == LayoutParams.MATCH_PARENT ?
                                    MeasureSpec.makeMeasureSpec(panelHeight, MeasureSpec.EXACTLY) :
                    MeasureSpec.makeMeasureSpec(lp.height,
                            MeasureSpec.EXACTLY);

            child.measure(childWidthSpec, childHeightSpec);
        }
        setMeasuredDimension(widthSize, heightSize);
    }

    /**
     * Positions child 0 on every pass. slideOffset is recomputed only when needsLayout is set, so
     * a dragged or animated offset survives ordinary passes triggered by requestLayout.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Log.w(TAG, "onLayout");

        final int paddingLeft = getPaddingLeft();
        final int paddingTop = getPaddingTop();

        if (getChildCount() > 0) {
            if (needsLayout) {
                slideDirection = 1;
                if (slideEdge == SlideEdge.TOP || slideEdge == SlideEdge.LEFT) {
                    slideDirection = -1;
                }

                // EXPANDED puts the panel flush with the padding (offset 0) unless canSlide is
                // false. COLLAPSED and any other state push it its full size toward slideEdge,
                // e.g. -1 for TOP.
                switch (panelState) {
                    case EXPANDED:
                        this.slideOffset = canSlide ? 0 : slideDirection;
                        break;
                    case COLLAPSED:
                    default:
                        this.slideOffset = slideDirection;
                        break;
                }
            }

            View child = getChildAt(0);
            final WeightedLayoutParams lp = (WeightedLayoutParams) child.getLayoutParams();
            final int childHeight = child.getMeasuredHeight();
            final int childWidth = child.getMeasuredWidth();

            if (lp.slideable) {
                if (slideEdge == SlideEdge.TOP || slideEdge == SlideEdge.BOTTON) {
                    slideRange = childHeight;
                } else {
                    slideRange = childWidth;
                }
            }
            // The int cast applies after the multiply, so fractional offsets are kept. For
            // example, -1 × 500 + paddingTop 10 gives -490, and 0.6 gives 300 + paddingTop.
            // LEFT/RIGHT edges apply the indent horizontally instead.
            int childIndent = (int) (slideOffset * slideRange);
            if (slideEdge == SlideEdge.TOP || slideEdge == SlideEdge.BOTTON) {
                childIndent += paddingTop;
                child.layout(paddingLeft, childIndent, paddingLeft + child.getMeasuredWidth(), 
                        childIndent + childHeight);
            } else {
                childIndent += paddingLeft;
                child.layout(childIndent, paddingTop, childIndent + child.getMeasuredWidth(),
                        paddingTop + childHeight);
            }

            // hideCoveredChild runs only after a reset; animations through smoothSlideTo undo it
            // with restoreChildVisibility.
            if (needsLayout) {
                hideCoveredChild();
            }

            // Cleared only when a child exists, so a layout with no children keeps the reset
            // pending.
            needsLayout = false;
        }
    }

    /**
     * Only a height change triggers a reset; a width-only change keeps the current slideOffset.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (h != oldh) {
            needsLayout = true;
        }
    }

    /**
     * Claims the gesture only while expanded and slidable: on a down that hits the anchor, or when
     * dragHelper asks for it. A mostly horizontal move past slop cancels the helper and sets
     * dragging. The rest of that gesture then goes to the superclass until the next ACTION_DOWN.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean interceptTap = false;

        final int action = MotionEventCompat.getActionMasked(ev);

        if (!canSlide || !slidingEnabled || (dragging && action != MotionEvent.ACTION_DOWN) ||
                !isExpanded()) {
            dragHelper.cancel();
            return super.onInterceptTouchEvent(ev);
        }

        // Up and cancel are never intercepted, which leaves clicks to the children; the helper is
        // reset for the next gesture.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            dragHelper.cancel();
            return false;
        }

        final float x = ev.getX();
        final float y = ev.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // Each new gesture clears dragging and records the start point that later moves
                // are measured from.
                dragging = false;
                initialX = x;
                initialY = y;

                if (isTouchOnAnchor((int) x, (int) y) && !touchActive) {
                    interceptTap = true;
                }
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                final float adx = Math.abs(x - initialX);
                final float ady = Math.abs(y - initialY);
                final int slop = dragHelper.getTouchSlop();

                if (touchActive) {
                    if (adx > touchSlop && ady < touchSlop) {
                        return super.onInterceptTouchEvent(ev);
                    }

                    if (ady > touchSlop) {
                        interceptTap = isTouchOnAnchor((int) x,
                                (int) y);
                    }
                }

                // Example with helper slop 16: a move of 40 sideways and 20 down exceeds slop with
                // adx > ady, so the gesture is released to the children. A move of 10 sideways and
                // 30 down is left to dragHelper.
                if (ady > slop && adx > ady) {
                    dragHelper.cancel();
                    dragging = true;
                    return false;
                }
            }
        }

        // An anchor tap claims the gesture even when dragHelper does not, so that onTouchEvent
        // sees the up and can open the panel.
        return dragHelper.shouldInterceptTouchEvent(ev) || interceptTap;
    }

    /**
     * Feeds every event to dragHelper and returns true to keep the rest of the gesture. An up that
     * ends within slop of the down and lands on the anchor counts as a tap and calls openPane.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canSlide || !slidingEnabled || !isExpanded()) {
            return super.onTouchEvent(ev);
        }

        dragHelper.processTouchEvent(ev);

        final int action = ev.getAction();
        boolean wantTouchEvents = true;

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                final float x = ev.getX();
                final float y = ev.getY();
                initialX = x;
                initialY = y;
                break;
            }

            case MotionEvent.ACTION_UP: {
                final float x = ev.getX();
                final float y = ev.getY();
                final float dx = x - initialX;
                final float dy = y - initialY;
                final int slop = dragHelper.getTouchSlop();

                // Compares squared distances to avoid a square root: a move of 3 by 4 gives 25,
                // below 16² = 256 with a slop of 16.
                if (dx * dx + dy * dy < slop * slop &&
                        isTouchOnAnchor((int) x, (int) y)) {
                    openPane();
                }
                break;
            }
        }

        return wantTouchEvents;
    }

    /**
     * Adds this layout's screen position to the local point and tests the result against the
     * anchor's screen rectangle, left and top inclusive. Example: layout at (0,100) and touch
     * (50,20) give (50,120), which is inside an anchor at (40,110) sized 30×30.
     */
    private boolean isTouchOnAnchor(int x, int y) {
        boolean result = false;

        final View anchor = anchorView;

        if (anchorView != null) {
            final int[] screenLocation = new int[2];
            anchor.getLocationOnScreen(screenLocation);

            final int[] thisLocation = new int[2];
            getLocationOnScreen(thisLocation);

            final int screenX = thisLocation[0] + x;
            final int screenY = thisLocation[1] + y;

            result = screenX >= screenLocation[0] && screenX < screenLocation[0] + anchor.getWidth() &&
                    screenY >= screenLocation[1] && screenY < screenLocation[1] + anchor.getHeight();
        }

        return result;
    }

    /**
     * While needsLayout is set, reports success without animating, since the next onLayout
     * repositions the panel from panelState. Otherwise yvel is handed to smoothSlideTo as the
     * target offset and xvel as the velocity.
     */
    private boolean shouldSettle(View releasedView, int xvel, float yvel) {
        if (needsLayout || smoothSlideTo(yvel, xvel)) {
            return true;
        }
        return false;
    }

    /**
     * Same as shouldSettle, but the target offset is slideDirection, the collapsed position.
     */
    private boolean shouldSettleAt(View releasedView, int xvel) {
        if (needsLayout || smoothSlideTo(slideDirection, xvel)) {
            return true;
        }
        return false;
    }

    /**
     * Top coordinate at which the panel's bottom meets the bottom padding, used as offset 0 by
     * smoothSlideTo and onPanelDragged. Example: height 1000, padding 0 and panel 400 give 600;
     * without a panel it is the padded bottom.
     */
    final int getBottomOffset() {
        return slidingView != null ? getMeasuredHeight() - getPaddingBottom() - slidingView.getMeasuredHeight() :
                getMeasuredHeight() - getPaddingBottom();
    }

    /**
     * Horizontal counterpart: the left coordinate at which the panel's right side meets the right
     * padding.
     */
    final int getRightOffset() {
        return slidingView != null ? getMeasuredWidth() - getPaddingRight() - slidingView.getMeasuredWidth() :
                getMeasuredWidth() - getPaddingRight();
    }

    /**
     * Animates to slideDirection (±1), the offset onLayout assigns to COLLAPSED, with zero
     * velocity.
     */
    public boolean openPane() {
        return shouldSettleAt(slidingView, 0);
    }

    /**
     * Animates to offset 0, the panel aligned with getBottomOffset or getRightOffset, showing the
     * panel first if it is hidden.
     */
    public boolean closePane() {
        return slidePane(0);
    }

    /**
     * Makes the panel visible before animating; the target is measured from getBottomOffset or
     * getRightOffset, not from the padded top.
     */
    public boolean slidePane(float slideOffset) {
        if (!isPaneShown()) {
            showPane();
        }
        return shouldSettle(slidingView, 0, slideOffset);
    }

    public boolean isExpanded() {
        return panelState == PanelState.EXPANDED;
    }

    public boolean isPaneShown() {
        return slidingView != null && slidingView.getVisibility() == VISIBLE;
    }

    public void showPane() {
        Log.w("TAG", "showPane1 = " + slidingView);
        if (slidingView != null) {
            Log.w("TAG", "showPane2 = " + slidingView.getVisibility());

            slidingView.setVisibility(VISIBLE);
            Log.w("TAG", "showPane3 = " + slidingView.getVisibility());

            // requestLayout re-runs onLayout without resetting slideOffset, because needsLayout is
            // left untouched.
            requestLayout();
        }
    }

    /**
     * Inverse of smoothSlideTo's vertical target: offset = (top − getBottomOffset()) / slideRange.
     * Example: bottom offset 600 and range 400 give -1 for top 200 and 0 for top 600.
     */
    void onPanelDragged(int topOffset) {
        slideOffset = (float) (topOffset - getBottomOffset()) / slideRange;
        notifyPanelSlide(slidingView);
    }

    /**
     * Horizontal version using getRightOffset; e.g. right offset 100, range 300 and left 400 give
     * 1.
     */
    void onPanelDraggedHoriz(int leftOffset) {
        slideOffset = (float) (leftOffset - getRightOffset()) / slideRange;
        notifyPanelSlide(slidingView);
    }

    /**
     * Children not marked slideable are clipped to one side of the panel, chosen by the sign of
     * slideOffset. They are then covered by a dim rectangle whose alpha falls from shadowColor's
     * at offset 0 to none at ±1. The panel itself draws unchanged.
     */
    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        final WeightedLayoutParams lp = (WeightedLayoutParams) child.getLayoutParams();
        final int saveCount = canvas.save(Canvas.CLIP_SAVE_FLAG);

        boolean clippedToBounds = false;
        if (canSlide && !lp.slideable && slidingView != null) {
            canvas.getClipBounds(clipRect);
            // Positive offsets keep the area above the panel. Zero or negative ones start the clip
            // at the panel's bottom, never below the existing clip bottom.
            if (slideOffset > 0) {
                clipRect.bottom = Math.min(clipRect.bottom, slidingView.getTop());
            } else {
                clipRect.top = Math.min(clipRect.bottom,
                        slidingView.getBottom());
            }
            canvas.clipRect(clipRect);
            Log.w("drawChild", "mSlideOffset" + slideOffset);
            // At |offset| ≥ 1 the panel is a full range away, so no dim is painted.
            clippedToBounds = Math.abs(slideOffset) < 1;
        }
        final boolean result = super.drawChild(canvas, child, drawingTime);

        canvas.restoreToCount(saveCount);

        if (clippedToBounds) {
            // Example: 0x99000000 has alpha 153; at offset 0.5 the alpha becomes (int) 76.5 = 76,
            // giving 0x4C000000.
            final int baseAlpha = (shadowColor & 0xff000000) >>> 24;
            final int imag = (int) (baseAlpha * (1 - Math.abs(slideOffset)));
            final int color = imag << 24 | (shadowColor & 0xffffff);
            shadowPaint.setColor(color);
            canvas.drawRect(clipRect, shadowPaint);
        }

        return result;
    }

    /**
     * Requires a measured child as slidingView. The target is baseline + slideRange × offset on
     * the edge's axis, with the other axis kept where the panel is; e.g. baseline 600, range 400
     * and offset -1 give y = 200. Returns true only if dragHelper starts moving, after unhiding
     * children and scheduling computeScroll.
     */
    boolean smoothSlideTo(float slideOffset, int velocity) {
        if (!canSlide) {
            // Nothing to do.
            return false;
        }
        int x = slidingView.getLeft();
        int y = slidingView.getTop();

        if (slideEdge == SlideEdge.TOP || slideEdge == SlideEdge.BOTTON) {
            y = (int) (getBottomOffset() + slideRange * slideOffset);
        } else {
            x = (int) (getRightOffset() + slideRange * slideOffset);
        }

        if (dragHelper.smoothSlideViewTo(slidingView, x, y)) {
            restoreChildVisibility();
            ViewCompat.postInvalidateOnAnimation(this);
            return true;
        }
        return false;
    }

    /**
     * Advances the settle animation one step per frame and reposts itself until dragHelper reports
     * the view has arrived; if sliding gets disabled midway, the animation is aborted.
     */
    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            if (!canSlide) {
                dragHelper.abort();
                return;
            }

            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * Runs after the children are drawn, so the shadow strip of shadowHeight pixels directly above
     * the panel's top lies over them; nothing is painted without shadowDrawable.
     */
    public void draw(Canvas c) {
        super.draw(c);

        int right, left, top, bottom;

        if (slidingView != null) {
            right = slidingView.getRight();

            top = slidingView.getTop() - shadowHeight;
            bottom = slidingView.getTop();
            left = slidingView.getLeft();

            if (shadowDrawable != null) {
                shadowDrawable.setBounds(left, top, right, bottom);
                shadowDrawable.draw(c);
            }
        }
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new WeightedLayoutParams();
    }

    /**
     * Margin-carrying params are copied with their margins so those are kept.
     */
    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new WeightedLayoutParams(
                (MarginLayoutParams)p) : new WeightedLayoutParams(p);
    }

    /**
     * Returning false for other types makes addView convert them via generateLayoutParams, which
     * keeps the casts in onMeasure, onLayout and drawChild valid.
     */
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof WeightedLayoutParams && super.checkLayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new WeightedLayoutParams(getContext(), attrs);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        return super.onSaveInstanceState();
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(null);
    }
}
