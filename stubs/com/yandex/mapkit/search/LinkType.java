// Stand-in for the map SDK's business link kind.
package com.yandex.mapkit.search;

public enum LinkType { SELF, ATTRIBUTION, SOCIAL }
