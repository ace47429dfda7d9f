// Stand-in for the map SDK's matched text span [start, end).
package com.yandex.mapkit.suggest;

import com.yandex.runtime.bindings.Archive;
import com.yandex.runtime.bindings.Serializable;

public final class Highlight implements Serializable {
    private int start;
    private int end;

    public Highlight() {
    }

    public Highlight(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    @Override
    public void serialize(Archive archive) {
        start = archive.add(start);
        end = archive.add(end);
    }
}
