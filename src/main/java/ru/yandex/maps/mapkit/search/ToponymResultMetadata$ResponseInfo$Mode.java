/*
 * Mode values for ResponseInfo, passed to the archive with addEnum.
 */
package ru.yandex.maps.mapkit.search;

public enum ToponymResultMetadata$ResponseInfo$Mode
{
    GEOCODE,
    REVERSE
}
