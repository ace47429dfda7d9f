/*
 * A vertical ScrollView that works as a sliding card with three scroll positions: closed at
 * closeScrollY, mini at miniScrollY and open at openScrollY. Each scroll change clamps the
 * position, shrinks the SearchInfo side padding as the card opens and switches the card state past
 * halfway thresholds. It also reports progress to the registered CardListener objects. When a drag
 * ends without a fling, or a fling nearly stops, settleRunnable is posted. settle() snaps a
 * position left between mini and open back to the current state and then fires onAnimationEnd.
 * Touches that land on the content_padding view are refused on ACTION_DOWN so that the views
 * behind the card receive them.
 */
package ru.yandex.yandexcity.gui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;

import ru.yandex.yandexcity.R;

public class ScrollViewInner extends ScrollView {

    CardState cardState = CardState.MINI_CARD;
    boolean ready = false;
    /**
     * Set by fling() and cleared on each ACTION_DOWN; it decides whether settling is scheduled on
     * finger lift or on a near-stop of the fling.
     */
    private boolean flinging = false;
    private boolean scrollLocked = false;
    /**
     * True from the first scroll change that fires onClose until settle() fires onAnimationEnd, so
     * each gesture sends onClose once.
     */
    private boolean listenersNotified = false;
    private boolean allowScrollAboveMini = false;
    private boolean clampOpen = true;
    /**
     * Private and never reassigned, so the closed state always scrolls to the top (0).
     */
    private int closeScrollY = 0;
    int miniScrollY = 0;
    int openScrollY = 0;
    private int miniPadding = 0;
    private ArrayList listeners = new ArrayList();


    public ScrollViewInner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    SearchInfo searchInfo;
    View contentView;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Screen height minus the top bar offset, used as the minimum content height so the mini
        // card can scroll that far even with little content.
        int minimalMiniHeight = metrics.heightPixels -
                getContext().getResources().getDimensionPixelSize(R.dimen.top_bar_align_y);

        contentView = findViewById(R.id.mini_content);
        searchInfo = (SearchInfo) findViewById(R.id.search_info);

        View contentPadding = findViewById(R.id.content_padding);
        if (contentPadding != null) {
            // The padding view gets the full screen size, which puts a screen-high transparent
            // area above the card that the touch handling below treats as "outside".
            contentPadding.setLayoutParams(new LinearLayout.LayoutParams(metrics.widthPixels, metrics.heightPixels));
        }

        // Needs both mini_content and search_info in the layout; applyContentPadding also reads
        // children of search_info.
        contentView.setMinimumHeight(minimalMiniHeight);

