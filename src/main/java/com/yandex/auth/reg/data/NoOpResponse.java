/*
 * Carries only the base status and errors; both hooks are final no-ops.
 */
package com.yandex.auth.reg.data;

public class NoOpResponse extends ApiResponse {
    
    @Override protected final void reset() {}

    @Override protected final void onParsed() {}

}
