/*
 * Request for the sessionid grant: sends a session id and host along with the shared client
 * parameters.
 */
package com.yandex.auth.authenticator.request;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.yandex.auth.authenticator.ClientCredentials;
import com.yandex.auth.base.request.BaseJsonRequest;

import java.util.Map;

public final class SessionRequest extends OAuthRequest
{
  private final String host;
  private final String sessionId;

  public SessionRequest(ClientCredentials clientCredentials, String host, String sessionId, Listener listener, ErrorListener errorListener)
  {
    super(clientCredentials, listener, errorListener);
    this.host = host;
    this.sessionId = sessionId;
  }

  @Override
  protected final Map getParams()
  {
    Map params = super.getParams();
    params.put("sessionid", this.sessionId);
    params.put("host", this.host);
    return params;
  }

  @Override
  protected final String getGrantType()
  {
    return "sessionid";
  }

  @Override
  public final BaseJsonRequest createResponseHandler()
  {
    // Replies are parsed with BaseTokenResponse and its base error table.
    return new BaseTokenResponse();
  }
}