        getViewTreeObserver().addOnGlobalLayoutListener(
                new ScrollLayoutListener(this, minimalMiniHeight));
        miniPadding = (int) getResources().getDimension(R.dimen.search_miniinfo_padding);
        applyContentPadding(miniPadding);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        boolean val = super.onTouchEvent(ev);
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
                if (!flinging) {
                    // Finger lifted without a fling: settle now. Fling endings are handled in
                    // onScrollChanged instead.
                    post(settleRunnable);
                }
                break;
        }
        return val;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (getParent() != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A new gesture starts, so any earlier fling no longer counts.
                    flinging = false;

                    View contentPadding = findViewById(R.id.content_padding);
                    Rect frame = new Rect();
                    // Raw screen coordinates are compared with the padding view's on-screen
                    // rectangle, so the test works whatever the current scroll offset is.
                    if (contentPadding.getGlobalVisibleRect(frame) &&
                            frame.contains(((int)event.getRawX()), ((int)event.getRawY()))) {
                        requestDisallowInterceptTouchEvent(true);
                        ((View) getParent()).setEnabled(false);
                        // Returning false on ACTION_DOWN means this view does not take the
                        // gesture, so later events of it go to other views.
                        return  false;
                    } else {
                        requestDisallowInterceptTouchEvent(false);
                        // In mini state the parent may handle the gesture; in other states the
                        // grandparent is disabled.
                        if (getCardState() == CardState.MINI_CARD) {
                            ((View) getParent()).setEnabled(true);
                        } else {
                            ((View) getParent().getParent()).setEnabled(false);
                        }
                    }

                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void fling(int velocityY) {
        flinging = true;
        super.fling(velocityY);
    }

    @Override
    protected void onScrollChanged(final int l, final int t, final int oldl, final int oldt) {
        final boolean scrollingDown = (t - oldt) > 0;
        //=== Notify listeners that scrolling started
        if (!listenersNotified && listeners.size() > 0) {
            listenersNotified = true;
            for (CardListener listener : (ArrayList<CardListener>) listeners) {
                listener.onClose();
            }
        }

        //=== Clamp open state
        int y = t;
        // With clampOpen turned off, the card cannot be scrolled back below the open position once
        // it is there.
        if (!clampOpen && y < openScrollY) {
            y = openScrollY;
            scrollTo(0, openScrollY);
        }

        //=== Clamp top scroll (if needed)
        if (!allowScrollAboveMini && y < miniScrollY) {
            y = miniScrollY;
            scrollTo(0, miniScrollY);
        }

        //=== Collect slide offset and animate expanded view
        final float offset = (float) (y - miniScrollY) / (openScrollY - miniScrollY);
        if (miniScrollY <= y) {
            // Continuing the example with miniPadding 20: 20 - (int)(20 * 0.5) = 10, so the
            // padding reaches 0 when fully open.
            int newPadding = miniPadding - (int)(miniPadding * offset);
            if (newPadding != searchInfo.getPaddingLeft()) {
                applyContentPadding(newPadding);
            }
        }

        //=== Update card states
        if (scrollingDown) {
            // Scrolling down past the midpoint between mini and open (e.g. 700) opens the card.
            if (cardState != CardState.OPEN_CARD && y > (openScrollY + miniScrollY) / 2) {
                updateCardState(CardState.OPEN_CARD);
            }
        } else {
            // Scrolling up below half of miniScrollY (e.g. 200) closes the card; between 200 and
            // 700 it returns to mini.
            if (cardState != CardState.CLOSE_CARD && y < miniScrollY / 2) {
                updateCardState(CardState.CLOSE_CARD);
            } else if (cardState != CardState.MINI_CARD &&
                    y < (openScrollY + miniScrollY) / 2 &&
                    y > miniScrollY / 2) {
                updateCardState(CardState.MINI_CARD);
            }
        }

        //=== Notify slide listeners
        if (listeners.size() > 0) {
            for (CardListener listener : (ArrayList<CardListener>) listeners) {
                listener.onSlide(y, offset);
            }
        }

        //=== Settle on current state
        if (flinging && Math.abs(y - oldt) < 2) {
            postDelayed(settleRunnable, 10);
        }

        // The clamped y is passed on, not the raw t.
        super.onScrollChanged(l, y, oldl, oldt);
    }

    /**
     * Listeners hear onStateChange only on a real change, because setting the same state returns
     * early.
     */
    private void updateCardState(CardState state) {
        if (cardState == state) {
            return;
        }

        cardState = state;
        if (listeners.size() > 0) {
            for (CardListener listener : (ArrayList<CardListener>) listeners) {
                listener.onStateChange(state);
            }
        }
    }

    public void setCardState(CardState state, boolean animate) {
        updateCardState(state);

        // Sentinel meaning no target was found, in which case no scroll is made.
        int targetScrollY = Integer.MIN_VALUE;
        switch (cardState) {
            case CLOSE_CARD:
                targetScrollY = closeScrollY;
                break;
            case MINI_CARD:
                targetScrollY = miniScrollY;
                break;
            case OPEN_CARD:
                targetScrollY = openScrollY;
                break;
        }

        if (targetScrollY != Integer.MIN_VALUE) {
            if (!animate) {
                scrollTo(0, targetScrollY);
            } else {
                smoothScrollTo(0, targetScrollY);
            }
        }
    }

    public CardState getCardState() {
        return cardState;
    }

    public void setClampOpen(boolean clamp) {
        clampOpen = clamp;
    }

    public void setAllowScrollAboveMini(boolean allow) {
        allowScrollAboveMini = allow;
    }

    public void addListener(CardListener listener) {
        listeners.add(listener);
    }

    public void removeListener(CardListener listener) {
        listeners.remove(listener);
    }

    private void applyContentPadding(int newPadding) {
        // The photo and hours rows get their padding grown by as much as the SearchInfo padding
        // shrinks, so their content keeps its place. Going from 20 to 10 gives delta 10.
        final int delta = searchInfo.getPaddingLeft() - newPadding;
        View photo = searchInfo.findViewById(R.id.photo_layout);
        photo.setPadding(photo.getPaddingLeft() + delta, photo.getPaddingTop(),
                photo.getPaddingRight() + delta, photo.getPaddingBottom());
        View description = searchInfo.findViewById(R.id.info_times_row);
        description.setPadding(description.getPaddingLeft() + delta, description.getPaddingTop(),
                description.getPaddingRight() + delta, description.getPaddingBottom());
        searchInfo.setPadding(newPadding, 0, newPadding, 0);
    }

    private Runnable settleRunnable = new ScrollRunnable(this);

    final void settle() {
        // Positions strictly between mini and open are snapped back to the current state with a
        // smooth scroll; positions at or beyond the ends are left alone.
        if (getScrollY() > miniScrollY && getScrollY() < openScrollY) {
            setCardState(getCardState(), true);
        }

        if (listenersNotified && listeners.size() > 0) {
            listenersNotified = false;
            for (CardListener listener : (ArrayList<CardListener>) listeners) {
                listener.onAnimationEnd();
            }
        }
    }
}
