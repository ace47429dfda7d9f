/*
 * Reports a copy of the event retyped as EVENT_TYPE_INIT, then turns force-send on. It returns
 * false, so later processors still see the original event.
 */
package com.yandex.metrica.impl.component.processor.event;

import com.yandex.metrica.impl.Event;
import com.yandex.metrica.impl.EventTypes;
import com.yandex.metrica.impl.component.CounterComponent;

public class InitEventProcessor extends EventProcessor {

    public InitEventProcessor(CounterComponent component) {
        super(component);
    }

    @Override
    public boolean process(Event event) {
        CounterComponent cmp = getComponent();
        Event initEvt = Event.copyWithType(event, EventTypes.Type.EVENT_TYPE_INIT);
        cmp.reportEvent(initEvt);
        cmp.setForceSend(true);
        return false;
    }
}
