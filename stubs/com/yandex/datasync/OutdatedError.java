// Stand-in for the data-sync SDK's error for an outdated snapshot.
package com.yandex.datasync;

public interface OutdatedError extends com.yandex.runtime.Error {
}
