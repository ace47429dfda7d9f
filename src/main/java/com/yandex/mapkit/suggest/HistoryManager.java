package com.yandex.mapkit.suggest;

/**
 * Query calls hand back items or an error through the listener.
 */
public interface HistoryManager {
    void add(String text);

    void selectMatched(String text, int limit, HistoryManager$HistoryListener listener);

    void selectRecent(int limit, HistoryManager$HistoryListener listener);

    void clear();

    void cancel();
}
