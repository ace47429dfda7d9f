/*
 * Asks registered PinningListeners about a certificate chain that failed pinning, and blocks the
 * caller until the resulting TrustIssue is answered. notifyListeners skips chains that the white
 * list already matches. Otherwise it sends a new issue to a snapshot of the listeners and waits if
 * at least one received it. trustChain adds the chain's certificates to the white list before
 * waking the waiter, while notTrustChain only wakes it. One lock serializes notifications so only
 * one issue is pending at a time; a second lock and its condition pair the waiter with the
 * resolver.
 */
package com.yandex.sslpinning.core;

import android.util.Log;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

class MessageManager {
    private static final String TAG = MessageManager.class.getSimpleName();
    /**
     * Guarded by synchronized(this). sendIssue iterates over a copy, so listeners may be added or
     * removed during a callback.
     */
    private ArrayList<PinningListener> mPinningListeners = new ArrayList<PinningListener>();

    private StorageCertificateContainer mWhiteListContainer;
    private CertificateChainVerifier mWhiteListVerifier;

    private final Lock mWaitIssueLock;
    /**
     * Held for all of notifyListeners, including the wait, so a second failing chain queues behind
     * the pending issue instead of replacing mCurrentIssue.
     */
    private final Lock mWaitToNotifyLock;
    private final Condition mWaitingResolve;

    private TrustIssue mCurrentIssue;

    MessageManager(StorageCertificateContainer whiteListContainer) {
        mWhiteListContainer = whiteListContainer;
        mWhiteListVerifier = new CertificateChainVerifier(whiteListContainer);
        mWaitIssueLock = new ReentrantLock();
        mWaitToNotifyLock = new ReentrantLock();
        mWaitingResolve = mWaitIssueLock.newCondition();
    }

    void addPinningListener(PinningListener listener) {
        synchronized (this) {
            mPinningListeners.add(listener);
        }
    }

    boolean removePinningListener(PinningListener listener) {
        synchronized (this) {
            return mPinningListeners.remove(listener);
        }
    }

    void notifyListeners(X509Certificate[] chain) {
        mWaitToNotifyLock.lock();
        try {
            if (!containsChain(chain)) {
                mCurrentIssue = new TrustIssue(this, chain);
                boolean messageSent = sendIssue(mCurrentIssue);
                // With no listeners nothing is sent and the caller returns at once, without
                // waiting.
                if (messageSent) {
                    Log.i(TAG, "waiting for trust issue resolve");
                    waitForResolving();
                }
            }
        } finally {
            mWaitToNotifyLock.unlock();
        }
    }

    private boolean sendIssue(TrustIssue currentIssue) {
        boolean messageSent = false;
        ArrayList<PinningListener> listeners;
        synchronized (this) {
            listeners = new ArrayList<PinningListener>(mPinningListeners);
        }
        for (PinningListener listener : listeners) {
            listener.onTrustIssue(currentIssue);
            messageSent = true;
        }
        return messageSent;
    }

    void trustChain(TrustIssue resolvedIssue) {
        X509Certificate[] chain = resolvedIssue.getUntrustedChain();
        mWaitIssueLock.lock();
        try {
            for (X509Certificate cert : chain) {
                mWhiteListContainer.addCertificate(cert);
            }
            resolveCurrentIssue(resolvedIssue);
        } finally {
            mWaitIssueLock.unlock();
        }
    }

    void notTrustChain(TrustIssue resolvedIssue) {
        mWaitIssueLock.lock();
        try {
            resolveCurrentIssue(resolvedIssue);
        } finally {
            mWaitIssueLock.unlock();
        }
    }

    private void resolveCurrentIssue(TrustIssue resolvedIssue) {
        // Only the pending issue wakes the waiter; a stale TrustIssue still has its certificates
        // added to the white list by trustChain.
        if (resolvedIssue == mCurrentIssue) {
            Log.i(TAG, "trust issue has been resolved");
            mWaitingResolve.signalAll();
        }
    }

    private void waitForResolving() {
        mWaitIssueLock.lock();
        try {
            // Each await lasts at most 30 seconds, and the issue is marked resolved after any
            // wake-up or timeout, so one pass normally ends the loop. An interrupt skips
            // setResolved and the loop waits again.
            while (!mCurrentIssue.isResolved()) {
                try {
                    mWaitingResolve.await(30, TimeUnit.SECONDS);
                    mCurrentIssue.setResolved();
                } catch (InterruptedException e) {
                    /* Interruption is ignored; keep waiting for the issue to be resolved */
                }
            }
        } finally {
            mWaitIssueLock.unlock();
        }
    }

    private boolean containsChain(X509Certificate[] chain) {
        return mWhiteListVerifier.verifyChain(chain);
    }
}
