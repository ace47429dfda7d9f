// Stand-in for the map SDK's review vote.
package com.yandex.mapkit.reviews;

public enum Vote { POSITIVE, NEGATIVE }
