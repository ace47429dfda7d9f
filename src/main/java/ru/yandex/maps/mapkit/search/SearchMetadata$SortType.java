/*
 * Sort orders used by SearchMetadata, SearchOptions and RepeatableSession.resubmit.
 */
package ru.yandex.maps.mapkit.search;

public enum SearchMetadata$SortType
{
    SORT_RANK,
    SORT_DISTANCE
}
