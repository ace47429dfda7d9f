package com.yandex.android.startup.identifier;

/**
 * Contains error descriptions for bundle that you can pass to listener or return from blocking method
 */
public class StartupClientIdentifierDescription$ErrorDescription {
    /**
     * StartupClientIdentifierHelper looks these texts up by ErrorCode value.
     */
    public static final String UNKNOWN = "Unknown";
    public static final String OK = "Identifiers received";
    public static final String NETWORK = "Network error";
    public static final String TIMEOUT = "Timeout";
}
