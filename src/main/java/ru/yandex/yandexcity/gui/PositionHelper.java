/*
 * Moves a view vertically by a pixel amount; reset releases any per-view state the helper keeps.
 */
package ru.yandex.yandexcity.gui;

import android.view.View;

public interface PositionHelper {

    void setTranslation(View view, float ty);

    void reset();
}
