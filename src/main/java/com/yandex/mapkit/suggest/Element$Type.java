package com.yandex.mapkit.suggest;

/**
 * Kind of suggested item, as returned by getType.
 */
public enum Element$Type {
    TOPONYM,
    BUSINESS,
    CATEGORY,
    CHAIN
}
