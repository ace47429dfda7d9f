/*
 * The two drawer states that CardDrawerPresenter.setVisibility switches on.
 */
package ru.yandex.yandexcity.presenters;

public enum DrawerVisibility {
    GONE, VISIBLE,
}
