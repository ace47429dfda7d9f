/*
 * Seeds the component's stored user-info JSON from an event whose type carries user info, but only
 * when nothing is stored yet. It returns false, so the event is never consumed.
 */
package com.yandex.metrica.impl.component.processor.event;

import android.text.TextUtils;

import com.yandex.metrica.impl.Event;
import com.yandex.metrica.impl.EventTypes;
import com.yandex.metrica.impl.component.CounterComponent;

public class ApiKeyProcessor extends EventProcessor {

    public ApiKeyProcessor(CounterComponent component) {
        super(component);
    }

    @Override
    public boolean process(Event event) {
        int type = event.getType();
        if (EventTypes.carriesUserInfo(EventTypes.Type.fromValue(type))) {
            String json = event.getUserInfoJson();
            // An empty event JSON is ignored and an existing stored value is never overwritten
            // here, so the first non-empty value wins.
            if (!TextUtils.isEmpty(json) && TextUtils.isEmpty(getComponent().getStoredValue()))
                getComponent().setStoredValue(event.getUserInfoJson());
        }
        return false;
    }
}
