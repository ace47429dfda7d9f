/*
 * Display modes for SearchMetadata, which defaults to DISPLAY_TYPE_SINGLE.
 */
package ru.yandex.maps.mapkit.search;

public enum SearchMetadata$DisplayType
{
    DISPLAY_TYPE_SINGLE,
    DISPLAY_TYPE_MULTIPLE
}
