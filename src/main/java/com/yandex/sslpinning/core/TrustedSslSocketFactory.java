package com.yandex.sslpinning.core;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * Apache SSLSocketFactory that creates its sockets with the provided SSLContext.
 */
class TrustedSslSocketFactory extends SSLSocketFactory {

    private final SSLContext mSslContext;

    /**
     * Creates the SSLSocketFactory with SSLContext that handles SSL
     * @param sslContext ssl context with pinning trust manager
     */
    public TrustedSslSocketFactory(SSLContext sslContext) throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
        // The keystore given to the parent is not used for sockets made here, because both
        // createSocket methods go through mSslContext.
        super((KeyStore) null);
        mSslContext = sslContext;
        // Note: via this line we enable strict SSL host checks
        setHostnameVerifier(STRICT_HOSTNAME_VERIFIER);
    }

    /**
     * Creates Socket for protocol upgrade to SSL
     */
    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over an already connected socket. autoClose decides whether closing the TLS
        // socket also closes the underlying one.
        return mSslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
    }

    /**
     * Creates new socket
     */
    @Override
    public Socket createSocket() throws IOException {
        // Returns an unconnected socket; connecting it is left to the caller.
        return mSslContext.getSocketFactory().createSocket();
    }
}
