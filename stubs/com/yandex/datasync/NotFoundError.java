// Stand-in for the data-sync SDK's error for a missing database.
package com.yandex.datasync;

public interface NotFoundError extends com.yandex.runtime.Error {
}
