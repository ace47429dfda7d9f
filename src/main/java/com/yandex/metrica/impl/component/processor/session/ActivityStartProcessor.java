/*
 * Turns force-send on and reports a copy of the event retyped as EVENT_TYPE_ACTIVITY_START. It
 * does this every time, unlike SessionStartProcessor, which does so only when a foreground session
 * begins.
 */
package com.yandex.metrica.impl.component.processor.session;

import com.yandex.metrica.impl.Event;
import com.yandex.metrica.impl.EventTypes;
import com.yandex.metrica.impl.component.CounterComponent;
import com.yandex.metrica.impl.component.processor.event.EventProcessor;

public class ActivityStartProcessor extends EventProcessor {

    public ActivityStartProcessor(CounterComponent component) {
        super(component);
    }

    @Override
    public boolean process(Event event) {
        CounterComponent cmp = getComponent();

        cmp.setForceSend(true);
        Event sv = Event.copyWithType(event, EventTypes.Type.EVENT_TYPE_ACTIVITY_START);
        cmp.reportEvent(sv);
        return false;
    }
}
