// Stands in for the account library's registration variant (theme-specific layouts) and its
// "session expired" dialog, which starts the registration over.
package com.yandex.auth.reg;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yandex.auth.AmTypes;
import com.yandex.auth.AuthenticatorUiUtils;
import com.yandex.auth.R;
import com.yandex.auth.account.AppState;
import com.yandex.auth.util.AppContext;
import com.yandex.auth.util.ThemeResourceResolver;

public class RegistrationFlavor extends DialogFragment implements View.OnClickListener {
    public static boolean isMusicUa() {
        return AppState.getConfig().params.getTheme() == AmTypes.Theme.MUSIC_UA;
    }

    public static int getLayout(int layoutId) {
        return isMusicUa() ? new ThemeResourceResolver(AppContext.getInstance().getResources()).resolve(layoutId, "_music_ua") : layoutId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.am_reg_session_restore, container, false);
        ((TextView) view.findViewById(R.id.am_session_restore_text)).setText(R.string.reg_error_session_expired);
        view.findViewById(R.id.am_session_restore_button).setOnClickListener(this);
        return view;
    }

    public void onClick(View v) {
        FragmentActivity activity = getActivity();
        AuthenticatorUiUtils.clearRegistrationForm();
        Intent restart = activity.getIntent();
        activity.finish();
        activity.startActivity(restart);
    }
}
