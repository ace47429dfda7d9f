/*
 * Passes the event to onForegroundEvent, which starts or refreshes the foreground session. It
 * ignores whether a new session began and returns false.
 */
package com.yandex.metrica.impl.component.processor.session;

import com.yandex.metrica.impl.Event;
import com.yandex.metrica.impl.component.CounterComponent;
import com.yandex.metrica.impl.component.processor.event.EventProcessor;

public class SessionEndProcessor extends EventProcessor {

    public SessionEndProcessor(CounterComponent component) {
        super(component);
    }

    @Override
    public boolean process(Event event) {
        getComponent().getSessionManager().onForegroundEvent(event);
        return false;
    }
}
