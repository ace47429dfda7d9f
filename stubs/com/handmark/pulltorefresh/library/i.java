// Stand-in for the pull-to-refresh library's mode enum (PullToRefreshBase.Mode, obfuscated name as called).
package com.handmark.pulltorefresh.library;

public enum i {
    DISABLED, PULL_FROM_START
}
