/*
 * Checks that a record written and synced through a factory-opened database is read back by a
 * separate LocalDatabaseManager opened on the same id, standing in for a restart. open() installs
 * a listener that captures the snapshot, asks for it and idles the main looper so the callback is
 * delivered before returning. The account stub has a fixed uid and token methods that do nothing.
 */
package com.yandex.datasync;

import static org.junit.Assert.assertEquals;

import com.yandex.runtime.auth.Account;
import com.yandex.runtime.auth.TokenListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DatabaseManagerFactoryTest {
    private final Account account = new Account() {
        public String uid() { return "1001"; }
        public void requestToken(TokenListener listener) {}
        public void invalidateToken(String token) {}
    };

    /** Opens the database as a fresh start would, and returns its snapshot. */
    private Snapshot open(Database database) {
        // Returns null if no snapshot callback has arrived by the time the looper has idled.
        Snapshot[] snapshot = new Snapshot[1];
        database.setListener(new DatabaseListener() {
            public void onDatabaseInfo(DatabaseInfo info) {}
            public void onDatabaseSnapshot(Snapshot s) { snapshot[0] = s; }
            public void onDatabaseSyncStarted() {}
            public void onDatabaseSyncFinished() {}
            public void onDatabaseReset() {}
            public void onDatabaseError(com.yandex.runtime.Error error) {}
        });
        database.openSnapshot();
        ShadowLooper.idleMainLooper();
        return snapshot[0];
    }

    @Test
    public void syncedRecordIsReturnedAfterRestart() {
        DatabaseManagerFactory.initialize(RuntimeEnvironment.getApplication());
        // The nanoTime suffix gives each run a new database id, so data from an earlier run cannot
        // satisfy the check.
        String id = "notes" + System.nanoTime();
        Database database = DatabaseManagerFactory.getInstance().openDatabase(id, account);
        open(database).collection("notes").insertRecord("n1").setField("text", "hello");
        database.requestSync();
        // The sync request has to run before the second manager opens the database, or the record
        // might not be there.
        ShadowLooper.idleMainLooper();

        Snapshot restarted = open(new LocalDatabaseManager().openDatabase(id, account));
        assertEquals("hello", restarted.collection("notes").record("n1").fieldAsString("text"));
    }
}
