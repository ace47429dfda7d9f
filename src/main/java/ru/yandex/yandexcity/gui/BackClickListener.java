/*
 * Back-button click handler that first offers the press to the action bar's BackPressHandler. It
 * passes the press to the hosting Activity's onBackPressed only when no handler is set or the
 * handler returns false.
 */
package ru.yandex.yandexcity.gui;

import android.app.Activity;
import android.content.Context;
import android.view.View;

class BackClickListener implements View.OnClickListener {
    final ActionBarView view;

    BackClickListener(ActionBarView view) {
        this.view = view;
    }

    public void onClick(View v) {
        boolean handledByCallees = this.view.listener != null ? this.view.listener.handleBack() : false;
        if (!handledByCallees) {
            Context context = this.view.getContext();
            // A context that is not an Activity, such as a wrapped context, gets no fallback back
            // press.
            if (context instanceof Activity) {
                ((Activity) context).onBackPressed();
            }
        }
    }
}
