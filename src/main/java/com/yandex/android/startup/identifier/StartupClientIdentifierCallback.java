/*
 * Hook handed the Future of an identifier request, from which the result bundle is read.
 */
package com.yandex.android.startup.identifier;

import android.os.Bundle;

import java.util.concurrent.Future;

public interface StartupClientIdentifierCallback {
    public void onRequestStartupClientIdentifierComplete(Future<Bundle> future);
}
