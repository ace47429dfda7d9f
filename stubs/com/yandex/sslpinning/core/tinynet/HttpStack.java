// Stands in for the pinning library's HTTP transport of its pins-update client.
package com.yandex.sslpinning.core.tinynet;

public interface HttpStack {
}
