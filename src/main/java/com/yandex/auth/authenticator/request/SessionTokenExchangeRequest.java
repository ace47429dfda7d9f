/*
 * POST request that trades a session id and host for an OAuth token plus the account's display
 * name and social provider, using the xtoken client id and secret. parseJson reads the oauth and
 * display_name objects and returns them as an AuthResult.
 */
package com.yandex.auth.authenticator.request;

import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.yandex.auth.AmConfig;
import com.yandex.auth.account.JsonRequest;
import com.yandex.auth.login.AuthToken;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class SessionTokenExchangeRequest extends JsonRequest
{
  private AmConfig config;
  private String host;
  private String sessionId;

  public SessionTokenExchangeRequest(String url, AmConfig config, String sessionId, String host, Listener listener, ErrorListener errorListener)
  {
    super(1, url, listener, errorListener);
    this.config = config;
    this.sessionId = sessionId;
    this.host = host;
  }

  @Override
  protected final Map getParams()
  {
    HashMap params = new HashMap();
    params.put("sessionid", this.sessionId);
    params.put("host", this.host);
    params.put("client_id", this.config.getXtokenClientId());
    params.put("client_secret", this.config.getXtokenClientSecret());
    return params;
  }

  @Override
  public final Response parseJson(JSONObject json)
    throws JSONException
  {
    JSONObject oauth = json.getJSONObject("oauth");
    String accessToken = oauth.getString("access_token");
    String tokenType = oauth.getString("token_type");
    // uid is optional and stays null when absent; access_token and token_type are required.
    String uid = null;
    if (oauth.has("uid"))
      uid = oauth.getString("uid");
    // Expiry is passed as 0 because the reply's expiry is not read.
    AuthToken token = new AuthToken(accessToken, 0L, tokenType, uid);
    // login is set to the config's client id, not to a user login.
    token.login = this.config.getClientId();
    JSONObject displayName = json.getJSONObject("display_name");
    String name = displayName.getString("name");
    // display_name.social.provider is required, so a reply without a social block throws
    // JSONException.
    String provider = displayName.getJSONObject("social").getString("provider");
    // A null cache entry is passed, so nothing is cached.
    return Response.success(new AuthResult(token, provider, name), null);
  }
}
