/*
 * Declares the getters for the UUID, device ID and advertising ID.
 */
package com.yandex.metrica.impl.startup;

public interface IdentifierProvider {
    String getUuid();
    String getDeviceId();
    String getAdvId();
}
