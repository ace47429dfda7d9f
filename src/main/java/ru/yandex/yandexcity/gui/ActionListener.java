/*
 * Callback interface with one method, onAction, which takes no arguments.
 */
package ru.yandex.yandexcity.gui;

public interface ActionListener {
    public abstract void onAction();
}
