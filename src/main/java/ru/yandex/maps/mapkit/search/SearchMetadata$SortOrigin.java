/*
 * Origin values held in SearchMetadata.sortOrigin; the field is null when absent.
 */
package ru.yandex.maps.mapkit.search;

public enum SearchMetadata$SortOrigin
{
    SORT_ORIGIN_USER,
    SORT_ORIGIN_QUERY,
    SORT_ORIGIN_REQUEST
}
