/*
 * Compares the user info in the event with the stored user info. When they differ, it reports the
 * event tagged as logout, login, account switch or update, then stores the new JSON. In every case
 * it then shuts the component down unless dispatch is deferred, and it always returns true.
 */
package com.yandex.metrica.impl.component.processor.event;

import android.text.TextUtils;

import com.yandex.metrica.UserInfo;
import com.yandex.metrica.impl.Event;
import com.yandex.metrica.impl.component.CounterComponent;
import com.yandex.metrica.impl.utils.UserInfoUtils;

public class UserInfoProcessor extends EventProcessor {

    public UserInfoProcessor(CounterComponent component) {
        super(component);
    }

    @Override
    public boolean process(Event event) {
        processUserInfo(event);
        return true;
    }

    void processUserInfo(Event event) {
        String json = event.getUserInfoJson();
        UserInfo userInfo = UserInfoUtils.fromJson(json);

        String storedJson = getComponent().getStoredValue();
        UserInfo storedInfo = UserInfoUtils.fromJson(storedJson);

        // Equal infos skip both reporting and storing; otherwise the first matching case wins.
        // Example: an empty stored id and a present new id gives login, even though changeAccount
        // is also true then.
        if (!userInfo.equals(storedInfo)) {
            boolean logout =
                    TextUtils.isEmpty(userInfo.getUserId()) && !TextUtils.isEmpty(storedInfo.getUserId());
            boolean login =
                    !TextUtils.isEmpty(userInfo.getUserId()) && TextUtils.isEmpty(storedInfo.getUserId());
            boolean changeAccount =
                    !TextUtils.isEmpty(userInfo.getUserId()) && !userInfo.getUserId()
                            .equals(storedInfo.getUserId());

            if (logout) {
                // On logout the event carries the previous stored JSON rather than the new one,
                // which has no user id.
                event.setUserInfoJson(storedJson);
                sendAction(event, UserInfoUtils.Action.LOGOUT);
            } else if (login) {
                sendAction(event, UserInfoUtils.Action.LOGIN);
            } else if (changeAccount) {
                sendAction(event, UserInfoUtils.Action.SWITCH);
            } else {
                sendAction(event, UserInfoUtils.Action.UPDATE);
            }

            getComponent().setStoredValue(json);
        }

        if (!getComponent().getConfiguration().isDispatchDeferred())
            getComponent().shutdown();
    }

    private void sendAction(Event event, UserInfoUtils.Action action) {
        // The event's value is overwritten with the action JSON before the same event object is
        // reported.
        event.setValue(UserInfoUtils.actionToJson(action));
        getComponent().reportEvent(event);
    }

}
