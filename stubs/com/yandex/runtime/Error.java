// Stand-in for the map SDK's runtime error base.
package com.yandex.runtime;

public interface Error {
    boolean isValid();
}
