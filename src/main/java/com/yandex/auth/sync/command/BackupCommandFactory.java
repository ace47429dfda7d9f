/*
 * Maps backup-service actions to commands, each as a one-element collection. Check-in and
 * cache-flush actions copy the retry_count extra into the command, defaulting to 0 when it is
 * absent. The retail backup action passes the retail_authority extra, which is null when there are
 * no extras. Any other action, or a null intent, gives an empty collection.
 */
package com.yandex.auth.sync.command;

import android.content.Intent;
import android.os.Bundle;

import com.yandex.auth.checkin.CheckinCommand;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Builder for synchronisation commands.
 */
public final class BackupCommandFactory implements CommandFactory {
    private static volatile BackupCommandFactory instance;
    private static final Object LOCK = new Object();

    public static BackupCommandFactory getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new BackupCommandFactory();
                }
            }
        }
        return instance;
    }

    
    protected BackupCommandFactory()
    {
    	
    }
	
	@Override
	public final Collection createCommands(Intent intent) 
	{
		Collection result = new ArrayList();
        String action = null;
        if (intent != null) {
          action = intent.getAction();
        }
        
        if (action != null) {
            if ("com.yandex.auth.BackupAccountsService.CHECK_IN".equals(action)) {
                // The retry count arrives in the intent, so a rescheduled command resumes its
                // delay sequence where it stopped.
                int retryCount = intent.getIntExtra("retry_count", 0);
                CheckinCommand c = new CheckinCommand(action);
                c.retryCount = retryCount;
                result.add(c);
            } else if ("com.yandex.auth.BackupAccountsService.CACHE_FLUSH".equals(action)) {
                int retryCount = intent.getIntExtra("retry_count", 0);
                CacheFlushCommand c = new CacheFlushCommand(action);
                c.retryCount = retryCount;
                result.add(c);
            } else if ("com.yandex.action.BACKUP_RETAIL".equals(action)) {
                String authority = null;
                if (intent != null) {
                    Bundle extras = intent.getExtras();
                    if (extras != null) {
                        authority = extras.getString("retail_authority");
                    }
                }
                RetailTokenCommand c = new RetailTokenCommand(action); 
                c.authority = authority;
                result.add(c);
            } else if ("com.yandex.action.CLEAR_RETAIL".equals(action)) {
                result.add(new ClearRetailCommand(action));
            }
        }

        return result;
	}

}
