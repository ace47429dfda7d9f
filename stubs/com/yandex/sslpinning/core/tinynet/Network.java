// Stands in for the pinning library's network of its pins-update client.
package com.yandex.sslpinning.core.tinynet;

public class Network {
    final HttpStack stack;

    public Network(HttpStack stack) {
        this.stack = stack;
    }
}
