package com.yandex.auth.login;

import com.yandex.auth.AmConfig;
import com.yandex.auth.util.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Exchange client info.
 */
public final class ClientInfo {

  @SuppressWarnings("unused")
  private static final String logTag = CommonUtils.getClassName(AuthToken.class);

  /**
   * Exchange client type.
   */
  private String type;

  /**
   * Exchange client host.
   */
  public String host;

  /**
   * Parses exchange-specific client info.
   * 
   * @param clientInfo
   *          the client info in json or plain format
   */
  public ClientInfo(String clientInfo) {
    try {
      // Both type and host are required. Plain text, or JSON missing either key, leaves the whole
      // string as type and host null.
      JSONObject json = new JSONObject(clientInfo);
      type = json.getString("type");
      host = json.getString("host");
    } catch (JSONException e) {
      type = clientInfo;
    }
  }

  /**
   * Construct client info from config.
   * 
   * @param config
   *          the config
   */
  public ClientInfo(AmConfig config) {
    type = config.getClientId();
    host = config.params.mOauthHost;
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.lang.Object#toString()
   */
  @Override
  public final String toString() {
    String json;
    try {
      JSONObject jsonObject = new JSONObject();
      // org.json omits a null host. The output therefore parses back through the string
      // constructor only when host is set.
      jsonObject.put("host", host);
      jsonObject.put("type", type);
      json = jsonObject.toString();
    } catch (JSONException e) {
      json = type;
    }
    return json;
  }
}
