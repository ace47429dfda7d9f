// Stands in for the pinning library's check of a certificate chain against its black, white and pin lists.
package com.yandex.sslpinning.core;

import java.security.cert.X509Certificate;

interface ListsVerifier {
    boolean verifyBlackList(X509Certificate[] chain);

    boolean verifyWhiteList(X509Certificate[] chain);

    boolean verifyPinList(X509Certificate[] chain);
}
