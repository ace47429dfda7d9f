/*
 * Robolectric test that the startup identifier provider returns the same uuid and device id on two
 * separate requests. start builds a new provider each time and collects the callback result into a
 * one-slot array the lambda can write to. It then idles the main looper for 100 ms so posted work
 * runs, and checks that there is no error and both ids are present.
 */
package com.yandex.android.startup.identifier.metricawrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import com.yandex.android.startup.identifier.StartupClientIdentifierData;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MetricaStartupClientIdentifierProviderTest {
    private static StartupClientIdentifierData start() {
        Context context = RuntimeEnvironment.getApplication();
        StartupClientIdentifierData[] got = new StartupClientIdentifierData[1];
        new MetricaStartupClientIdentifierProvider(context).requestStartupClientIdentifierData(context, d -> got[0] = d);
        // Without idling, got[0] would still be null and the call to hasError would throw.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertFalse(got[0].hasError());
        assertNotNull(got[0].getUuid());
        assertNotNull(got[0].getDeviceId());
        return got[0];
    }

    @Test
    public void idsStayTheSameAcrossStarts() {
        StartupClientIdentifierData first = start();
        StartupClientIdentifierData second = start();
        assertEquals(first.getUuid(), second.getUuid());
        assertEquals(first.getDeviceId(), second.getDeviceId());
    }
}
