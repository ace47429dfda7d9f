// Stand-in for the map SDK's server-side failure error.
package com.yandex.runtime.network;

public interface RemoteError extends com.yandex.runtime.Error {
}
