/*
 * Test entry point: doTest gets an offline cache manager from native code and registers a listener
 * that reports region data through boostMessage.
 */
package com.yandex.mapkit.offline_cache.internal.tests;

import com.yandex.mapkit.offline_cache.OfflineCacheManager;

public class Bindings
{
    OfflineCacheManager manager;

    static native void boostMessage(String msg);

    private static native OfflineCacheManager createOfflineCacheManager();

    public void doTest()
    {
        manager = createOfflineCacheManager();
        manager.addListener(new ManagerListenerImpl(this));
    }
}
