/*
 * Builds a SessionChainProcessor over a SessionProcessorSelector for the same component once, when
 * the processor is constructed. It then hands every event to the chain's accepts method and
 * returns its answer.
 */
package com.yandex.metrica.impl.component.processor.event;

import com.yandex.metrica.impl.Event;
import com.yandex.metrica.impl.component.CounterComponent;
import com.yandex.metrica.impl.component.processor.ProcessorSelector;
import com.yandex.metrica.impl.component.processor.SessionProcessorSelector;
import com.yandex.metrica.impl.component.processor.session.SessionChainProcessor;

public class SessionEventProcessor extends EventProcessor {

    private final SessionChainProcessor sessionChainProcessor;

    public SessionEventProcessor(CounterComponent component) {
        super(component);
        ProcessorSelector processorSelector = new SessionProcessorSelector(component);
        sessionChainProcessor = new SessionChainProcessor(processorSelector);
    }

    @Override
    public boolean process(Event event) {
        return sessionChainProcessor.accepts(event);
    }
}
