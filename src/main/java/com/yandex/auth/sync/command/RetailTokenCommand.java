/*
 * Reads a retail token from another provider's retail table and saves it in the registration
 * preferences.
 */
package com.yandex.auth.sync.command;

import android.content.Context;
import android.net.Uri;

import com.yandex.auth.AuthenticatorUiUtils;
import com.yandex.auth.reg.RegistrationPrefs;
import com.yandex.auth.sync.database.AuthorityHolder;
import com.yandex.auth.sync.database.SystemAccountResolver;
import com.yandex.auth.util.AccountUtils;
import com.yandex.auth.util.AppContext;
import com.yandex.auth.util.CommonUtils;

public class RetailTokenCommand extends AuthCommand {

    static {
        CommonUtils.getClassName(RetailTokenCommand.class);
    }

    public RetailTokenCommand(String name) {
        super(name);
    }

    /**
     * Set by whoever builds the command, before execute; null makes execute do nothing.
     */
    String authority;

    @Override
    public final void execute() {
        String ownAuthorities = AuthorityHolder.getAuthority();
        // A null authority does not equal the own authority, so it passes this check and is
        // handled by the null test below.
        if (ownAuthorities.equals(authority)) {
            // Skip our own authority
            return;
        }
        String retailToken = null;
        if (authority != null) {
            Context context = AppContext.getInstance();
            SystemAccountResolver accountResolver = new SystemAccountResolver(context.getContentResolver());
            Uri uri = AccountUtils.buildContentUri(authority, "retail");
            retailToken = accountResolver.getRetailToken(uri);
        }
        // Preferences are written only when a token was read, so an existing token is never
        // overwritten with null.
        if (retailToken != null) {
            new StringBuilder("Got retail token ").append(retailToken).append(" from authority ").append(authority);
            RegistrationPrefs.saveRetailToken(AuthenticatorUiUtils.getRegistrationPrefs(), retailToken);
        }
    }
}
