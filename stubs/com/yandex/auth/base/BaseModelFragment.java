// Stands in for the account library's fragment whose state lives in a retained model fragment.
package com.yandex.auth.base;

import android.os.Bundle;

import com.yandex.auth.util.FragmentLoader;

public abstract class BaseModelFragment extends BaseAuthFragment {
    public AuthFragment model;

    protected abstract Class getStateClass();

    protected abstract void onModelUpdated();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        model = new FragmentLoader(getFragmentManager(), this, getStateClass()).getOrCreateFragment();
    }

    @Override
    void onStateChanged() {
        onModelUpdated();
    }
}
