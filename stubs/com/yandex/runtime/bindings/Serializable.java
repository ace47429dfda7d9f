// Stand-in for the map SDK's archive-serializable value contract.
package com.yandex.runtime.bindings;

public interface Serializable {
    void serialize(Archive archive);
}
