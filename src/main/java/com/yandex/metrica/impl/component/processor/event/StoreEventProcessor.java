/*
 * Reports every event it receives to the component unchanged and returns false, so later
 * processors in a chain still run.
 */
package com.yandex.metrica.impl.component.processor.event;

import com.yandex.metrica.impl.Event;
import com.yandex.metrica.impl.component.CounterComponent;

public class StoreEventProcessor extends EventProcessor {

    public StoreEventProcessor(CounterComponent component) {
        super(component);
    }

    @Override
    public boolean process(final Event event) {
        getComponent().reportEvent(event);
        return false;
    }
}
