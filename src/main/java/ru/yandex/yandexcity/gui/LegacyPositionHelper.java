/*
 * PositionHelper for platforms before Honeycomb that moves a view by shifting its top and bottom
 * with offsetTopAndBottom. It keeps one ViewOffsetListener per view in a weak map, which remembers
 * the offset already applied. Later calls therefore shift the view only by the difference, and
 * reset detaches the listeners.
 */
package ru.yandex.yandexcity.gui;

import android.util.Log;
import android.view.View;

import java.util.Collection;
import java.util.WeakHashMap;

public class LegacyPositionHelper implements PositionHelper {

    private final String tag = "ViewPositionHelper";
    private WeakHashMap listenersByView = new WeakHashMap();
    private WeakHashMap offsetListenersByView = new WeakHashMap();

    @Override
    public void setTranslation(View view, float ty) {
        int y = (int) ty;
        PositionListener listener = (PositionListener) offsetListenersByView.get(view);
        float offset = y;
        if (listener == null) {
            // On the first call for a view, the new listener's offset is 0, so the full value is
            // applied.
            listener = new ViewOffsetListener(this, view);
            offsetListenersByView.put(view, listener);
        } else {
            // Only the change is applied: with 20 stored, a call with 50 shifts the view by 30 and
            // then stores 50.
            offset -= listener.offset;
        }
        Log.d(tag, "setTranslationY: y = " + ty + " value = " + offset);
        listener.setOffset(y);

        view.offsetTopAndBottom((int) offset);

    }

    @Override
    public void reset() {
        // Removes every listener from its view's tree observer before the maps are cleared, so no
        // layout callbacks remain registered.
        for (PositionListener listener : (Collection<PositionListener>) listenersByView.values()) {
            listener.detach();
        }
        listenersByView.clear();

        for (PositionListener listener : (Collection<PositionListener>) offsetListenersByView.values()) {
            listener.detach();
        }
        offsetListenersByView.clear();
    }
}
