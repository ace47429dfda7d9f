package com.yandex.datasync;

import android.content.Context;

/**
 * Factory for DatabaseManagers.
 */
public final class DatabaseManagerFactory {
    private static DatabaseManager instance;

    /**
     * Initializes the runtime and loads the native library named by the
     * "datasync_native_library" string resource, if it is present.
     */
    public static void initialize(final Context context) {
        com.yandex.runtime.Runtime.init(context);

        int libraryNameId = context.getResources()
                .getIdentifier("datasync_native_library", "string", context.getPackageName());
        // getIdentifier returns 0 when the resource is absent. In that case no library is loaded
        // and only the runtime init has run.
        if (libraryNameId != 0) {
            String libraryName = context.getString(libraryNameId);
            System.loadLibrary(libraryName);
        }

        // The result is discarded. The call only makes getInstance run after the runtime init and
        // the optional library load.
        getInstance();
    }

    /**
     * Returns the DatabaseManager instance.
     *
     * @return DatabaseManager instance
     */
    public static DatabaseManager getInstance() {
        if (instance == null) {
            instance = new LocalDatabaseManager();
        }
        return instance;
    }

    /**
     * Returns the version.
     *
     * @return version
     */
    public static native String getVersion();
}
