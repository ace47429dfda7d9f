/*
 * List adapter that shows each account as one text row. The base adapter builds the row from the
 * am_accounts_list_item layout, and getView then replaces its text with the account name formatted
 * by AuthenticatorUiUtils.formatName.
 */
package com.yandex.auth.login;

import android.accounts.Account;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.yandex.auth.AuthenticatorUiUtils;
import com.yandex.auth.R;

final class AccountAdapter extends ArrayAdapter {

    public AccountAdapter(Context context) {
        super(context, R.layout.am_accounts_list_item);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        String name;
        // The item layout must be a bare TextView, because the view from the base adapter is cast
        // straight to one.
        TextView view = (TextView) super.getView(position, convertView, parent);
        name = AuthenticatorUiUtils.formatName(((Account) getItem(position)).name);
        view.setText(name);
        return view;
    }
}
