// Stands in for the account library's check-in of the current account's token with the server
// (GET <registrator>/1/checkin/?access_token=...).
package com.yandex.auth.checkin;

import com.android.volley.toolbox.RequestFuture;
import com.yandex.auth.YandexAccount;
import com.yandex.auth.account.AccountManagerFactory;
import com.yandex.auth.account.AppState;
import com.yandex.auth.account.UrlBuilder;
import com.yandex.auth.account.UserAgent;
import com.yandex.auth.checkin.request.AccessTokenCheckinRequest;
import com.yandex.auth.sync.command.RetryableCommand;
import com.yandex.auth.util.AppContext;

public final class CheckinCommand extends RetryableCommand {
    public CheckinCommand(String name) {
        super(name);
    }

    @Override
    public void execute() {
        YandexAccount account = AccountManagerFactory.create(AppContext.getInstance()).getCurrentAccount();
        if (account == null || !account.hasValidPassword()) {
            return;
        }
        RequestFuture future = RequestFuture.newFuture();
        String url = new UrlBuilder(AppState.getConfig()).buildUrl("checkin");
        UserAgent.getHttpClient().add(new AccessTokenCheckinRequest(url, account.getPassword(), future, future));
        try {
            future.get();
        } catch (Exception ignored) {
            // an unanswered check-in is tried again on the next start
        }
    }
}
