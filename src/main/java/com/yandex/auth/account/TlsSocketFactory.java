/*
 * Apache SSLSocketFactory that builds its sockets from its own TLS SSLContext, using the platform
 * default key and trust managers. Hostnames are checked with the browser-compatible verifier.
 * getInstance is synchronized and shares one lazily created instance among all callers.
 */
package com.yandex.auth.account;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ssl.SSLSocketFactory;

public final class TlsSocketFactory extends SSLSocketFactory {
    private static TlsSocketFactory instance;
    private SSLContext sslContext;

    public TlsSocketFactory() throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
        super((KeyStore) null);
        this.sslContext = SSLContext.getInstance("TLS");
        // Null arguments select the default key managers, trust managers and random source.
        this.sslContext.init(null, null, null);
        this.setHostnameVerifier(BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
    }

    public static synchronized TlsSocketFactory getInstance() throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
        if (instance == null) {
            instance = new TlsSocketFactory();
        }

        return instance;
    }

    @Override
    public final Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over an existing connected socket and verifies the host name before returning
        // it; a mismatch throws an IOException.
        Socket sslSocket = this.sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        this.getHostnameVerifier().verify(host, (SSLSocket) sslSocket);
        return sslSocket;
    }

    @Override
    public final Socket createSocket() throws IOException {
        // Returns an unconnected socket; no hostname is checked here.
        return this.sslContext.getSocketFactory().createSocket();
    }
}
