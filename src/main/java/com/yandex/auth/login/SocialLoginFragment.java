/*
 * Shows social-login provider buttons and runs the login flows they start. onActivityCreated, when
 * the account type has flag 8 and a WebView is available, loads the provider list through a
 * static, softly cached ProvidersLoader and keeps state, loader and providers in the
 * SocialLoginModel; renderState then shows progress, a grid of buttons or an error toast by
 * model.state. startSocialLogin sends a provider token; its listeners either open a WebView
 * activity or accept a 303 redirect, and handleRedirect or onAuthResult pass the resulting
 * AuthToken to the hosting AuthenticatorActivity. The response and error listeners reach the
 * fragment through the model's target fragment.
 */
package com.yandex.auth.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.net.UrlQuerySanitizer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.yandex.auth.AccountType;
import com.yandex.auth.AmConfig;
import com.yandex.auth.AmTypes;
import com.yandex.auth.AuthenticatorActivity;
import com.yandex.auth.AuthenticatorUiUtils;
import com.yandex.auth.R;
import com.yandex.auth.WebViewActivity;
import com.yandex.auth.authenticator.request.AuthResult;
import com.yandex.auth.authenticator.request.ProviderTokenRequest;
import com.yandex.auth.authenticator.request.SessionTokenExchangeRequest;
import com.yandex.auth.base.BaseModelFragment;
import com.yandex.auth.account.BrokerUrls;
import com.yandex.auth.account.UrlBuilder;
import com.yandex.auth.account.UrlSanitizer;
import com.yandex.auth.account.UserAgent;
import com.yandex.auth.reg.RegistrationErrorLocalizer;
import com.yandex.auth.reg.data.StatusResponse;
import com.yandex.auth.social.ProvidersLoader;
import com.yandex.auth.social.SocialAuthData;
import com.yandex.auth.social.SocialLoginClickListener;
import com.yandex.auth.util.AppContext;
import com.yandex.auth.util.CommonUtils;
import com.yandex.auth.util.UrlOpener;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class SocialLoginFragment extends BaseModelFragment {

  private static final String logTag = CommonUtils.getClassName(SocialLoginFragment.class);
  private LinearLayout buttonsLayout;
  private View progressView;
  private TextView titleView;
  private FragmentHolder holder = new FragmentHolder(this);

  /*
   * (non-Javadoc)
   * 
   * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater,
   * android.view.ViewGroup, android.os.Bundle)
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.am_credentials_social, container, false);
    progressView = root.findViewById(R.id.prov_list_progress);
    titleView = (TextView) root.findViewById(R.id.login_prov_buttons_title);
    buttonsLayout = (LinearLayout) root.findViewById(R.id.login_prov_buttons);

    return root;
  }

  /* (non-Javadoc)
   * 
   * @see com.yandex.auth.base.BaseModelFragment#getStateClass() */
  @Override
  protected final Class getStateClass() {
    return SocialLoginModel.class;
  }

  /*
   * (non-Javadoc)
   * 
   * @see android.support.v4.app.Fragment#onActivityCreated(android.os.Bundle)
   */
  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // True when the account type lacks flag 8 or no WebView is present; then no load starts and
    // renderState is never called, so the views stay as inflated.
    boolean webviewNotAvailable =
        AccountType.hasFlag(getAmConfig().getAccountType(), 8) == false
            || UrlOpener.isWebViewMissing(getActivity());
    if (webviewNotAvailable == false) {
      SocialLoginModel model = (SocialLoginModel) this.model;
      // Only state 1 starts a load; other states are just re-rendered, so a repeat call on the
      // same model never loads twice.
      if (model.state == 1) {
        model.state = 2;
        model.context = AppContext.getInstance();
        Context context = model.context;
        ProvidersLoader loader = null;
        ProvidersLoader cache = null;
        // The static SoftReference shares one loader; if it is unset or cleared, a new loader is
        // created, cached and started, while a cached one is reused without reloading.
        if (ProvidersLoader.cachedProviders != null) {
          cache = (ProvidersLoader) ProvidersLoader.cachedProviders.get();
        }
        if (cache != null) {
          loader = cache;
        } else {
          loader = new ProvidersLoader(context);
          ProvidersLoader.cachedProviders = new SoftReference<ProvidersLoader>(loader);
          loader.load();
        }
        model.loader = loader;
        // Registers the model for loader updates; SocialStateReceiver later removes and re-adds it
        // before asking for providers again.
        model.loader.addListener(model);
        model.providers = model.loader.getProviders();
        // A non-null list, e.g. from an already finished cached loader, jumps to state 4
        // (LOAD_COMPLETE); null stays in state 2 (LOADING).
        if (model.providers != null) {
          model.state = 4;
        }
      }
      renderState();
    }

  }

  private void renderState() {
    SocialLoginModel model = (SocialLoginModel) this.model;
    // Switches on state minus one: case 1 is state 2, case 2 is state 3, case 3 is state 4, and
    // state 1 or any other value leaves the views untouched.
    switch (model.state - 1) {
    case 1:
      // LOADING
      titleView.setVisibility(View.GONE);
      progressView.setVisibility(View.VISIBLE);
      break;
    case 3: {
      // LOAD_COMPLETE
      Collection<SocialAuthData> providers = (Collection<SocialAuthData>) model.providers;
      titleView.setVisibility(View.VISIBLE);
      progressView.setVisibility(View.GONE);
      ViewGroup buttonsContainer = buttonsLayout;
      AmTypes.Affinity affinity = getAmConfig().getAffinity();
      FragmentHolder fragmentHolder = holder;
      buttonsContainer.removeAllViews();
      int orientation = getResources().getConfiguration().orientation;
      boolean isPhone = getResources().getBoolean(R.bool.am_phone);
      int size = providers.size();
      List rowSizes;
      // six providers on a portrait phone are laid out as two rows of three
      if (orientation == Configuration.ORIENTATION_PORTRAIT && size == 6 && isPhone) {
        rowSizes = new ArrayList<Integer>();
        rowSizes.add(Integer.valueOf(3));
        rowSizes.add(Integer.valueOf(3));
      } else {
        // Any other count or layout gets its row sizes from buildSocialButtonRows; the loop below
        // needs every entry to be positive and the entries to add up to at least the number of
        // providers.
        rowSizes = AuthenticatorUiUtils.buildSocialButtonRows(this, size);
      }
      LayoutInflater inflater = LayoutInflater.from(AppContext.getInstance());
      ViewGroup row = null;
      int rowIndex = 0;
      int slotsLeft = 0;
      // slotsLeft counts free places in the current row; at zero a new row, sized by the next
      // entry, is inflated. With sizes [3, 3], six providers fill two rows of three.
      for (SocialAuthData provider : providers) {
        if (slotsLeft == 0) {
          slotsLeft = (Integer) rowSizes.get(rowIndex);
          row = (LinearLayout) inflater.inflate(R.layout.am_social_button_row, buttonsContainer, false);
          buttonsContainer.addView(row);
          rowIndex++;
        }
        ImageButton button = (ImageButton) inflater.inflate(R.layout.am_social_button, row, false);
        button.setContentDescription(button.getContentDescription() + provider.name);
        button.setImageDrawable(new BitmapDrawable(provider.icon));
        button.setOnClickListener(new SocialLoginClickListener(this, provider, affinity, fragmentHolder));
        row.addView(button);
        slotsLeft--;
      }
      break;
    }
    case 2: {
      // LOAD_FAILED
      titleView.setVisibility(View.GONE);
      progressView.setVisibility(View.GONE);
      StatusResponse statusResp = model.statusResponse;
      Activity activity = getActivity();
      // The failure toast is skipped when the fragment is detached; its text comes from the
      // model's status response.
      if (activity != null) {
        AuthenticatorUiUtils.showToast(activity,
            RegistrationErrorLocalizer.getErrorMessage(activity.getResources(),
                statusResp.getStatus()));
      }
      break;
    }
    default:
      break;
    }
  }

  /* (non-Javadoc)
   * 
   * @see com.yandex.auth.base.BaseModelFragment#onModelUpdated() */
  @Override
  protected final void onModelUpdated() {
    renderState();
  }

  /*
   * (non-Javadoc)
   * 
   * @see android.support.v4.app.Fragment#onActivityResult(int, int,
   * android.content.Intent)
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    hideProgress();
    if (resultCode == Activity.RESULT_OK) {
      switch (requestCode) {
      // Request code 1: the session_id and host extras are exchanged for an account through
      // SessionTokenExchangeRequest, whose listeners end in onAuthResult or closeWithError.
      case 1:
        String code = data.getStringExtra("session_id");
        String returnHost = data.getStringExtra("host");

        showProgress();
        AmConfig config = getAmConfig();
        UrlBuilder builder = new UrlBuilder(config);
        String tokenUrl = builder.buildUrl("social_token");

        tokenUrl = tokenUrl.substring(0, tokenUrl.length() - 1);

        UserAgent.getHttpClient().add(new SessionTokenExchangeRequest(tokenUrl, getAmConfig(), code, returnHost,
            new SocialResponseListener(this), new SocialErrorListener(this)));
        break;

      // Request code 3 comes from startWebViewLogin, which stores the provider code in the model
      // before launching; ret_path holds the redirect URL to parse.
      case 3:
        String path = data.getStringExtra("ret_path");
        handleRedirect(((SocialLoginModel) model).providerCode, path);
        break;
      }
    }
  }

  /**
   * Reads display_name, x_token and uid from the redirect URL's query and wraps the token with
   * expiresIn 0, i.e. an expiry of Long.MAX_VALUE, and no extra data.
   */
  final void handleRedirect(String providerCode, String path) {
    UrlQuerySanitizer sanitizer = new UrlSanitizer();
    sanitizer.parseUrl(path);
    String displayName = sanitizer.getValue("display_name");
    String token = sanitizer.getValue("x_token");
    String uid = sanitizer.getValue("uid");
    finishWithAccount(providerCode, displayName, new AuthToken(token, 0L, null, uid));
  }

  private void finishWithAccount(String providerName, String login, AuthToken token) {
    String userLogin = String.format("%s@%s.com", login, providerName);
    Activity activity = getActivity();
    // The account is only delivered when the host is an AuthenticatorActivity; in any other
    // activity, or when detached, the result is dropped.
    AuthenticatorActivity accountLoginActivity =
        (activity instanceof AuthenticatorActivity) ? (AuthenticatorActivity) activity : null;
    if (accountLoginActivity != null) {
      accountLoginActivity.onAccountLoggedIn(userLogin, token, "social");
    }
  }

  final void closeWithError() {
    hideProgress();
    Activity activity = getActivity();
    if (activity != null) {
      activity.finish();
    }
  }

  public static void cancelSocialLogin(SocialLoginFragment fragment) {
    fragment.showProgress();
  }

  public static void resetState(SocialLoginFragment fragment) {
    fragment.hideProgress();
  }

  /**
   * Start social login.
   * 
   * @param fragment the fragment
   * @param provider the provider
   * @param providerToken the provider token
   */
  public static void startSocialLogin(SocialLoginFragment fragment,
      SocialAuthData provider, String providerToken) {
    AmConfig config = fragment.getAmConfig();
    if (config == null) {
      fragment.closeWithError();
    } else {
      RequestQueue queue = UserAgent.getHttpClient();

      String builtUrl = BrokerUrls.buildAuthUrl(provider.code,
          config.getAffinity(), true);

      // A 303 from this request arrives on the error path; SocialRedirectErrorListener hands it to
      // handleRedirectError, which treats a 303 with a Location header as a finished login.
      ErrorListener errorListener = new SocialRedirectErrorListener(fragment, provider);
      
      ProviderTokenRequest tokenRequest = new ProviderTokenRequest(builtUrl, config,
          providerToken, errorListener);

      // The success listener is set after construction because it needs the request itself, which
      // it later passes to startWebViewLogin.
      tokenRequest.listener = new SocialAuthResponseListener(fragment,
          tokenRequest, provider);

      queue.add(tokenRequest);
    }
  }

  static void handleRedirectError(SocialLoginFragment fragment, SocialAuthData provider,
      VolleyError volleyError) {
    String path = null;

    // Anything but a 303 response with a Location header, including a missing network response,
    // closes with an error.
    if (volleyError != null &&
        volleyError.networkResponse != null) {
      NetworkResponse card = volleyError.networkResponse;
      int statusCode = card.statusCode;

      if (statusCode == 303) {
        Map<String, String> headers = card.headers;
        if (headers.containsKey("Location")) {
          path = headers.get("Location");
          fragment.handleRedirect(provider.code, path);
          return;
        }
      }
    }
    fragment.closeWithError();
  }

  static void startWebViewLogin(SocialLoginFragment fragment, ProviderTokenRequest tokenRequest,
      SocialAuthData provider) {
    // The web view gets the request's URL and body, the success and failure patterns, and reg2,
    // which matches any URL not containing auth/social.
    String successRegex = BrokerUrls.getSuccessRegex();
    String failRegex = BrokerUrls.getFailureRegex();

    byte[] body = null;
    try {
      body = tokenRequest.getBody();
    } catch (AuthFailureError e) {
      String message = provider.name + " getBody error";
      fragment.closeWithError();
    }

    ((SocialLoginModel) fragment.model).providerCode = provider.code;
    Activity activity = fragment.getActivity();
    String url = tokenRequest.getUrl();
    String reg2 = "^((?!auth/social).)*$";
    Intent intent = WebViewActivity.createIntent(activity, url, body, successRegex, failRegex, reg2);
    // The result returns to onActivityResult under code 3, which reads the provider code stored on
    // the model just above.
    fragment.startActivityForResult(intent, 3);
  }

  public static String getLogTag()
  {
    return logTag;
  }

  /**
   * Reached from SocialResponseListener after the session exchange; the result supplies the
   * provider, display name and token for finishWithAccount.
   */
  static void onAuthResult(SocialLoginFragment fragment, AuthResult result) {
    fragment.hideProgress();

    AuthToken token = result.account;
    String providerName = result.provider;
    String name = result.name;
    fragment.finishWithAccount(providerName, name, token);
  }
}
