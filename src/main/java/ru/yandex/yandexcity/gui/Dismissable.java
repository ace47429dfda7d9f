package ru.yandex.yandexcity.gui;

/**
 * Something that can be closed and can say whether closing is allowed right now.
 */
public interface Dismissable {
    boolean canDismiss();

    void dismiss();
}
