/*
 * A RelativeLayout that hosts one core view, whose handle is a long. When the view is attached to
 * a window it builds a NativeContext: the provider creates the core view, gesture recognizers are
 * set up for it, and the view is registered in runningKDViews under that handle. A KDSurfaceView
 * is then added as a child. Window visibility drives pause and resume, which reach both the
 * surface view and the core view. When the view is detached, it pauses and then tears everything
 * down. Static methods take a handle, look up the view weakly held under it, and forward redraw
 * and query calls to its surface view. setCoreViewProvider must be called before the view is
 * attached, because NativeContext throws when the provider is null.
 */
package ru.yandex.core;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public abstract class KDView extends RelativeLayout {

    /**
     * createCoreView returns the handle that the rest of this class uses. dispose treats a 0
     * handle as having no core view, and it passes the same handle back to deleteCoreView.
     */
    public interface CoreViewProvider {
        long createCoreView();
        void deleteCoreView(long coreView);
    }

    /**
     * Owns the handles for one view's core view and gesture recognizers. The disposed flag makes
     * dispose run only once, so a call from destroyNative and a later one from finalize cannot
     * free the handles twice.
     */
    static final class NativeContext {

        public NativeContext(KDView kdView, final CoreViewProvider coreViewProvider) {
            this.coreViewProvider = coreViewProvider;
            if (this.coreViewProvider == null) {
                throw new RuntimeException("coreViewProvider should be initialized");
            }
            coreView = this.coreViewProvider.createCoreView();
            // The core view must exist first, because the gesture recognizers are created against
            // its handle.
            gestureRecognizer = initGestureRecognizers(coreView,
                    kdView.getGestureDispatcherConfig());
            // The map holds the view weakly, so registering it does not keep it alive; the static
            // lookups then return null once the view has been collected.
            runningKDViews.put(coreView, new WeakReference<KDView>(kdView));
        }

        public void dispose() {
            if (disposed) {
                return;
            }
            if (gestureRecognizer != 0) {
                shutdownGestureRecognizers(gestureRecognizer);
            }
            if (coreView != 0) {
                // The entry is removed before the core view is deleted, so lookups by this handle
                // stop finding the view.
                runningKDViews.remove(coreView);
                coreViewProvider.deleteCoreView(coreView);
            }
            disposed = true;
        }

        /**
         * Runs dispose on the handler's thread instead of the caller's. finalize uses this to move
         * native teardown off the finalizer thread.
         */
        public void disposeInThread(Handler handler) {
            handler.post(new Runnable() {
                public void run() {
                    dispose();
                }
            });
        }

        public long getCoreView() {
            return coreView;
        }

        public long getGestureRecognizer() {
            return gestureRecognizer;
        }

        private boolean disposed = false;

        private final long coreView;
        private final long gestureRecognizer;
        private CoreViewProvider coreViewProvider;
    }

    public KDView(Context context) {
        super(context);
    }

    public KDView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KDView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected long getCoreView() {
        return nativeContext.getCoreView();
    }

    protected KDSurfaceView getSurfaceView() {
        return surfaceView;
    }

    /**
     * Acts only on a paused-to-running transition. isPaused starts true, so the first time the
     * window becomes visible the surface view and the core view are both resumed.
     */
    private void resume() {
        if (isPaused) {
            isPaused = false;
            if (surfaceView != null) {
                surfaceView.onResume();
            }
            if (nativeContext != null) {
                CoreApplication.sendEvent(nativeContext.getCoreView(),
                        new int[] { 118 });
            }
        }
    }

    private void pause() {
        if (!isPaused) {
            isPaused = true;
            if (surfaceView != null) {
                surfaceView.onPause();
            }
            if (nativeContext != null) {
                CoreApplication.sendEvent(nativeContext.getCoreView(),
                        new int[] { 117 });
            }
        }
    }

    protected void createNative() {
        if (nativeContext == null) {
            // The guard makes repeated attaches harmless: a second createNative call reuses the
            // existing context and surface view instead of leaking new handles.
            nativeContext = new NativeContext(this, this.coreViewProvider);

            surfaceView = new KDSurfaceView(getContext(),
                    nativeContext.getCoreView(), nativeContext.getGestureRecognizer());
            addView(surfaceView);
        }
    }

    protected void setCoreViewProvider(CoreViewProvider coreViewProvider) {
        this.coreViewProvider = coreViewProvider;
    }

    protected void destroyNative() {
        // Pausing first means the surface view and the core view get their pause before anything
        // is freed. Clearing both fields lets the next attach build fresh ones.
        pause();

        if (surfaceView != null) {
            removeView(surfaceView);
            surfaceView = null;
        }
        if (nativeContext != null) {
            nativeContext.dispose();
            nativeContext = null;
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Waits 250 ms after the configuration change before forcing a fresh measure and layout
        // pass.
        postDelayed(new Runnable() {
            public void run() {
                forceLayout();
                requestLayout();
            }
        }, 250);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        createNative();
    }

    @Override
    protected void onDetachedFromWindow() {
        destroyNative();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // Pausing happens before super and resuming after it, so the native side is never running
        // while the base class reports the window hidden.
        if (visibility != View.VISIBLE) {
            pause();
        }
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE) {
            resume();
        }
    }

    public void onMemoryWarning() {
        CoreApplication.sendEvent(nativeContext.getCoreView(),
                new int[]{104});
    }

    /**
     * Returns null both when the handle was never registered and when its view has been garbage
     * collected.
     */
    private static KDView getKDViewByViewProxy(long viewProxy) {
        WeakReference<KDView> ref = runningKDViews.get(viewProxy);
        return (ref != null) ? ref.get() : null;
    }

    private static int displayWidth;
    private static int displayHeight;

    /**
     * Caches the default display's pixel size in statics; queries 4 and 5 read these values
     * without needing a view.
     */
    static void updateDisplayMetrics(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        KDView.displayWidth = dm.widthPixels;
        KDView.displayHeight = dm.heightPixels;
    }

    private static void kdGFXSetRedrawHandler(long viewProxy, long redrawHandler) {
        KDView view = getKDViewByViewProxy(viewProxy);
        if (view != null) {
            view.surfaceView.setRedrawHandler(redrawHandler);
        } else {
            // The view is gone, so the stale map entry is dropped.
            runningKDViews.remove(viewProxy);
        }
    }

    private static int kdGFXQueryMainContextYAN(long viewProxy, int query) {
        // Queries 3, 4 and 5 are answered without a view; for example, query 4 returns
        // displayWidth for any handle. Every other query goes to the surface view, or returns -1
        // and clears the entry when the view is gone.
        switch (query) {
            case 3:
                return 0;
            case 4:
                return KDView.displayWidth;
            case 5:
                return KDView.displayHeight;
            default:
                KDView view = getKDViewByViewProxy(viewProxy);
                if (view != null) {
                    return view.surfaceView.kdGFXQueryMainContextYAN(query);
                }
                runningKDViews.remove(viewProxy);
                return -1;
        }
    }

    private static void kdGFXRequestRedraw(long viewProxy) {
        KDView view = getKDViewByViewProxy(viewProxy);
        if (view != null) {
            view.surfaceView.kdGFXRequestRedraw();
        } else {
            runningKDViews.remove(viewProxy);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        if (nativeContext != null) {
            // The context is handed to the main-thread handler for disposal rather than disposed
            // here.
            nativeContext.disposeInThread(CoreApplication.getMainThreadHandler());
            nativeContext = null;
        }
        super.finalize();
    }

    protected abstract int getGestureDispatcherConfig();

    static native long initGestureRecognizers(long coreView, int defines);
    static native void shutdownGestureRecognizers(long gestureRecognizer);

    private KDSurfaceView surfaceView;
    private NativeContext nativeContext;
    private CoreViewProvider coreViewProvider;

    private boolean isPaused = true;

    /**
     * Keyed by core view handle; entries are added by NativeContext and removed on dispose or when
     * a lookup finds a collected view.
     */
    static final HashMap<Long, WeakReference<KDView>> runningKDViews =
        new HashMap<Long, WeakReference<KDView>>();
}
