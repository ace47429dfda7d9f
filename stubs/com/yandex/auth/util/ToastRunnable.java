// Stands in for the account library's long toast shown from any thread.
package com.yandex.auth.util;

import android.content.Context;
import android.widget.Toast;

public final class ToastRunnable implements Runnable {
    private final Context context;
    private final String text;

    public ToastRunnable(Context context, String text) {
        this.context = context;
        this.text = text;
    }

    public void run() {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
