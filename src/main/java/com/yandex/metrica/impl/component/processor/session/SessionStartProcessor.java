/*
 * Feeds the event to onForegroundEvent. Only when that starts a new foreground session does it
 * turn force-send on and report an EVENT_TYPE_ACTIVITY_START copy; it returns true either way, so
 * a chain stops here.
 */
package com.yandex.metrica.impl.component.processor.session;

import com.yandex.metrica.impl.Event;
import com.yandex.metrica.impl.EventTypes;
import com.yandex.metrica.impl.component.CounterComponent;
import com.yandex.metrica.impl.component.processor.event.EventProcessor;

public class SessionStartProcessor extends EventProcessor {

    public SessionStartProcessor(CounterComponent component) {
        super(component);
    }

    @Override
    public boolean process(Event event) {
        CounterComponent cmp = getComponent();

        if (cmp.getSessionManager().onForegroundEvent(event)) {
            cmp.setForceSend(true);
            Event sv = Event.copyWithType(event, EventTypes.Type.EVENT_TYPE_ACTIVITY_START);
            cmp.reportEvent(sv);
        }
        return true;
    }
}
