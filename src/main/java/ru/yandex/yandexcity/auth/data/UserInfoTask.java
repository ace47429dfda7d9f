/*
 * Fetches the signed-in user's profile in the background and fills the display name, email and
 * avatar id on the shared AccountInfo. On the main thread, a success writes the account back and
 * starts the avatar download when an avatar id exists. A failure schedules another attempt through
 * AccountStore.loadUserInfo, up to its limit.
 */
package ru.yandex.yandexcity.auth.data;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

import ru.yandex.yandexcity.geo.Utils2;

class UserInfoTask extends AsyncTask<Object, Void, Void> {

    private final AccountInfo account;
    private final Context context;
    private final int attempt;
    private boolean failed = false;

    public UserInfoTask(Context context, AccountInfo account, int attempt) {
        this.account = account;
        this.context = context;
        this.attempt = attempt;
    }

    @Override
    protected Void doInBackground(Object... params) {
        final HttpClient client = new DefaultHttpClient();
        final HttpGet post = new HttpGet(AccountStore.userInfoUrl());
        // The stored OAuth token authorizes the request.
        post.addHeader("Authorization", "OAuth " + account.oauthToken);

        try {
            final HttpResponse response = client.execute(post);
            final InputStream stream = response.getEntity().getContent();
            String result = Utils2.readStream(stream);

            // A null body leaves every field as it was but still counts as a success.
            if (result != null) {
                // Display name order is real_name, then first_name and last_name joined by a space
                // or whichever one exists, then the login. E.g. first_name "Ann" with last_name
                // "Lee" gives "Ann Lee", and last_name "Lee" alone gives "Lee".
                account.displayName = null;
                final JSONObject json = new JSONObject(result);

                if (!json.isNull("real_name")) {
                    account.displayName = json.getString("real_name");
                } else if (!json.isNull("first_name") || !json.isNull("last_name")) {

                    if (!json.isNull("first_name")) {
                        account.displayName = json.getString("first_name");
                    }

                    if (!json.isNull("last_name")) {
                        if (account.displayName != null) {
                            account.displayName += " " + json.getString("last_name");
                        } else {
                            account.displayName = json.getString("last_name");
                        }
                    }
                } else {
                    account.displayName = account.login;
                }


                // Email order: default_email, then the first entry of emails, otherwise null. An
                // empty emails array leaves the email as it was.
                if (!json.isNull("default_email")) {
                    account.email = json.getString("default_email");
                } else {
                    if (!json.isNull("emails")) {
                        final JSONArray emails = json.getJSONArray("emails");
                        // A non-string first element makes the cast throw, and the catch below
                        // turns that into a failed attempt.
                        final String email = (String) emails.opt(0);
                        if (email != null) {
                            account.email = email;
                        }
                    } else {
                        account.email = null;
                    }
                }


                // Without default_avatar_id the previous avatarId is kept. When the value equals
                // "0/0-0" and an id field exists, the id is used instead.
                if (!json.isNull("default_avatar_id")) {
                    account.avatarId = json.getString("default_avatar_id");
                    if (account.avatarId.equals("0/0-0") && !json.isNull("id")) {
                        account.avatarId = json.getString("id");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Malformed JSON, a non-string field or a network error all mark the attempt failed.
            failed = true;
        } finally {
            client.getConnectionManager().shutdown();
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        if (!failed) {
            AccountStore.writeAccount(context, account, false);

            // An avatar id kept from an earlier load also triggers a download, and the avatar
            // chain starts again at attempt 0.
            if (account.avatarId != null && !TextUtils.isEmpty(account.avatarId)) {
                AccountStore.loadAvatar(context, account, 0);
            }
        } else {
            // The next task works on the same AccountInfo object, so fields changed before an
            // exception carry over into it.
            AccountStore.loadUserInfo(context, account, attempt + 1);
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }
}
