// Stands in for the pinning library's request handler of its pins-update client (pins are not updated here).
package com.yandex.sslpinning.core.tinynet;

public class NetworkHandler {
    final Network network;

    public NetworkHandler(Network network) {
        this.network = network;
    }
}
