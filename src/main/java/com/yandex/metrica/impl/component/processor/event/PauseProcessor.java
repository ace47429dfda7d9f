/*
 * Pauses the component's dispatching for every event it sees, and returns false so processing
 * continues.
 */
package com.yandex.metrica.impl.component.processor.event;

import com.yandex.metrica.impl.Event;
import com.yandex.metrica.impl.component.CounterComponent;

public class PauseProcessor extends EventProcessor {

    public PauseProcessor(CounterComponent component) {
        super(component);
    }

    @Override
    public boolean process(Event event) {
        getComponent().pauseDispatching();
        return false;
    }
}
