// Stand-in for the pull-to-refresh library's listener (OnRefreshListener, obfuscated name as called).
package com.handmark.pulltorefresh.library;

public interface l {
    void a(d refreshView);
}
