/*
 * Unpacks an identifiers bundle into device id, uuid, error code and a readable description. The
 * constructor reads the device_id, uuid and error_code keys, with the code falling back to UNKNOWN
 * when absent, and looks the code up in a table built once at class load. For a null bundle
 * nothing is read: ids stay null, the code stays 0, so hasError is false, and the description
 * stays empty.
 */
package com.yandex.android.startup.identifier;

import android.os.Bundle;
import android.util.SparseArray;

/**
 *
* A helper class to work with identifier future
 *
 */
public class StartupClientIdentifierHelper {

    /**
     * Only OK, NETWORK and UNKNOWN are put, so TIMEOUT (2) has no entry.
     */
    private static final SparseArray mErrorDescriptionArray = new SparseArray();

    private String mDeviceId;
    private String mUuid;
    private int mErrorCode;
    private String mErrorDescription = "";

    static {
        mErrorDescriptionArray.put(
                StartupClientIdentifierDescription$ErrorCode.OK,
                StartupClientIdentifierDescription$ErrorDescription.OK
        );
        mErrorDescriptionArray.put(
                StartupClientIdentifierDescription$ErrorCode.NETWORK,
                StartupClientIdentifierDescription$ErrorDescription.NETWORK
        );
        mErrorDescriptionArray.put(
                StartupClientIdentifierDescription$ErrorCode.UNKNOWN,
                StartupClientIdentifierDescription$ErrorDescription.UNKNOWN
        );
    }

    public StartupClientIdentifierHelper(Bundle identifiersBundle) {
        if (identifiersBundle != null) {
            mDeviceId   = identifiersBundle.getString(StartupClientIdentifierDescription$ResultKey.DEVICE_ID);
            mUuid       = identifiersBundle.getString(StartupClientIdentifierDescription$ResultKey.UUID);

            mErrorCode = identifiersBundle.getInt(
                    StartupClientIdentifierDescription$ResultKey.ERROR_CODE,
                    StartupClientIdentifierDescription$ErrorCode.UNKNOWN
            );

            // Codes missing from the table give an empty string, so error_code 2 yields "" while 1
            // yields the network text.
            mErrorDescription = (String) mErrorDescriptionArray.get(mErrorCode, "");
        }
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public String getUuid() {
        return mUuid;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorDescription() {
        return mErrorDescription;
    }

    public boolean hasError() {
        // Compares with 0, the OK code, so any other value, including the UNKNOWN default 100,
        // counts as an error.
        return mErrorCode != 0;
    }

    public boolean isNetworkError() {
        return mErrorCode == StartupClientIdentifierDescription$ErrorCode.NETWORK;
    }
}
