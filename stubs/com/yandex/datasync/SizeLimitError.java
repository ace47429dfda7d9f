// Stand-in for the data-sync SDK's error for a database over its size limit.
package com.yandex.datasync;

public interface SizeLimitError extends com.yandex.runtime.Error {
}
