package com.yandex.mapkit.suggest;

import java.util.List;

/**
 * Receives the outcome of one select call: items or an error.
 */
public interface HistoryManager$HistoryListener {
    void onHistoryResponse(List items);

    void onHistoryError(com.yandex.runtime.Error error);
}
