/*
 * Passes the event to onBackgroundEvent, which starts or refreshes the background session only
 * while no foreground session is active. It returns false.
 */
package com.yandex.metrica.impl.component.processor.session;

import com.yandex.metrica.impl.Event;
import com.yandex.metrica.impl.component.CounterComponent;
import com.yandex.metrica.impl.component.processor.event.EventProcessor;

public class SessionStoreProcessor extends EventProcessor {

    public SessionStoreProcessor(CounterComponent component) {
        super(component);
    }

    @Override
    public boolean process(Event event) {
        getComponent().getSessionManager().onBackgroundEvent(event);
        return false;
    }
}
