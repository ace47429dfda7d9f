/*
 * Chooses session-stage processors for an event type. It works in parallel with the type-based
 * selector but builds its own processor set from the same counter component. Each call fills a new
 * LinkedList, keeps it in a field and wraps it in a FixedProcessorSource. Types without a case get
 * an empty list.
 */
package com.yandex.metrica.impl.component.processor;

import com.yandex.metrica.impl.EventTypes.EventType;
import com.yandex.metrica.impl.component.CounterComponent;
import com.yandex.metrica.impl.component.processor.event.ForegroundProcessor;
import com.yandex.metrica.impl.component.processor.event.InitEventProcessor;
import com.yandex.metrica.impl.component.processor.session.ActivityStartProcessor;
import com.yandex.metrica.impl.component.processor.session.SessionEndProcessor;
import com.yandex.metrica.impl.component.processor.session.SessionPauseProcessor;
import com.yandex.metrica.impl.component.processor.session.SessionStartProcessor;
import com.yandex.metrica.impl.component.processor.session.SessionStoreProcessor;

import java.util.LinkedList;

public class SessionProcessorSelector extends ProcessorSelector {
    private final ForegroundProcessor activityEndProcessor;
    private final ActivityStartProcessor sessionCounterProcessor;
    private final SessionPauseProcessor sessionInitProcessor;
    private final SessionEndProcessor sessionStateProcessor;
    private final SessionStartProcessor activityStartProcessor;
    private final InitEventProcessor startupProcessor;
    private final SessionStoreProcessor backgroundProcessor;

    public SessionProcessorSelector(final CounterComponent counter) {
        this.sessionInitProcessor = new SessionPauseProcessor(counter);
        this.sessionStateProcessor = new SessionEndProcessor(counter);
        this.sessionCounterProcessor = new ActivityStartProcessor(counter);
        this.startupProcessor = new InitEventProcessor(counter);
        this.backgroundProcessor = new SessionStoreProcessor(counter);
        this.activityStartProcessor = new SessionStartProcessor(counter);
        this.activityEndProcessor = new ForegroundProcessor(counter);
    }

    /**
     * Replaced with a new list on every getProcessorsForEvent call, so it only holds the list
     * built by the most recent call.
     */
    private LinkedList processors;

    @Override
    ProcessorSource getProcessorsForEvent(final int eventType) {
        this.processors = new LinkedList<>();
        EventType type = EventType.fromValue(eventType);
        // Example: EVENT_TYPE_PURGE_BUFFER matches no case, so the source is empty and
        // ListMatchChecker returns false for it.
        switch (type) {
            case EVENT_TYPE_REGULAR:
            case EVENT_TYPE_EXCEPTION_USER:
            case EVENT_TYPE_REFERRER:
            case EVENT_TYPE_NATIVE_CRASH:
            case EVENT_TYPE_STARTUP:
            case EVENT_TYPE_STATBOX:
                this.processors.add(this.backgroundProcessor);
                break;
            case EVENT_TYPE_ACTIVITY_END:
                this.processors.add(this.activityEndProcessor);
                break;
            // Init runs SessionPauseProcessor, SessionEndProcessor, InitEventProcessor and
            // ActivityStartProcessor in that order. Under ListMatchChecker, the first one that
            // returns true stops the rest.
            case EVENT_TYPE_INIT:
                this.processors.add(this.sessionInitProcessor);
                this.processors.add(this.sessionStateProcessor);
                this.processors.add(this.startupProcessor);
                this.processors.add(this.sessionCounterProcessor);
                break;
            // Background init shares SessionStoreProcessor with regular events, then falls through
            // to InitEventProcessor if that returns false.
            case EVENT_TYPE_INIT_BACKGROUND:
                this.processors.add(this.backgroundProcessor);
                this.processors.add(this.startupProcessor);
                break;
            // Unhandled exceptions have their own case but receive the same single
            // SessionStoreProcessor as the regular event types above.
            case EVENT_TYPE_EXCEPTION_UNHANDLED:
                this.processors.add(this.backgroundProcessor);
                break;
            case EVENT_TYPE_ACTIVITY_START:
                this.processors.add(this.activityStartProcessor);
                break;
            // A manual session start uses the init sequence without InitEventProcessor:
            // SessionPause, SessionEnd, then ActivityStart.
            case EVENT_TYPE_SESSION_START_MANUALLY:
                this.processors.add(this.sessionInitProcessor);
                this.processors.add(this.sessionStateProcessor);
                this.processors.add(this.sessionCounterProcessor);
                break;
        }
        return new FixedProcessorSource(this.processors);
    }
}
