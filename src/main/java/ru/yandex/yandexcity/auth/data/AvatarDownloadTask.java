/*
 * Downloads the account's avatar in the background and decodes it into the shared AccountInfo.
 * Back on the main thread it either saves the account or schedules another attempt. It is started
 * only through AccountStore.loadAvatar, which supplies the attempt count and enforces the retry
 * limit.
 */
package ru.yandex.yandexcity.auth.data;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class AvatarDownloadTask extends AsyncTask<Object, Void, Void> {

    private final Context context;
    private final AccountInfo account;
    private final int attempt;
    private boolean failed = false;

    public AvatarDownloadTask(Context context, AccountInfo account, int attempt) {
        this.context = context;
        this.account = account;
        this.attempt = attempt;
    }

    @Override
    protected Void doInBackground(Object... params) {
        final HttpClient client = new DefaultHttpClient();
        final HttpGet post = new HttpGet(String.format(AccountStore.avatarUrlTemplate(), account.avatarId));
        // The stored OAuth token authorizes the request.
        post.addHeader("Authorization", "OAuth " + account.oauthToken);

        try {
            final HttpResponse response = client.execute(post);
            final InputStream stream = response.getEntity().getContent();
            // An image that cannot be decoded sets the avatar to null without marking failure, so
            // the account is still written back.
            if (stream != null) {
                try {
                    account.avatar = BitmapFactory.decodeStream(stream);
                } finally {
                    try {
                        stream.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any network or read error marks the task failed; the connection manager is shut down
            // in both outcomes.
            failed = true;
        } finally {
            client.getConnectionManager().shutdown();
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // Success writes the account with profile loading off, so no new user-info request starts.
        // Failure retries with the next attempt number until loadAvatar's limit of 10.
        if (!failed) {        
            AccountStore.writeAccount(context, account, false);
        } else {
            AccountStore.loadAvatar(context, account, attempt + 1);
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }
}
