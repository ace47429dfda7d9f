/*
 * Abstract mapping from an integer event type to the source of processors for it.
 */
package com.yandex.metrica.impl.component.processor;

public abstract class ProcessorSelector {
    abstract ProcessorSource getProcessorsForEvent(int i);
}
