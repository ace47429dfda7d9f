/*
 * Builds the ordered list of processors that a checker runs for each event type. Each processor is
 * created once from the counter component and reused across calls. Every call assembles a fresh
 * list: ApiKeyProcessor first, then SessionEventProcessor for session events, then the processors
 * for the specific type. The list is wrapped in a FixedProcessorSource.
 */
package com.yandex.metrica.impl.component.processor;

import com.yandex.metrica.impl.EventTypes;
import com.yandex.metrica.impl.EventTypes.EventType;
import com.yandex.metrica.impl.component.CounterComponent;
import com.yandex.metrica.impl.component.processor.event.ApiKeyProcessor;
import com.yandex.metrica.impl.component.processor.event.EventProcessor;
import com.yandex.metrica.impl.component.processor.event.EventTimestampProcessor;
import com.yandex.metrica.impl.component.processor.event.FlushEventProcessor;
import com.yandex.metrica.impl.component.processor.event.InitialStateProcessor;
import com.yandex.metrica.impl.component.processor.event.PauseProcessor;
import com.yandex.metrica.impl.component.processor.event.SessionEventProcessor;
import com.yandex.metrica.impl.component.processor.event.StoreEventProcessor;
import com.yandex.metrica.impl.component.processor.event.SyncStateProcessor;
import com.yandex.metrica.impl.component.processor.event.UserInfoProcessor;
import com.yandex.metrica.impl.component.processor.session.SessionPauseProcessor;

import java.util.LinkedList;
import java.util.List;

public class EventTypeProcessorSelector extends ProcessorSelector {
    private final ApiKeyProcessor initProcessor;
    private final EventTimestampProcessor identityProcessor;
    private final InitialStateProcessor exceptionProcessor;
    private final PauseProcessor purgeProcessor;
    private final StoreEventProcessor regularProcessor;
    private final SessionEventProcessor sessionAwareProcessor;
    private final SyncStateProcessor installedAppsProcessor;
    private final SessionPauseProcessor sessionExceptionProcessor;
    private final UserInfoProcessor setUserInfoProcessor;
    private final FlushEventProcessor reportUserInfoProcessor;

    /**
     * Each processor is constructed only here, so the same instances appear in every list this
     * selector returns.
     */
    public EventTypeProcessorSelector(final CounterComponent counter) {
        this.identityProcessor = new EventTimestampProcessor(counter);
        this.exceptionProcessor = new InitialStateProcessor(counter);
        this.purgeProcessor = new PauseProcessor(counter);
        this.regularProcessor = new StoreEventProcessor(counter);
        this.sessionAwareProcessor = new SessionEventProcessor(counter);
        this.installedAppsProcessor = new SyncStateProcessor(counter);
        this.sessionExceptionProcessor = new SessionPauseProcessor(counter);
        this.setUserInfoProcessor = new UserInfoProcessor(counter);
        this.reportUserInfoProcessor = new FlushEventProcessor(counter);
        this.initProcessor = new ApiKeyProcessor(counter);
    }

    @Override
    ProcessorSource getProcessorsForEvent(final int eventType) {
        // A new list per call keeps the sources returned for different events independent of one
        // another.
        List<EventProcessor> processors = new LinkedList<>();
        EventType type = EventType.fromValue(eventType);
        // The ApiKeyProcessor is added unconditionally, so it always comes first. Under
        // ListMatchChecker, a true result from it ends the walk before any later processor runs.
        processors.add(this.initProcessor);
        // The session check runs before the switch, so SessionEventProcessor always precedes the
        // type-specific processors.
        if (EventTypes.isSessionEvent(type)) {
            processors.add(this.sessionAwareProcessor);
        }
        // There is no default branch. Types not listed here, such as EVENT_TYPE_INIT, keep only
        // the processors added above.
        switch (type) {
            case EVENT_TYPE_REGULAR:
            case EVENT_TYPE_EXCEPTION_USER:
            case EVENT_TYPE_REFERRER:
            case EVENT_TYPE_STATBOX:
            case EVENT_TYPE_STARTUP:
                processors.add(this.regularProcessor);
                break;
            case EVENT_TYPE_PURGE_BUFFER:
                processors.add(this.purgeProcessor);
                break;
            case EVENT_TYPE_UPDATE_COLLECT_INSTALLED_APPS:
                processors.add(this.installedAppsProcessor);
                break;
            case EVENT_TYPE_IDENTITY:
                processors.add(this.identityProcessor);
                break;
            // Crash types get four processors in a fixed order. PauseProcessor is the one used for
            // buffer purges, and StoreEventProcessor is the one regular events get. Example: a
            // native crash that is not a session event yields ApiKey, Pause, StoreEvent,
            // InitialState, SessionPause.
            case EVENT_TYPE_NATIVE_CRASH:
            case EVENT_TYPE_EXCEPTION_UNHANDLED:
                processors.add(this.purgeProcessor);
                processors.add(this.regularProcessor);
                processors.add(this.exceptionProcessor);
                processors.add(this.sessionExceptionProcessor);
                break;
            case EVENT_TYPE_SET_USER_INFO:
                processors.add(this.setUserInfoProcessor);
                break;
            case EVENT_TYPE_REPORT_USER_INFO:
                processors.add(this.reportUserInfoProcessor);
                break;
        }
        return new FixedProcessorSource(processors);
    }
}
