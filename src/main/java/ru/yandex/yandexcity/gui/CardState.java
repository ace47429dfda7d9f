package ru.yandex.yandexcity.gui;

/**
 * Изменения этого списка требуют проверки на совместимость во все местах кода
 * в которых он используется.
 */
public enum CardState {CLOSE_CARD, MINI_CARD, OPEN_CARD};
