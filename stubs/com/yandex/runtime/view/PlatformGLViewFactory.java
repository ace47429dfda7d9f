// Stand-in for the map SDK's GL surface factory.
package com.yandex.runtime.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public final class PlatformGLViewFactory {
    private PlatformGLViewFactory() {
    }

    /**
     * Returns a plain View that draws nothing, while the map SDK's factory gives an OpenGL surface
     * that renders the map.
     */
    public static PlatformGLView getPlatformGLView(Context context, AttributeSet attrs, int defStyle) {
        return new PlatformGLView(new View(context, attrs, defStyle));
    }
}
