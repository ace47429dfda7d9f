package com.yandex.android.startup.identifier;

/**
 * Contains error codes for bundle that you can pass to listener or return from blocking method
 */
public class StartupClientIdentifierDescription$ErrorCode {
    public static final int UNKNOWN = 100;
    /**
     * StartupClientIdentifierHelper.hasError() treats any code other than OK (0) as an error.
     */
    public static final int OK      = 0;
    public static final int NETWORK = 1;
    public static final int TIMEOUT = 2;
}
