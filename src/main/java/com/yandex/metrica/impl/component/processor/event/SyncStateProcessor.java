/*
 * Copies the configuration's force-send flag onto the component, so it can also clear a force-send
 * that an earlier processor turned on.
 */
package com.yandex.metrica.impl.component.processor.event;

import com.yandex.metrica.impl.Event;
import com.yandex.metrica.impl.component.CounterComponent;

public class SyncStateProcessor extends EventProcessor {

    public SyncStateProcessor(CounterComponent component) {
        super(component);
    }

    @Override
    public boolean process(Event event) {
        CounterComponent cmp = getComponent();
        cmp.setForceSend(cmp.getConfiguration().isForceSendEnabled());
        return false;
    }
}
