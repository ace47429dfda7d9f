/*
 * A GL view that renders only on demand. A caller of kdGFXRequestRedraw sets a flag, requests a
 * render and blocks on the shared monitor. The GL thread's onDrawFrame runs native redraw, clears
 * the flag and wakes the caller. isContext is set only by onDrawFrame and cleared in onPause, so
 * requests made without a live context return at once. Touches are turned into per-pointer
 * coordinate arrays for the native gesture recognizer, with extra press and release events sent to
 * the view proxy.
 */
package ru.yandex.core;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;

import java.lang.reflect.InvocationTargetException;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class KDSurfaceView extends GLSurfaceView {
    
    long viewProxy;
    long redrawHandler;
    
    /**
     * Both start from the display metrics in init and are replaced by the real size in
     * onSizeChanged.
     */
    private int width; // reported by kdGFXQueryMainContextYAN
    private int height; // reported by kdGFXQueryMainContextYAN
    private long gestureRecognizer;
    /**
     * Static, so every KDSurfaceView instance and its GL thread synchronize on the same lock.
     */
    static final Object monitor = new Object(); 

    public KDSurfaceView(Context context, long proxy, long gestureRecognizer) {
        super(context);
        this.viewProxy = proxy;
        this.gestureRecognizer = gestureRecognizer;
        init();
    }

    public KDSurfaceView(Context context, AttributeSet attrs, long proxy, long gestureRecognizer) {
        super(context, attrs);
        this.viewProxy = proxy;
        this.gestureRecognizer = gestureRecognizer;
        init();
    }
    
    /**
     * Stores the new size before sending event 48, so kdGFXQueryMainContextYAN already reports it
     * when the core handles the event.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        width = w;
        height = h;
        
        super.onSizeChanged(w, h, oldw, oldh);
        
        CoreApplication.sendEvent(viewProxy, new int[] { 48 });
    }
    
    boolean isRedrawRequired = false;
    boolean isContext = false; /// guards native GL interface so that is doesn't block exit signals
    boolean isContextLost = false; /// delivers context lost events to UI-thread

    private void init() {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = ((WindowManager)CoreApplication.getApplicationContext().getSystemService(Context.WINDOW_SERVICE));
        Display display = wm.getDefaultDisplay();
        display.getMetrics(metrics);
        
        width = metrics.widthPixels ;
        height = metrics.heightPixels;
        
        // Renderer callbacks run on the GL thread and share isContext, isRedrawRequired and
        // isContextLost with the caller thread through monitor.
        setRenderer(new GLSurfaceView.Renderer() {
            @Override
            public void onDrawFrame(GL10 gl) {
                synchronized (monitor) {
                    /// 4: we've got GL Context - that's contract, we don't render on lost context
                    isContext = true;
                    /// 5: do we need redraw?
                    if (!isRedrawRequired) {
                        /// no: post a GL context event to the main thread, so that a redraw could be requested when needed
                        CoreApplication.getMainThreadHandler().post(new Runnable() {
                            
                            @Override
                            public void run() {
                                CoreApplication.sendEvent(viewProxy, new int[] { 120 });
                            }
                        });
                        
                    } else {
                        /// yes: call redraw
                        CoreApplication.registerCurrentThreadAsMain();
                        // Around this call the GL thread is registered as the native main thread,
                        // and it is unregistered right after.
                        redraw(viewProxy, redrawHandler);
                        CoreApplication.unregisterCurrentThreadAsMain();
                        
                        /// 7: reset the flag and wake-up main thread
                        isRedrawRequired = false;
                        // Wakes the thread waiting in kdGFXRequestRedraw; it can reacquire the
                        // lock only after this synchronized block ends.
                        monitor.notify();
                    }
                }
            }

            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
                // Set on every surface creation, including the first, so the first redraw request
                // after creation also sends the context-lost event 106.
                synchronized (monitor) {
                    isContextLost = true;
                }
            }
            
            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height) {
            }
        });

        // In this mode frames are drawn only after requestRender or when the system needs a frame,
        // which is why onDrawFrame checks isRedrawRequired.
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        
        // setPreserveEGLContextOnPause exists from API 11, so it is looked up reflectively and any
        // failure is only printed.
        if (CoreApplication.SDK_INT >= 11) {
            try {
                java.lang.reflect.Method sh = GLSurfaceView.class.getMethod("setPreserveEGLContextOnPause", boolean.class);
                sh.invoke(this, true);
            } catch (SecurityException se) {
                se.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }       
    }
    
  static native void redraw(long viewProxy, long drawHandler);
    
    /**
     * Written under the monitor so onDrawFrame never reads it halfway through a redraw.
     */
    void setRedrawHandler(long redrawHandler) {
        synchronized (monitor) {
            this.redrawHandler = redrawHandler;
        }
    }
    
    @Override
    public void onPause() {
        super.onPause();
        
        synchronized (monitor) {
            // After a pause no redraw request waits for the paused GL thread; the next onDrawFrame
            // sets isContext again.
            isContext = false;
        }
    }
    
    /**
     * Returns width for 1, height for 2, and -1 for any other property.
     */
    int kdGFXQueryMainContextYAN (int possibleProperty) {
        int result = -1;
        switch (possibleProperty) {
        case 1: // width
            result = width;
            break;
        case 2: // height
            result = height;
            break;
        default:
            break;
        }
        return result;
    }
    
    void kdGFXRequestRedraw() {
        /// 1: be sure you're on UI-thread
        synchronized (monitor) {
            /// 2: if the context is valid...
            if (isContext) {
                // The flag is set before requestRender, so the frame that follows performs the
                // redraw instead of posting event 120.
                isRedrawRequired = true;
                /// 3: request new drawings, which would be processed on onDrawFrame
                requestRender();
                /// if context lost event will be delivered to UI thread while we are in call to requestRender,
                /// code will block on monitor lock, so in case context losts - deliver it here
                if (isContextLost) {
                    CoreApplication.sendEvent(viewProxy, new int[] { 106 }); /// context has been lost
                    isContextLost = false;
                }
                /// 6: ... wait on lock until we're signaled on 7
                while (isRedrawRequired) {
                    try {
                        // wait releases the monitor, which is what lets onDrawFrame enter its
                        // synchronized block and clear the flag.
                        monitor.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    /// should spurious wakeup occur, we've got a problem, log that
                    if (isRedrawRequired) {
                        Log.d("KDSurfaceView", "KDSurfaceView: isRedrawRequired == true, spurious wakeup?");
                    }
                }
            }
        }
    }
    
    //
    // Touch handling
    //

    static final class Pair {
        /**
         * Parallel arrays indexed by pointer, so x[i] and y[i] belong to the same pointer.
         */
        Pair(float[] x, float[] y) {
            this.x = x;
            this.y = y;
        }
        
        float[] x;
        float[] y;
    }
    
    /**
     * A single proxy is reused for every event; prepareForCore points it at the current event
     * before reading from it.
     */
    private MotionEventProxy eventProxy = MotionEventProxy.create();

    private Pair prepareForCore(MotionEvent ev) {
        eventProxy.ev = ev;
        
        final int count = eventProxy.getPointerCount();
        
        // Arrays are sized to the pointer count, so a two-finger event gives two entries each.
        Pair result = new Pair(new float[count], new float[count]);
        
        for (int i = 0; i < count;  i++) {
            result.x[i] = eventProxy.getX(i);
            result.y[i] = eventProxy.getY(i);
        }
        
        return result;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When doDispatchTouchEvent handles the event, the superclass dispatch is skipped;
        // unhandled actions such as ACTION_OUTSIDE fall through to it.
        return doDispatchTouchEvent(ev) || super.dispatchTouchEvent(ev);
    }
    
    private boolean doDispatchTouchEvent(MotionEvent ev) {
        // Transform to core coordinates
        Pair corePoint = prepareForCore(ev);
        
        // touch input event: single touch criterion, position, pressed flag
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // This compares the unmasked action, so only the first finger down reports a press; it
            // goes out before the gesture recognizer sees the event.
            CoreApplication.sendEvent(viewProxy, new int[] { 57, 16387, (int) ev.getX(), (int) ev.getY(), 1 });
        }

        boolean result = dispatchGesture(ev, corePoint);
        
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // The release is reported after the recognizer has handled the final up.
            CoreApplication.sendEvent(viewProxy, new int[] { 57, 16387, (int) ev.getX(), (int) ev.getY(), 0 });
        }
        return result;
    }
    
    private boolean dispatchGesture(MotionEvent ev, Pair point) {
        boolean result = false;
        // Masking drops the pointer-index bits, so secondary pointer actions match the
        // POINTER_DOWN and POINTER_UP cases.
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            touchesBegan(gestureRecognizer, point.x, point.y, ev.getEventTime());
            result = true;
            break;
        case MotionEvent.ACTION_POINTER_DOWN:
            // Adding a finger is reported as a move carrying the full current pointer set.
            touchesMoved(gestureRecognizer, point.x, point.y, ev.getEventTime());
            result = true;
            break;
        case MotionEvent.ACTION_UP:
            touchesEnded(gestureRecognizer, point.x, point.y, ev.getEventTime());
            result = true;
            break;
        case MotionEvent.ACTION_MOVE:
            eventProxy.ev = ev;
            touchesMoved(gestureRecognizer, point.x, point.y, ev.getEventTime());
            result = true;
            break;
        case MotionEvent.ACTION_CANCEL:
            touchesCancelled(gestureRecognizer, point.x, point.y, ev.getEventTime());
            result = true;
            break;
        case MotionEvent.ACTION_POINTER_UP:
            // Lifting one of several fingers is likewise reported as a move with the event's full
            // pointer set.
            touchesMoved(gestureRecognizer, point.x, point.y, ev.getEventTime());
            result = true;
            break;
        // ACTION_OUTSIDE and unknown actions return false, which passes the event on to the
        // superclass.
        case MotionEvent.ACTION_OUTSIDE:
            break;
        default:
            break;
        }
        return result;
    }
    private static native void touchesEnded(long proxy, float[] x, float[] y, long timestamp);
    private static native void touchesMoved(long proxy, float[] x, float[] y, long timestamp);
    private static native void touchesBegan(long proxy, float[] x, float[] y, long timestamp);
    private static native void touchesCancelled(long proxy, float[] x, float[] y, long timestamp);
}
