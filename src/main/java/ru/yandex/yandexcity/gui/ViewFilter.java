/*
 * Predicate over views; true means the view is accepted.
 */
package ru.yandex.yandexcity.gui;

import android.view.View;

public interface ViewFilter {
    boolean accept(View view);
}
