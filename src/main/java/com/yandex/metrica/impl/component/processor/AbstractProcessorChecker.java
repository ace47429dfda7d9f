/*
 * Decides whether an event is accepted. accepts asks the injected selector for the processor list
 * that matches the event's type, then passes the event and that list to the subclass's
 * matchesProcessors.
 */
package com.yandex.metrica.impl.component.processor;

import com.yandex.metrica.impl.Event;

public abstract class AbstractProcessorChecker {
    private final ProcessorSelector selector;

    protected AbstractProcessorChecker(final ProcessorSelector selector) {
        this.selector = selector;
    }

    public boolean accepts(final Event event) {
        return matchesProcessors(event, selectProcessors(event));
    }

    ProcessorSource selectProcessors(final Event event) {
        return this.selector.getProcessorsForEvent(event.getType());
    }

    protected abstract boolean matchesProcessors(Event event, ProcessorSource processorSource);
}
