/*
 * Screen modes; LOCATION's ordinal also serves as the location placemark's z-index.
 */
package ru.yandex.yandexcity.presenters.placemarks;

public enum MapMode {
	NONE, MAP_SINGLE, FIND, ONLI_CARD, BOOKMARK, SEARCH, LOCATION
}
