package ru.yandex.yandexcity;

public final class R {
}
