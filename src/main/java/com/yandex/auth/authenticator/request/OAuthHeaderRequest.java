/*
 * Registration request that sends an OAuth value in the Ya-oauth-header header and parses replies
 * with ErrorListResponse.
 */
package com.yandex.auth.authenticator.request;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.yandex.auth.base.request.BaseJsonRequest;
import com.yandex.auth.reg.requests.RegistrationRequest;

import java.util.HashMap;
import java.util.Map;

public final class OAuthHeaderRequest extends RegistrationRequest
{
  private String oauthHeader;

  public OAuthHeaderRequest(String url, String oauthHeader, Listener listener, ErrorListener errorListener)
  {
    super(url, listener, errorListener);
    this.oauthHeader = oauthHeader;
  }

  @Override
  public final Map getHeaders()
  {
    // Returns a new map holding only the Ya-oauth-header entry, so this method adds no other
    // headers.
    HashMap headers = new HashMap();
    headers.put("Ya-oauth-header", this.oauthHeader);
    return headers;
  }

  @Override
  public final BaseJsonRequest createResponseHandler()
  {
    return new ErrorListResponse();
  }
}
