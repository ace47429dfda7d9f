package com.yandex.maps.auth;

public final class R
{
}
