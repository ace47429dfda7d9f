/*
 * Keeps only the status and errors that the base parse reads.
 */
package com.yandex.auth.reg.data;

public final class EmptyResponse extends ApiResponse {
    @Override protected final void reset() { }
    @Override protected final void onParsed() { }
}
