package com.yandex.runtime.view;

/**
 * Mapview rendering mode.
 */
public enum ViewMode {
    DYNAMIC,
    STATIC
}
