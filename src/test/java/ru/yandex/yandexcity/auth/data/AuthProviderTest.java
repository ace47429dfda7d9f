/*
 * Checks that AuthProvider keeps one row per login: a second insert for the same login replaces
 * the first one's token, and a delete by login reports the rows removed. The plain Application
 * config keeps the app's own Application out of the test.
 */
package ru.yandex.yandexcity.auth.data;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AuthProviderTest {

    private static ContentValues account(String login, String token) {
        ContentValues values = new ContentValues();
        values.put("login", login);
        values.put("oauth_token", token);
        return values;
    }

    @Test
    public void storedAccountIsReplacedBySameLogin() {
        Robolectric.buildContentProvider(AuthProvider.class).create("ru.yandex.auth.city");
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri accounts = Uri.parse("content://ru.yandex.auth.city/accounts");
        resolver.insert(accounts, account("alice", "t1"));
        resolver.insert(accounts, account("bob", "t2"));
        // The third insert reuses alice: three inserts over two logins must leave two rows, with
        // alice holding t3.
        resolver.insert(accounts, account("alice", "t3"));
        try (Cursor cursor = resolver.query(accounts, null, null, null, null)) {
            assertEquals(2, cursor.getCount());
            int login = cursor.getColumnIndex("login");
            int token = cursor.getColumnIndex("oauth_token");
            while (cursor.moveToNext()) {
                if ("alice".equals(cursor.getString(login))) assertEquals("t3", cursor.getString(token));
            }
        }
        // delete returns the number of rows removed, so exactly bob's one row.
        assertEquals(1, resolver.delete(accounts, "login = ?", new String[] {"bob"}));
    }
}
