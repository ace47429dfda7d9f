package com.yandex.android.startup.identifier;

/**
 * Contains name/key for values that you can pass to listener or return from blocking method
 */
public class StartupClientIdentifierDescription$ResultKey {
    //Identifier value keys
    public static final String DEVICE_ID = "device_id";
    /**
     * Both identifier values are read with Bundle.getString, so they must be stored as strings.
     */
    public static final String UUID = "uuid";

    //Error keys
    public static final String ERROR_CODE = "error_code";
    /**
     * ERROR_CODE is read as an int, and a missing code falls back to UNKNOWN.
     */
    public static final String ERROR_MESSAGE = "error_message";

}
