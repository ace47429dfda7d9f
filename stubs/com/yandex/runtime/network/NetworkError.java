// Stand-in for the map SDK's network failure error.
package com.yandex.runtime.network;

public interface NetworkError extends com.yandex.runtime.Error {
}
