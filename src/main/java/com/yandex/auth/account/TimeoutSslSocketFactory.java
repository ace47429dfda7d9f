/*
 * Apache HTTP socket factory that creates TLS sockets from its own SSL context, which uses the
 * trust manager from the pinning channel. Both socket-creating methods give the socket a 30-second
 * read timeout.
 */
package com.yandex.auth.account;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

public final class TimeoutSslSocketFactory extends SSLSocketFactory {

    private SSLContext sslContext = null;
    private int timeoutMillis;

    public TimeoutSslSocketFactory()
            throws
            KeyManagementException,
            KeyStoreException,
            NoSuchAlgorithmException,
            UnrecoverableKeyException
    {
        // The null key store gives the parent no client keys; the sockets themselves come from
        // sslContext below.
        super((KeyStore) null);
        sslContext = SSLContext.getInstance("TLS");
        PinningManager pinningManager = PinningManager.getInstance();
        // The pinning channel's trust manager is used only when ensureChannel reports that the
        // channel is ready.
        sslContext.init(null, new TrustManager[] {pinningManager.ensureChannel()
                ? pinningManager.channel.getTrustManager() : null},
                null);
        // This is the SO_TIMEOUT in milliseconds: 1000 * 30 = 30000 ms, so a blocked read fails
        // after 30 seconds.
        timeoutMillis = 1000*30;
    }

    @Override
    public final Socket createSocket(Socket s, String host, int port, boolean autoClose)
            throws IOException
    {
        // Wraps an existing socket in TLS for the host. The parent's hostname verifier then checks
        // the host against the peer certificate and throws if they do not match.
        SSLSocket sslSocket = (SSLSocket) applyTimeout(sslContext.getSocketFactory().
                createSocket(s, host, port, autoClose));
        getHostnameVerifier().verify(host, sslSocket);
        return sslSocket;
    }

    @Override
    public final Socket createSocket() throws IOException {
        return applyTimeout(
                sslContext.getSocketFactory().createSocket());
    }

     private Socket applyTimeout(Socket socket) throws SocketException {
        socket.setSoTimeout(timeoutMillis);
        return socket;
    }
}
