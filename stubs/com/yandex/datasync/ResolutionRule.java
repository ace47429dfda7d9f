// Stand-in for the data-sync SDK's conflict resolution rules (only a parameter type here).
package com.yandex.datasync;

public enum ResolutionRule {
}
