// Stands in for the account library's base fragment: configuration of the hosting screen and a progress dialog.
package com.yandex.auth.base;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.yandex.auth.AmConfig;

public abstract class BaseAuthFragment extends Fragment implements ConfigHolder {
    protected boolean progressVisible;
    private ProgressDialog progressDialog;

    public static void showView(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void hideView(View view) {
        view.setVisibility(View.GONE);
    }

    public static void resetField(View errorView) {
        if (errorView instanceof TextView) {
            ((TextView) errorView).setText("");
        }
        hideView(errorView);
    }

    public AmActivity getAuthActivity() {
        return (AmActivity) getActivity();
    }

    public AmConfig getAmConfig() {
        return getActivity() instanceof AmActivity ? getAuthActivity().config : null;
    }

    public void showProgress() {
        progressVisible = true;
        if (progressDialog == null && getActivity() != null) {
            progressDialog = ProgressDialog.show(getActivity(), null, null, true, false);
        }
    }

    public void hideProgress() {
        progressVisible = false;
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /** Called on the main thread when the retained state fragment of this one has changed. */
    void onStateChanged() {
    }

    @Override
    public void onDestroyView() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.onDestroyView();
    }
}
