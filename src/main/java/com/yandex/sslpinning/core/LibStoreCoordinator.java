/*
 * Chooses, at construction, where a library's pins live and which UpdateManager refreshes them,
 * then exposes that store's three containers through PinsContainer. Memory-only configurations get
 * a private MemoryPinsContainer. File mode uses a CustomPinsContainer for a custom update URL and
 * the shared container from SharedComponentProvider otherwise. An UpdateManager is created only
 * when pins updating is enabled, and the update and uuid methods check that same flag before using
 * it.
 */
package com.yandex.sslpinning.core;

import com.yandex.sslpinning.core.tinynet.NetworkHandler;

import java.io.IOException;
import java.security.GeneralSecurityException;

class LibStoreCoordinator implements PinsContainer {
    private final TrustConfiguration mTrustConfiguration;
    private PinsContainer mPinsContainer;
    private UpdateManager mUpdateManager;

    LibStoreCoordinator(TrustContext trustContext, TrustConfiguration trustConfiguration) {
        mTrustConfiguration = trustConfiguration;
        if (trustConfiguration.isMemoryOnlyStorageUsed()) {
            initializeMemoryMode(trustContext, trustConfiguration);
        } else {
            initializeFileMode(trustContext, trustConfiguration);
        }
        // mUpdateManager stays null when updating is disabled, so the uuid goes only to an updater
        // that exists.
        if (mUpdateManager != null) {
            mUpdateManager.setUuid(trustConfiguration.getUuid());
        }
    }

    boolean updateOnPinErrorIfNeeded() {
        // When updating is disabled this returns false without touching mUpdateManager, which is
        // null in that case.
        return mTrustConfiguration.isPinsUpdatingEnabled() ? mUpdateManager.updateOnPinErrorIfNeeded() : false;
    }

    void updateOnScheduleIfNeeded() {
        if (mTrustConfiguration.isPinsUpdatingEnabled()) {
            mUpdateManager.updateOnScheduleIfNeeded();
        }
    }

    void setUuid(String uuid) {
        if (mTrustConfiguration.isPinsUpdatingEnabled()) {
            mUpdateManager.setUuid(uuid);
        }
    }

    @Override
    public StorageCertificateContainer getBlackContainer() {
        return mPinsContainer.getBlackContainer();
    }

    @Override
    public StorageCertificateContainer getWhiteContainer() {
        return mPinsContainer.getWhiteContainer();
    }

    @Override
    public StorageCertificateContainer getTrustContainer() {
        return mPinsContainer.getTrustContainer();
    }

    private void initializeMemoryMode(TrustContext trustContext, TrustConfiguration trustConfiguration) {
        boolean isCustomUpdateUrlEnabled = TrustUtil.isCustomUpdateUrl(trustConfiguration);
        boolean pinsUpdateEnabled = trustConfiguration.isPinsUpdatingEnabled();
        mPinsContainer = new MemoryPinsContainer();
        if (pinsUpdateEnabled) {
            // A custom update URL gets its own handler built from the configured certificates;
            // otherwise the shared handler is reused. createNetworkHandler can return null, and
            // that null is then passed to the UpdateManager.
            NetworkHandler networkHandler = isCustomUpdateUrlEnabled ? createNetworkHandler(trustContext, trustConfiguration) :
                SharedComponentProvider.getSharedNetworkHandler(trustContext);
            mUpdateManager = new UpdateManager(trustContext, mPinsContainer, networkHandler, trustConfiguration);
        }
    }

    private void initializeFileMode(TrustContext trustContext, TrustConfiguration trustConfiguration) {
        boolean isCustomUpdateUrlEnabled = TrustUtil.isCustomUpdateUrl(trustConfiguration);
        boolean isCustomUpdateTimeoutEnabled = TrustUtil.isCustomUpdateTimeout(trustConfiguration);
        // A custom timeout or a custom URL rules out the shared UpdateManager, so a dedicated one
        // with its own handler is built below.
        boolean useOwnNetworkSettings = isCustomUpdateTimeoutEnabled || isCustomUpdateUrlEnabled;
        boolean pinsUpdateEnabled = trustConfiguration.isPinsUpdatingEnabled();

        if (isCustomUpdateUrlEnabled) {
            try {
                mPinsContainer = new CustomPinsContainer(trustContext, trustConfiguration.getUpdatePinsUrl());
            } catch (IOException e) {
                mPinsContainer = new MemoryPinsContainer();
            }
        } else {
            mPinsContainer = SharedComponentProvider.getSharedPinsContainer(trustContext);
        }

        if (pinsUpdateEnabled) {
            if (useOwnNetworkSettings) {
                NetworkHandler networkHandler = createNetworkHandler(trustContext, trustConfiguration);
                mUpdateManager = new UpdateManager(trustContext, mPinsContainer, networkHandler, trustConfiguration);
            } else {
                // This branch runs only when there is no custom URL, so mPinsContainer is the
                // shared container as well and the shared updater matches it.
                mUpdateManager = SharedComponentProvider.getSharedUpdateManager(trustContext);
            }
        }
    }

    private NetworkHandler createNetworkHandler(TrustContext trustContext, TrustConfiguration trustConfiguration) {
        // Both checked exceptions are swallowed and null is returned, so callers may receive no
        // handler.
        NetworkHandler result = null;
        try {
            result = trustContext.createNetworkHandler(trustConfiguration.getUpdateUrlCertificates());
        } catch (GeneralSecurityException e) {
        } catch (IOException e) {
        }
        return result;
    }
}
