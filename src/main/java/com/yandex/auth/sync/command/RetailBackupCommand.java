/*
 * Finds the authority of the retail table URI and runs a RetailTokenCommand against it; does
 * nothing when no URI is found.
 */
package com.yandex.auth.sync.command;

import android.net.Uri;

import com.yandex.auth.util.CommonUtils;

public class RetailBackupCommand extends ProviderSyncCommand {

    static {
        CommonUtils.getClassName(RetailBackupCommand.class);
    }

    public RetailBackupCommand() {
        super(null);
    }
    private RetailTokenCommand retailCommand;
    
    @Override
    public final void execute() {
    	Uri _retailUri = findUri("retail");
    	if (_retailUri != null) {
    	  String authority = _retailUri.getAuthority();
        retailCommand = new RetailTokenCommand(getName());
        retailCommand.authority = authority;
        retailCommand.execute();
    	}
    }
}
