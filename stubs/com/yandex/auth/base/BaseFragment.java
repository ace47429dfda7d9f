// Stands in for the account library's screen fragment driven by a retained presenter.
package com.yandex.auth.base;

import android.os.Bundle;

import com.yandex.auth.util.FragmentLoader;

public abstract class BaseFragment extends BaseAuthFragment {
    public AuthFragment presenter;

    protected abstract Class getPresenterClass();

    protected abstract void onModelChanged();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter = new FragmentLoader(getFragmentManager(), this, getPresenterClass()).getOrCreateFragment();
    }

    @Override
    void onStateChanged() {
        onModelChanged();
    }
}
