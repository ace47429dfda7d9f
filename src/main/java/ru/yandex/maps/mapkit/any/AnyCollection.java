package ru.yandex.maps.mapkit.any;

import ru.yandex.maps.mapkit.internals.Serializable;

/**
 * A serializable collection that keeps values by their type, so a whole set of typed values can be
 * written to or read from an archive.
 */
public abstract class AnyCollection extends Serializable {
    /**
     * Checks if the collection contains value of the specified type.
     */
    public abstract boolean hasItem(Class theClass);

    /**
     * Retrieves typed value from collection.
     *
     * @param theClass Type to retrieve. Class of value can't derive from the specified one.
     */
    public abstract Serializable getItem(Class theClass);

    /**
     * Puts object into the collection. Another object of the same type will be overriden.
     *
     * @param item Object to put to collection.
     */
    public abstract void setItem(Serializable item);
}
