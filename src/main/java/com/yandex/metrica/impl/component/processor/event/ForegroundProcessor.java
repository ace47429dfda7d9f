/*
 * Calls the session manager's onResume, which refreshes the foreground session's stored active and
 * end times, and never consumes the event.
 */
package com.yandex.metrica.impl.component.processor.event;

import com.yandex.metrica.impl.Event;
import com.yandex.metrica.impl.component.CounterComponent;

public class ForegroundProcessor extends EventProcessor {

    public ForegroundProcessor(CounterComponent component) {
        super(component);
    }

    @Override
    public boolean process(Event event) {
        getComponent().getSessionManager().onResume();
        return false;
    }
}
