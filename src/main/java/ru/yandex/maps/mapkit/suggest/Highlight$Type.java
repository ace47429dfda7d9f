package ru.yandex.maps.mapkit.suggest;

/** The type of text element */
public enum Highlight$Type {
    /** The piece of text from object name finded in search query */
    EXACT,

    /** The piece of text from object name which query has typos */
    CLOSE,

}
