// Stand-in for the map SDK's phone kind.
package com.yandex.mapkit.search;

public enum PhoneType { PHONE, FAX }
