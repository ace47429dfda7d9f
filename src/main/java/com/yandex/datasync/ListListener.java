package com.yandex.datasync;

import java.util.List;

/**
 * Receives the database list results for the listener set through DatabaseManager.setListListener.
 */
public interface ListListener {
    /**
     * Called when the list of databases is received.
     */
    void onListReceived(List<DatabaseInfo> list);

    /**
     * Called if an error occurs requesting the database list.
     * @param error Yandex.Runtime error
     */
    void onListError(com.yandex.runtime.Error error);
}
