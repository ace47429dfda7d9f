/*
 * A search session that can be sent again, either with new filters and sorting or with a different
 * area, on top of the paging it inherits.
 */
package ru.yandex.maps.mapkit.search;

import java.util.ArrayList;

import ru.yandex.maps.mapkit.geometry.GeoBounds;
import ru.yandex.maps.mapkit.geometry.GeoPoint;

public interface RepeatableSession extends PageableSession
{
    public abstract void resubmit(ArrayList filters, SearchMetadata$SortType sortMode, GeoPoint sortPoint);

    public abstract void resubmit(GeoBounds newArea);
}
