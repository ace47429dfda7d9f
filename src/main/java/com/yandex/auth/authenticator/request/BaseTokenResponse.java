/*
 * Parses OAuth token replies. A success body fills the token fields and sets status to "ok". An
 * error body is looked up in a table of ErrorKey entries, which turns the server's code, error and
 * description into readable status text. Subclasses extend the table through createErrorMap, and
 * toAccount packs the parsed fields into an AuthToken.
 */
package com.yandex.auth.authenticator.request;

import com.yandex.auth.base.request.BaseJsonRequest;
import com.yandex.auth.login.AuthToken;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseTokenResponse extends BaseJsonRequest
{
  private String tokenType;
  private String accessToken;
  private long expiresIn;
  private String uid;
  /**
   * Built during field initialization, so a subclass override of createErrorMap runs before that
   * subclass's constructor body; the overrides shown only add entries to the parent's map.
   */
  private Map errorMap = createErrorMap();

  protected Map createErrorMap()
  {
    HashMap errors = new HashMap();
    errors.put(new ErrorKey(400, "invalid_request", null), "invalid request");
    errors.put(new ErrorKey(400, "unsupported_grant_type", null), "unsupported grant type");
    errors.put(new ErrorKey(400, "invalid_client", "Client not found"), "client not found");
    errors.put(new ErrorKey(400, "invalid_client", "Wrong client secret"), "wrong client secret");
    errors.put(new ErrorKey(400, "invalid_client", "Client blocked"), "blocked client");
    errors.put(new ErrorKey(400, "unauthorized_client", null), "unauthorized client");
    errors.put(new ErrorKey(400, "invalid_scope", null), "invalid scope");
    return errors;
  }

  @Override
  public final void parseBody(JSONObject json)
    throws JSONException
  {
    // token_type, access_token and uid are required and throw JSONException if absent; expires_in
    // is optional, and expiresIn stays 0 without it.
    this.tokenType = json.getString("token_type");
    this.accessToken = json.getString("access_token");
    if (json.has("expires_in"))
      this.expiresIn = json.getLong("expires_in");
    this.uid = json.getString("uid");
    this.status = "ok";
  }

  @Override
  public void handleError(int code, String body)
    throws JSONException
  {
    // Only map the server error while no status has been determined yet
    if (this.status.equals("unknown"))
    {
      JSONObject json = new JSONObject(body);
      String error = json.getString("error");
      String description = json.getString("error_description");
      // Both error and error_description must be present or JSONException is thrown. A null
      // description in the table matches any description, so a 400 invalid_request maps to
      // "invalid request" whatever its description. An unmatched key leaves status unchanged.
      ErrorKey key = new ErrorKey(code, error, description);
      if (this.errorMap.containsKey(key))
        this.status = ((String)this.errorMap.get(key));
    }
  }

  public final AuthToken toAccount()
  {
    // expiresIn is 0 when the reply carried no expires_in.
    return new AuthToken(this.accessToken, this.expiresIn, this.tokenType, this.uid);
  }
}
