package com.yandex.datasync;

/**
 * The interface to a specific database.
 */
public interface Database {

    /**
     * Returns the identifier of the database.
     */
    String getDatabaseId();

    /**
     * Checks whether the database is valid.
     *
     * @return True if the database is valid, false otherwise.
     */
    boolean isValid();

    /**
     * Opens a snapshot of the database.
     */
    void openSnapshot();

    /**
     * Requests a reset of the database.
     */
    void requestReset();

    /**
     * Sets the listener of the database.
     */
    void setListener(DatabaseListener listener);

    /**
     * Requests a sync of the database.
     */
    void requestSync();


    /**
     * Sets the interval between automatic syncs of the database.
     */
    void setSyncInterval(long seconds);

    /**
     * Sets the rule for resolving data conflicts of a field.
     *
     * @param table table with a field that needs conflict resolution
     * @param field name of the field to set resolution rule for
     * @param rule ResolutionRule rule for resolving data conflicts for the field
     */
    void setResolutionRule(String table, String field, ResolutionRule rule);

    /**
     * Requests information about the database.
     */
    void requestInfo();

}
