/*
 * Clears the retail token stored in the registration preferences.
 */
package com.yandex.auth.sync.command;

import com.yandex.auth.AuthenticatorUiUtils;
import com.yandex.auth.reg.RegistrationPrefs;

public final class ClearRetailCommand extends AuthCommand {

    public ClearRetailCommand(String name) {
        super(name);
    }

    @Override
    public final void execute() {
        RegistrationPrefs.clearRetailToken(AuthenticatorUiUtils.getRegistrationPrefs());
    }
}
