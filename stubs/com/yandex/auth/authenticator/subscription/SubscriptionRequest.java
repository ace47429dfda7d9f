// Stands in for the account library's subscription of an account to a service: POST
// <registrator>/1/subscription/<sid>/ with the account's x-token in the OAuth header.
package com.yandex.auth.authenticator.subscription;

import android.accounts.Account;

import com.android.volley.toolbox.RequestFuture;
import com.yandex.auth.account.AccountManagerFactory;
import com.yandex.auth.account.UrlBuilder;
import com.yandex.auth.account.UserAgent;
import com.yandex.auth.authenticator.AuthenticatorBase;
import com.yandex.auth.authenticator.OAuthResult;
import com.yandex.auth.authenticator.request.ErrorListResponse;
import com.yandex.auth.authenticator.request.OAuthHeaderRequest;
import com.yandex.auth.util.AppContext;

import java.util.concurrent.ExecutionException;

public final class SubscriptionRequest extends AuthenticatorBase {
    private final SubscriptionParams params;

    public SubscriptionRequest(SubscriptionParams params) {
        this.params = params;
    }

    public OAuthResult subscribe(Account account, int serviceId) {
        OAuthResult result = new OAuthResult();
        String xToken = AccountManagerFactory.create(AppContext.getInstance()).getAccountPassword(account);
        String url = new UrlBuilder(params.config).buildUrl("subscription", String.valueOf(serviceId));
        RequestFuture future = RequestFuture.newFuture();
        UserAgent.getHttpClient().add(new OAuthHeaderRequest(url, "OAuth " + xToken, future, future));
        try {
            result.status = ((ErrorListResponse) future.get()).status;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            handleError(result, new ErrorListResponse(), e);
        }
        return result;
    }
}
