// Stand-in for the metrics SDK's user info bean.
package com.yandex.metrica;

import java.util.Map;

public class UserInfo {
    private String userId;
    private String type;
    private Map options;

    public void setUserId(String userId) { this.userId = userId; }
    public void setType(String type) { this.type = type; }
    public void setOptions(Map options) { this.options = options; }

    @Override
    public String toString() { return "user " + userId + " " + type + " " + options; }
}
