/*
 * Base type for handlers that each act on one shared CounterComponent; process returns true to
 * consume the event, which ends SessionChainProcessor's loop.
 */
package com.yandex.metrica.impl.component.processor.event;

import com.yandex.metrica.impl.Event;
import com.yandex.metrica.impl.component.CounterComponent;

public abstract class EventProcessor {
    private final CounterComponent component;

    protected EventProcessor(final CounterComponent component) {
        this.component = component;
    }

    protected CounterComponent getComponent() {
        return component;
    }

    public abstract boolean process(final Event event);
}
