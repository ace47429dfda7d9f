/*
 * PositionHelper that moves a view vertically with setTranslationY; its reset has nothing to undo.
 */
package ru.yandex.yandexcity.gui;

import android.view.View;

public class HoneycombPositionHelper implements PositionHelper {

    @Override
    public void setTranslation(View view, float ty) {
        view.setTranslationY(ty);
    }

    @Override
    public void reset() {
    }
}
