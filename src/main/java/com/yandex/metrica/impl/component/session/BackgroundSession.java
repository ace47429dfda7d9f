/*
 * Background variant of BaseSession; its only own behaviour is reporting its type as BACKGROUND,
 * and start adds nothing to the base.
 */
package com.yandex.metrica.impl.component.session;

import com.yandex.metrica.impl.component.CounterComponent;

/**
 * A session while app is in background state
 */
public class BackgroundSession extends BaseSession {

    BackgroundSession(CounterComponent cmp, SessionPreferences store) {
        super(cmp, store);
    }

    @Override
    void start() {
        super.start();
    }

    @Override
    protected SessionType getType() {
        return SessionType.BACKGROUND;
    }
}
