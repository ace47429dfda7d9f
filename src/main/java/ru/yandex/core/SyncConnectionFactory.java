/*
 * Every request is built as a URLConnectionImpl, with all arguments passed through in the same
 * order, so callers depend only on AbstractSyncConnection.
 */
package ru.yandex.core;

public class SyncConnectionFactory {
    public static AbstractSyncConnection create(long connection, long client, int nativeBufferSize,
            int timeout, String url, String method, boolean followRedirects, boolean useCache,
            byte[] body, String[] hkeys, String[] hvalues, String[] tkeys, String[] tvalues) {
        return new URLConnectionImpl(connection, client, nativeBufferSize, timeout, url, method,
                followRedirects, useCache, body, hkeys, hvalues, tkeys, tvalues);
    }
}
