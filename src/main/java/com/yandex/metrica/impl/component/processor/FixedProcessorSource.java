/*
 * Holds a processor list set at construction and hands it out as a read-only view. That view is a
 * wrapper, not a copy, of the list passed in.
 */
package com.yandex.metrica.impl.component.processor;

import com.yandex.metrica.impl.component.processor.event.EventProcessor;

import java.util.Collections;
import java.util.List;

public class FixedProcessorSource extends ProcessorSource {
    private final List processors;

    public FixedProcessorSource(final List<? extends EventProcessor> processors) {
        this.processors = Collections.unmodifiableList(processors);
    }

    @Override
    public List getProcessors() {
        return this.processors;
    }
}
