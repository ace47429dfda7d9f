/*
 * Abstract supplier of an ordered processor list that the checkers walk in order.
 */
package com.yandex.metrica.impl.component.processor;

import com.yandex.metrica.impl.component.processor.event.EventProcessor;

import java.util.List;

public abstract class ProcessorSource {
    public abstract List<? extends EventProcessor> getProcessors();
}
