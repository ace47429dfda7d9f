package ru.yandex.maps.mapkit.suggest;

import java.util.List;

import ru.yandex.maps.mapkit.Disposable;

/**
 * The accessor for search history records. 
 *
 * To get an instance of this interface use @see HistoryFactory.
 */
public interface History extends Disposable {
    public void add(String text);
    public void clear();
    /**
     * Both lookups return a raw List with no declared element type.
     */
    public List getAll();
    public List getMatched(String prefix);
}
