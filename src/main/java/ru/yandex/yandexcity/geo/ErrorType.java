package ru.yandex.yandexcity.geo;

/**
 * The error type
 */
public enum ErrorType {
    /**
     * toRuntimeError maps each constant; an unlisted one falls back to SERVICE.
     */
    SERVICE,
    NETWORK,
    AUTHORIZATION
}
