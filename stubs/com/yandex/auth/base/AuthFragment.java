// Stands in for the account library's retained state fragment that survives screen rotation and
// tells its target fragment when it changes.
package com.yandex.auth.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

public abstract class AuthFragment extends Fragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelPending();
    }

    protected void cancelPending() {
    }

    public final void notifyStateChanged() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(this::notifyStateChanged);
            return;
        }
        Fragment target = getTargetFragment();
        if (target instanceof BaseAuthFragment && target.getActivity() != null) {
            ((BaseAuthFragment) target).onStateChanged();
        }
    }
}
