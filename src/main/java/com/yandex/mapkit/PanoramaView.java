/*
 * Hosts a panorama player inside an Android layout. Construction initializes MapKitFactory,
 * creates a GL view, binds a new player to that view and adds the view as a child. The host
 * activity forwards its pause and resume events to onPause and onResume.
 */
package com.yandex.mapkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.yandex.mapkit.panorama.Player;
import com.yandex.mapkit.panorama.internal.PlayerBinding;
import com.yandex.runtime.view.PlatformGLView;
import com.yandex.runtime.view.PlatformGLViewFactory;

public class PanoramaView extends RelativeLayout {

    private PlatformGLView platformGLView_;
    private PlayerBinding  player_;

    public PanoramaView(Context context)
    {
        this(context, null, 0);
    }

    public PanoramaView(Context context, AttributeSet attrs)
    {
        this(context, attrs,0);
    }

    public PanoramaView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        // The factory is initialized with this context before getInstance is called on it below.
        MapKitFactory.initialize(context);
        platformGLView_ = PlatformGLViewFactory.getPlatformGLView(context, attrs, defStyle);
        // The player is bound to the GL view created above, so it draws into the view that is
        // added as this layout's child.
        player_ = (PlayerBinding)MapKitFactory.getInstance().createPanoramaPlayer(platformGLView_);
        addView(platformGLView_.getView());
    }

    public Player getPlayer()
    {
        return player_;
    }

    public void onPause()
    {
        platformGLView_.onPause();
    }

    public void onResume()
    {
        // The shared MapKitFactory instance is resumed before the GL view.
        MapKitFactory.getInstance().onResume();
        platformGLView_.onResume();
    }
}
