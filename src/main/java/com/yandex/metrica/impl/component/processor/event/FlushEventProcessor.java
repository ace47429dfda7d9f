/*
 * Reports the event, then shuts the component down unless dispatch is deferred. It returns true,
 * so a processor chain stops here.
 */
package com.yandex.metrica.impl.component.processor.event;

import com.yandex.metrica.impl.Event;
import com.yandex.metrica.impl.component.CounterComponent;

public class FlushEventProcessor extends EventProcessor {

    public FlushEventProcessor(CounterComponent component) {
        super(component);
    }

    @Override
    public boolean process(final Event event) {
        getComponent().reportEvent(event);
        if (!getComponent().getConfiguration().isDispatchDeferred()) getComponent().shutdown();
        return true;
    }
}
