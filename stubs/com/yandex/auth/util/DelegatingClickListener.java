// Stands in for the account library's click listener that passes clicks on to a fragment.
package com.yandex.auth.util;

import android.view.View;

import java.lang.ref.WeakReference;

public final class DelegatingClickListener implements View.OnClickListener {
    private final WeakReference<View.OnClickListener> target;

    public DelegatingClickListener(View.OnClickListener target) {
        this.target = new WeakReference<View.OnClickListener>(target);
    }

    public void onClick(View v) {
        View.OnClickListener listener = target.get();
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
