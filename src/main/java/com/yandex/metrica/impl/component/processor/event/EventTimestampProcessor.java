/*
 * When the component allows alive reporting, builds a VoteState from the event's value and updates
 * it with the app context. It then passes a copy of the event, carrying that state as its value,
 * to the component's startSession.
 */
package com.yandex.metrica.impl.component.processor.event;

import android.content.Context;

import com.yandex.metrica.impl.Event;
import com.yandex.metrica.impl.VoteState;
import com.yandex.metrica.impl.component.CounterComponent;

public class EventTimestampProcessor extends EventProcessor {

    public EventTimestampProcessor(CounterComponent component) {
        super(component);
    }

    @Override
    public boolean process(Event event) {
        if (getComponent().canSendAlive()) {
            Context context = getComponent().getContext();
            VoteState state = new VoteState(event.getValue()).update(context);
            // The new Event gets the state, so the value set on the incoming event object is left
            // untouched.
            Event vsEvt = new Event(event);
            vsEvt.setValue(state.toString());
            getComponent().startSession(vsEvt);
        }
        return false;
    }
}
