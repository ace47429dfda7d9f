/*
 * Card-side target for the route and phone actions of the buttons view.
 */
package ru.yandex.yandexcity.gui;

import com.yandex.mapkit.search.Phone;

import java.util.List;

public interface RouteSheet {
    List getRoutes();

    boolean hasRoutes();

    void onPhoneSelected(Phone phone);

    void showRoutes();
}
