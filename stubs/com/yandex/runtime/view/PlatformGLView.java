// Stand-in for the map SDK's GL surface holder: a plain view that draws nothing.
package com.yandex.runtime.view;

import android.view.View;

public class PlatformGLView {
    private final View view;

    PlatformGLView(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
