/*
 * Kinds of number a Phone records; new Phone objects default to PHONE.
 */
package ru.yandex.maps.mapkit.search;

public enum Phone$PhoneType
{
    PHONE,
    FAX,
    PHONE_FAX
}
