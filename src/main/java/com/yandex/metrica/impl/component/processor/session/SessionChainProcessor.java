/*
 * Runs the processors from a ProcessorSource against one event in list order, and reports a match
 * as soon as one returns true.
 */
package com.yandex.metrica.impl.component.processor.session;

import com.yandex.metrica.impl.Event;
import com.yandex.metrica.impl.component.processor.AbstractProcessorChecker;
import com.yandex.metrica.impl.component.processor.ProcessorSelector;
import com.yandex.metrica.impl.component.processor.ProcessorSource;
import com.yandex.metrica.impl.component.processor.event.EventProcessor;

import java.util.List;

public class SessionChainProcessor extends AbstractProcessorChecker {

    public SessionChainProcessor(ProcessorSelector selector) {
        super(selector);
    }

    @Override
    protected boolean matchesProcessors(Event event, ProcessorSource source) {
        // The raw list is cast to EventProcessor. Processors that ran earlier keep their side
        // effects and later ones are skipped; an empty list yields false.
        for (EventProcessor processor : (List<EventProcessor>) source.getProcessors()) {
            // the first processor that consumes the event stops the chain
            if (processor.process(event)) return true;
        }
        return false;
    }
}
