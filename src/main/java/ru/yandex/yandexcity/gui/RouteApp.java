/*
 * Apps a route can be handed to, carried as the tag of the entries in the app popup.
 */
package ru.yandex.yandexcity.gui;

public enum RouteApp {
    Navi, Maps, Taxi
}
