// Stands in for the account library's listener of taps on links in a text.
package com.yandex.auth.util;

public interface LinkClickListener {
    void onLinkClicked(String url);
}
