package com.yandex.datasync;

import com.yandex.runtime.auth.Account;

/**
 * DataSync database client
 */
public interface DatabaseManager {

    /**
     * Initializes the database manager.
     */
    void initialize(String name, String version);

    /**
     * Checks whether the service is valid.
     *
     * @return True if the service is valid, false otherwise.
     */
    boolean isValid();

    /**
     * Opens a database with a given id.
     *
     * @param id The ID of the database to open.
     * @param account Account to open the database in.
     *
     * @return The database.
     */
    Database openDatabase(String id, Account account);

    /**
     * Deletes a database
     *
     * @param id Id of the database to delete
     *
     * @param deleteListener Callback to invoke after deletion is performed.
     *
     * @param account Account to delete the database from.
     */
    void deleteDatabase(String id, DeleteListener deleteListener, Account account);

    /**
     * Requests a list of databases from the cloud.
     * @param account the requested databases' owner
     */
    void requestDatabaseList(Account account);

    /**
     * Sets a listener that will receive database lists.
     */
    void setListListener(ListListener listener);

    /**
     * Sets the interval at which the list of databases for the given {@code account} is requested.
     *
     * @param seconds Interval between syncs.
     *
     * @param account Account to get the list for.
     */
    void setListSyncInterval(long seconds, Account account);

    /**
     * A callback interface used when deleting a database with
     * {@link DatabaseManager#deleteDatabase(String, DeleteListener, Account) deleteDatabase}.
     */
    public interface DeleteListener {
        /**
         * Called on database deletion.
         */
        void onDeleted();

        /**
         * Called on a deletion fail.
         *
         * @param error deletion error
         */
        void onError(com.yandex.runtime.Error error);
    }
}
