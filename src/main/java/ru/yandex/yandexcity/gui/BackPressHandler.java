package ru.yandex.yandexcity.gui;

/**
 * Lets a component consume a back press; true means it was handled.
 */
public interface BackPressHandler {
    boolean handleBack();
}
