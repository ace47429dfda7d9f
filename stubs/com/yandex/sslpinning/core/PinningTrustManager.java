// Stands in for the pinning library's trust manager. A server chain is trusted when the system's
// trusted CAs accept it or it is on the white list; otherwise the listeners are asked (a chain they
// trust joins the white list) and a chain still untrusted fails with CertificatePinningException.
// This stand-in has no pin database or pin updates.
package com.yandex.sslpinning.core;

import android.content.Context;

import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

class PinningTrustManager implements X509PinningTrustManager {
    private final SystemChainVerifier systemVerifier;
    private final StorageCertificateContainer whiteList;
    private final CertificateChainVerifier whiteListVerifier;
    private final MessageManager messageManager;

    PinningTrustManager(Context context, TrustConfiguration configuration) throws NoSuchAlgorithmException {
        try {
            systemVerifier = new SystemChainVerifier();
        } catch (KeyStoreException e) {
            throw new NoSuchAlgorithmException(e);
        }
        whiteList = new StorageCertificateContainer(new MemoryPinStorage(), TrustUtil.WHITE_TYPE);
        whiteListVerifier = new PinsCertificateChainVerifier(whiteList);
        messageManager = new MessageManager(whiteList);
    }

    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (systemVerifier.verifyChain(chain) || whiteListVerifier.verifyChain(chain)) {
            return;
        }
        messageManager.notifyListeners(chain);
        if (!whiteListVerifier.verifyChain(chain)) {
            throw new CertificatePinningException(new TrustIssue(messageManager, chain));
        }
    }

    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        throw new CertificateException("client certificates are not accepted");
    }

    public X509Certificate[] getAcceptedIssuers() {
        return systemVerifier.getAcceptedIssuers();
    }

    public void addPinningListener(PinningListener listener) {
        messageManager.addPinningListener(listener);
    }

    public void removePinningListener(PinningListener listener) {
        messageManager.removePinningListener(listener);
    }

    public CertificateContainer getWhiteListContainer() {
        return whiteList;
    }
}
