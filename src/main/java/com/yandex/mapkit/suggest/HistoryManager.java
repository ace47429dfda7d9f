/*
 * Declares the history API: callers add texts, then query them by match or by recency up to a
 * limit, and a HistoryListener receives the items or an Error.
 */
package com.yandex.mapkit.suggest;

public interface HistoryManager {
    interface HistoryListener {
        void onHistoryResponse(java.util.List<HistoryItem> items);

        void onHistoryError(com.yandex.runtime.Error error);
    }

    void add(String text);

    void selectMatched(String text, int limit, HistoryListener listener);

    void selectRecent(int limit, HistoryListener listener);

    void clear();

    void cancel();
}
