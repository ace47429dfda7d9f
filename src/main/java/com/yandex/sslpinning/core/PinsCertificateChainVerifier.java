package com.yandex.sslpinning.core;

import java.security.cert.X509Certificate;

/**
 * Reorders the chain so that each certificate is followed by its issuer,
 * drops the certificates after the first one without issuer in the chain
 * and verifies the result.
 */
class PinsCertificateChainVerifier extends CertificateChainVerifier {

    public PinsCertificateChainVerifier(StorageCertificateContainer containerI) {
        super(containerI);
    }

    @Override
    public boolean verifyChain(X509Certificate[] chain) {
        X509Certificate[] orderedChain = chain;
        // Example: with [leaf, root, inter] where the leaf is issued by inter, i=0 finds inter at
        // j=2 and swaps it to give [leaf, inter, root]. Issuers are matched by DN only.
        outer:for(int i=0; i<orderedChain.length; i++) {
            for(int j=i+1; j<orderedChain.length; j++) {
                if(orderedChain[i].getIssuerDN().equals(orderedChain[j].getSubjectDN())) {
                    if(j != i+1) {
                        // The array is cloned before the first swap, so the caller's chain is
                        // never reordered.
                        if(orderedChain == chain) {
                            orderedChain = chain.clone();
                        }
                        X509Certificate t = orderedChain[j];
                        orderedChain[j] = orderedChain[i+1];
                        orderedChain[i+1] = t;
                    }
                    continue outer;
                }
            }
            // The first certificate with no issuer later in the array ends the chain, and
            // everything after it is dropped. An empty chain is passed on as is.
            if(i+1 != orderedChain.length) {
                X509Certificate[] prevChain = orderedChain;
                orderedChain = new X509Certificate[i+1];
                System.arraycopy(prevChain, 0, orderedChain, 0, i+1);
            }
            break;
        }

        return super.verifyChain(orderedChain);
    }
}
