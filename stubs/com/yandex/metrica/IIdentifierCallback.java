// Stand-in for the metrics SDK's startup-identifier callback.
package com.yandex.metrica;

import java.util.Map;

public interface IIdentifierCallback {
    void onReceive(Map params);
}
