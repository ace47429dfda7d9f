/*
 * Base layout listener for LegacyPositionHelper that registers itself on the view's tree observer
 * when constructed. It holds the offset last applied to that view until detach unregisters it.
 */
package ru.yandex.yandexcity.gui;

import android.view.View;
import android.view.ViewTreeObserver;

abstract class PositionListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final LegacyPositionHelper helper;

    protected View view;

    protected int offset;

    public PositionListener(LegacyPositionHelper helper, View view) {
        this.helper = helper;
        this.view = view;
        view.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
    }

    public void detach() {
        view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    public void setOffset(int value) {
        this.offset = value;
    }

}
