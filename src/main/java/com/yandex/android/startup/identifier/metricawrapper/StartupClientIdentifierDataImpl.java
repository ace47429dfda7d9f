package com.yandex.android.startup.identifier.metricawrapper;

import com.yandex.android.startup.identifier.StartupClientIdentifierData;

/**
 * Immutable result of one identifier request: either both ids with error code 0, or an error code
 * and description with null ids.
 */
class StartupClientIdentifierDataImpl implements StartupClientIdentifierData {

    private final String mDeviceId;
    private final String mUuid;
    private final int mErrorCode;
    private final String mErrorDescription;

    public StartupClientIdentifierDataImpl(String deviceId, String uuid) {
        mDeviceId = deviceId;
        mUuid = uuid;
        mErrorCode = 0;
        // Success carries this fixed description, so getErrorDescription is non-null even without
        // an error.
        mErrorDescription = "Identifiers received";
    }

    public StartupClientIdentifierDataImpl(int errorCode, String errorDescription) {
        mDeviceId = null;
        mUuid = null;
        mErrorCode = errorCode;
        mErrorDescription = errorDescription;
    }

    @Override
    public String getDeviceId() {
        return mDeviceId;
    }

    @Override
    public String getUuid() {
        return mUuid;
    }

    @Override
    public boolean hasError() {
        // Any nonzero code is an error; only code 1 counts as a network error, the code the
        // provider's offline check uses.
        return mErrorCode != 0;
    }

    @Override
    public boolean isNetworkError() {
        return mErrorCode == 1;
    }

    @Override
    public int getErrorCode() {
        return mErrorCode;
    }

    @Override
    public String getErrorDescription() {
        return mErrorDescription;
    }
}
