package com.yandex.mapkit.suggest;

import java.util.List;

/**
 * Gets either the item list or an error for one submit.
 */
public interface SuggestManager$SuggestListener {
    void onSuggestResponse(List items);

    void onSuggestError(com.yandex.runtime.Error error);
}
