/*
 * Accepts an event as soon as any processor in the selected list returns true from process.
 * Processors are tried in list order, and the rest are skipped after the first success. An empty
 * list yields false.
 */
package com.yandex.metrica.impl.component.processor;

import com.yandex.metrica.impl.Event;
import com.yandex.metrica.impl.component.processor.event.EventProcessor;

public class ListMatchChecker extends AbstractProcessorChecker {
    public ListMatchChecker(final ProcessorSelector selector) {
        super(selector);
    }

    @Override
    protected boolean matchesProcessors(final Event event, final ProcessorSource processors) {
        for (EventProcessor processor : processors.getProcessors()) {
            boolean processed = false;
            if (processor.process(event)) {
                processed = true;
            }
            if (processed) {
                return true;
            }
        }
        return false;
    }
}
