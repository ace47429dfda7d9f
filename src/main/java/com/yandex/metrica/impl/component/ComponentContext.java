package com.yandex.metrica.impl.component;

import android.content.Context;

import com.yandex.metrica.CounterConfiguration;
import com.yandex.metrica.impl.at;

/**
 * Context that CounterComponent implements, exposing its configuration, observers, Android
 * context, identity, stopped flag and send check.
 */
public interface ComponentContext {
    void sendIfDue();
    boolean isStopped();
    at getObservers();
    CounterConfiguration getConfiguration();
    Context getContext();
    ComponentId getComponentId();
}
