/*
 * Tells the session manager the app paused. This stores Integer.MIN_VALUE as the last-active time
 * of both sessions, so the next isExpired check sees a huge elapsed time and treats them as
 * expired.
 */
package com.yandex.metrica.impl.component.processor.session;

import com.yandex.metrica.impl.Event;
import com.yandex.metrica.impl.component.CounterComponent;
import com.yandex.metrica.impl.component.processor.event.EventProcessor;
import com.yandex.metrica.impl.component.session.SessionManager;

public class SessionPauseProcessor extends EventProcessor {

    public SessionPauseProcessor(CounterComponent component) {
        super(component);
    }

    @Override
    public boolean process(Event event) {
        SessionManager sessionManager = getComponent().getSessionManager();
        sessionManager.onPause();
        return false;
    }
}
