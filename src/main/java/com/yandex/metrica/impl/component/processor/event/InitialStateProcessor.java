/*
 * Puts the component in its starting state: force-send is turned on and the foreground session
 * flag is cleared. The flag is only written to storage if it was set.
 */
package com.yandex.metrica.impl.component.processor.event;

import com.yandex.metrica.impl.Event;
import com.yandex.metrica.impl.component.CounterComponent;

/**
 * An initial processor to set component's state
 */
public class InitialStateProcessor extends EventProcessor {

    public InitialStateProcessor(CounterComponent cmp) {
        super(cmp);
    }

    @Override
    public boolean process(Event event) {
        CounterComponent cmp = getComponent();
        cmp.setForceSend(true);
        cmp.getSessionManager().setForeground(false);
        return false;
    }
}
