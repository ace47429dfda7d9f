/*
 * Gives read access to the current account name and its in-use flag, plus an editor for changing
 * them.
 */
package com.yandex.auth.preferences;

import android.content.Context;

public interface AccountStorage {
    boolean isUsing();

    String getAccountName();

    AccountEditor edit(Context context);
}
