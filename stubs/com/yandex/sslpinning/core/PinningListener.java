// Stands in for the pinning library's listener of certificate chains that failed the trust check.
package com.yandex.sslpinning.core;

public interface PinningListener {
    void onTrustIssue(TrustIssue issue);
}
