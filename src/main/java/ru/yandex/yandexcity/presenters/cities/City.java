/*
 * Plain data record for one city: identifiers, display names, a prepositional phrase, map bounds,
 * center and zoom level.
 */
package ru.yandex.yandexcity.presenters.cities;

import com.yandex.mapkit.geometry.BoundingBox;
import com.yandex.mapkit.geometry.Point;

public class City {

    public String cityId;
    public String prepositionalPhrase;
    public String localizedName;
    public String russianName;
    public BoundingBox bounds;
    public Point center;
    public int zoom;

}
