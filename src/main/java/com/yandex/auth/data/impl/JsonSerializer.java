/*
 * Converts account extra data to and from JSON shaped as extra_data mapping each key to an object
 * with val and time. deserialize rebuilds timed entries through AuthenticatorUiUtils and wraps
 * them in map-backed extra data. getCode supplies the tag that MapExtraData writes in front of the
 * JSON. Any JSONException becomes a SerializationException.
 */
package com.yandex.auth.data.impl;

import com.yandex.auth.AuthenticatorUiUtils;
import com.yandex.auth.data.DataEntry;
import com.yandex.auth.data.ExtraDataBase;
import com.yandex.auth.data.ExtraDataSerializer;
import com.yandex.auth.data.SerializationException;
import com.yandex.auth.util.CommonUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonSerializer extends ExtraDataSerializer {
  private static final String logTag = CommonUtils.getClassName(JsonSerializer.class);

  @Override
  public final String serialize(final ExtraDataBase d) throws SerializationException {
    final JSONObject root = new JSONObject();
    final JSONObject extra = new JSONObject();

    try {
      for (String key : (Set<String>) d.getKeySet()) {
        final DataEntry entry = d.getEntry(key);
        // Keys whose entry is null are left out of the output.
        if (entry != null) {
          final JSONObject val = new JSONObject();
          val.put("val", entry.getValue());
          val.put("time", entry.getTimestamp());
          extra.put(key, val);
        }
      }
      root.put("extra_data", extra);
      return root.toString();
    } catch (JSONException e) {
      throw new SerializationException(e.toString());
    }
  }

  @Override
  public final ExtraDataBase deserialize(final String source) throws SerializationException {
    final Map data = new HashMap();
    try {
      final JSONObject root = new JSONObject(source);
      // A root without extra_data yields empty extra data rather than an error.
      if (root.has("extra_data")) {
        final JSONObject extra = root.getJSONObject("extra_data");
        JSONArray names = extra.names();
        // For an empty object, names() returns null. Replacing it with an empty array makes the
        // loop run zero times.
        if (names == null) {
          names = new JSONArray();
        }
        for (int i = 0; i < names.length(); i++) {
          final String key = names.getString(i);
          final JSONObject valObj = extra.getJSONObject(key);
          // A key without val makes getString throw, which fails the whole deserialize.
          final String val = valObj.getString("val");
          // A missing time defaults to 0. Any positive timestamp then wins over this entry in
          // TimedValue.update.
          long timestamp = 0;
          if (valObj.has("time")) {
            timestamp = valObj.getLong("time");
          }
          data.put(key, AuthenticatorUiUtils.createTimedEntry(timestamp, val));
        }
      }
      return AuthenticatorUiUtils.createMapExtraData(data);
    } catch (JSONException e) {
      throw new SerializationException(e.toString());
    }
  }

  @Override
  public final String getCode() {
    return "@jsn";
  }
}
