package ru.yandex.maps.mapkit.suggest;

/** Type of returned element */
public enum Element$Type {
    /** Existing object (city, street, house, etc.) */
    TOPONYM,

    /** Existing business */
    BUSINESS,

    /** Business category */
    CATEGORY,

    /** Business chain name */
    CHAIN,

}
