package ru.yandex.yandexcity.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Drawer at the bottom of the search map that holds the what-is-here card or its progress sticker.
 */
public class CardSlidingDrawer extends FrameLayout {

    /** moveTo positions: out of sight, and resting on the bottom edge with its content shown. */
    public static final int HIDDEN = -10000;
    public static final int PEEK = -10002;

    public CardSlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Moves to HIDDEN, PEEK or a top offset in pixels from the resting place. */
    public void moveTo(int position) {
        setVisibility(position == HIDDEN ? GONE : VISIBLE);
        setTranslationY(position == HIDDEN || position == PEEK ? 0 : position);
    }
}
