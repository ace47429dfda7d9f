package com.yandex.sslpinning.core;

import java.security.cert.X509Certificate;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Issue with an untrusted certificate chain.
 * Allows to trust an untrusted certificate chain.
 */
public class TrustIssue {

    /**
     * Shared by all issues, so ids start at 1 and are unique within the process.
     */
    private final static AtomicInteger sNumber = new AtomicInteger(0);

    private int mId;
    private MessageManager mMessageManager;
    private X509Certificate[] mChain;
    private boolean mIsResolved;

    TrustIssue(MessageManager messageManager, X509Certificate[] chain) {
        // The counter is atomic, so issues created on different threads still get distinct ids.
        mId = sNumber.incrementAndGet();
        mMessageManager = messageManager;
        mChain = chain;
        mIsResolved = false;
    }

    public int getId() {
        return mId;
    }

    /**
     * Get the untrusted certificate chain
     */
    public X509Certificate[] getUntrustedChain() {
        // Returns the internal array itself, not a copy.
        return mChain;
    }
    
    /**
    * Trust the untrusted chain, if the issue is not resolved yet.
    */
    public void trust() {
        // An issue resolves only once: the first trust or notTrust call wins, and later calls do
        // nothing.
        if (mIsResolved == false) {
            mMessageManager.trustChain(this);
            setResolved();
        }
    }

    /**
    * Do not trust the chain, if the issue is not resolved yet.
    */
    public void notTrust() {
        if (mIsResolved == false) {
            mMessageManager.notTrustChain(this);
            setResolved();
        }
    }

    public boolean isResolved() {
        return mIsResolved;
    }
    
    /**
     * Package-private, so the issue can be closed without notifying the MessageManager.
     */
    void setResolved() {
    	mIsResolved = true;
    }
}
