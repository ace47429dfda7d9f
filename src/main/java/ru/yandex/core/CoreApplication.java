/*
 * Connects the Android app to a native core through process-wide static state. initOnce stores the
 * app id and application context, creates the single instance, and binds a main-thread Handler. It
 * then calls native init and mounts the shared file system. The static methods answer requests for
 * file-system roots, asset offsets, DPI, device strings, event loops, timers, location, telephony
 * and network objects. Most of them read applicationContext, so initOnce must run first, and
 * getCoreApplication throws until it has. Timer ticks run on a java.util.Timer thread and are
 * moved to the main looper before native code sees them.
 */
package ru.yandex.core;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class CoreApplication {
	private static final String LOG_TAG = "CoreApplication";
    /**
     * Created on the first startListeningCurrentTelephonyNetwork call and then reused, so the stop
     * call unregisters the same object that was registered.
     */
    private static TelephonyListener telephonyListener;
	
	/**
	 * Maps an asset name, with ".mp3" already appended, to a two-element {offset, length} array;
	 * it is read and written only inside blocks synchronized on the map itself.
	 */
	private Map assetsCache = new HashMap();
	private static Context applicationContext;
	private static String appId;
	
	/**
	 * Settings.System key for the shared file-system root; the value is stored device-wide rather
	 * than in this app's private preferences.
	 */
	public static final String SHARED_FS_MOUNT_POINT_KEY = "yandex_mapkit_shared_fs_mount_point";
	
	/**
	 * File-system ids accepted by getRootForFileSystem; RFS_INVALID, RFS_NATIVE and any unlisted
	 * id resolve to null.
	 */
	private static final int RFS_INVALID    = 0;
	private static final int RFS_RES        = 1;
	private static final int RFS_DATA       = 2;
	private static final int RFS_TMP        = 3;
	private static final int RFS_REMOVABLE  = 4;
	private static final int RFS_NATIVE     = 5; 
	private static final int RFS_SHARED      = 6; 
	
    private static final String coreApplicationPrefs = "ru.yandex.core.CoreApplication";
    private static final String otherFsRootKey = coreApplicationPrefs + ".otherFsRoot"; 

	/**
	 * Cache for getDPI; 0 means the value has not been computed yet.
	 */
	private static int deviceDpi = 0;
	/**
	 * Set once by the static initializer below and passed to native init in initialize.
	 */
	public static int SDK_INT;
    private static Handler mainThreadHandler;
    static Handler getMainThreadHandler() {
        return mainThreadHandler;
    }

    private static CoreApplication coreApplication;
    
	/**
	 * Valid only after initOnce has run; every instance-backed static helper goes through here.
	 */
	public static CoreApplication getCoreApplication( ) {
        if (coreApplication == null) {
            throw new RuntimeException("here CoreApplication must exists!");
        }
		return coreApplication;
	}
	
	/**
	 * Only the first call takes effect; later calls, even with a different appId or context, are
	 * ignored.
	 */
	public static void initOnce(String appId, Context applicationContext) {
		if (coreApplication == null) {
			CoreApplication.appId = appId;
			CoreApplication.applicationContext = applicationContext;
			coreApplication = new CoreApplication();
			coreApplication.initialize();
		}
	}
	
	private void initialize() {
        // Must be created before any KDTimer is built, because the KDTimer constructor takes its
        // looper from this handler.
        mainThreadHandler = new Handler(applicationContext.getMainLooper());
        KDView.updateDisplayMetrics(applicationContext);
        init(SDK_INT);
	    mountSharedFileSystem();
	}

	private static boolean isSdcardAvailable() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	/**
	 * Returns null if the package lookup throws NameNotFoundException; the exception is only
	 * printed.
	 */
	private ApplicationInfo getApplicationInfo() {
		String pn = applicationContext.getPackageName();
		
		ApplicationInfo ai = null;
		try {
			ai = applicationContext.getPackageManager().getApplicationInfo(pn, 0);
		} catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
		}
		return ai;
	}
	
	private static String getRootForFileSystem(int fileSystemId) {
		return getCoreApplication().getRootForFileSystemImpl(fileSystemId);
	}
	
	/**
	 * Maps an RFS_* id to an absolute directory path; for example, RFS_TMP gives the cache
	 * directory. RFS_REMOVABLE and RFS_SHARED can also give null when storage is unavailable.
	 */
	private String getRootForFileSystemImpl(int fileSystemId) {
        String result = null;
        switch (fileSystemId) {
        case RFS_RES: 
            result = getApkPath();
            break;
        case RFS_DATA:
            result = getDataPath();
            break;
        case RFS_TMP:
            result = getTmpPath();
            break;
        case RFS_REMOVABLE:
            result = getRemovablePath();
            break;
        case RFS_SHARED:
            result = getRootForShared();
        default:
            break;
        }
        
        return result;
    }
	
	private static String getApkPath() {
		return getCoreApplication().getApplicationInfo().publicSourceDir;
	}
	
	private static String getDataPath() {
		return getCoreApplication().getApplicationInfo().dataDir;
	}
	
	private static String getTmpPath() {
		return applicationContext.getCacheDir().getAbsolutePath();
	}

	private static String getAppId() {
		return appId;
	}
	
	/**
	 * Builds the path from the external storage root and the app id; for example, root /sdcard
	 * with appId maps gives /sdcard/maps/data. Returns null when the card is not mounted.
	 */
	private static String getRemovablePath() {
		String result = null;
		if( isSdcardAvailable() )
		{
			String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
			result = rootPath + "/" + getAppId() + "/data";
		}
			
		return result;
	}

	/**
	 * A directory that exists but is not writable counts as absent.
	 */
	private static boolean isDirExists( String path ) {
	    File dir = new File(path);
	    return (dir.exists() && dir.isDirectory() && dir.canWrite());
	}
	
	/**
	 * On the first call the key is empty, so a default root is chosen and written to
	 * Settings.System; later calls reuse the stored value. The path is returned only if it is
	 * currently a writable directory. An unavailable card therefore yields null but leaves the
	 * stored value unchanged.
	 */
	private String getRootForShared( )
	{
	    String result = null;

	    String rootPath = readRootForSharedFromGlobalSettings();
	    if( null == rootPath )
	    {
    	    // Its our first start 
    	    // Determinate shared file system root
    	    rootPath = getDefaultRootForShared();
    	    // Save root for shared filesystem to the system settings for all instances of CoreApplication
    	    writeRootForSharedToGlobalSettings(rootPath);
	    }
	    
	    if( null != rootPath )
	    {
	        if(isDirExists(rootPath))
            {
	            result = rootPath;
            }
	    }
	    else
	    {
    	    // Any delivery configuration must init shared root on first initialization
	        assert false;
	        Log.e(LOG_TAG, "getRootForShared()[Assert. unexpected rootPath = null]");
	    }
	        
	    return result;
	}
	
	public static native void unmountSharedFileSystem();
	public static native void mountSharedFileSystem();
	
	private String getDefaultRootForShared( )
	{
	    /*
	     * The first location that already contains a "yandexmaps" directory is used:
         * /mnt/sdcard/external_sd
		 * /mnt/sdcard
		 * otherwise the external storage directory.
         * */
	    String rootInTmpPath = "/mnt/sdcard/external_sd" + "/" + "yandexmaps";
	    // The test looks for the yandexmaps subdirectory, but the parent directory is what gets
	    // returned as the root.
	    if( isDirExists(rootInTmpPath) )
	    {
	        return "/mnt/sdcard/external_sd";
	    }
	    
	    rootInTmpPath = "/mnt/sdcard/" + "yandexmaps";
        if( isDirExists(rootInTmpPath) )
        {
            return "/mnt/sdcard";
        }
        
	    // default root
	    return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

    public static String readRootForSharedFromGlobalSettings()
    {
        return Settings.System.getString(applicationContext.getContentResolver(), SHARED_FS_MOUNT_POINT_KEY);
    }

    private static void writeRootForSharedToGlobalSettings(String rootPath)
    {
        Settings.System.putString(applicationContext.getContentResolver(), SHARED_FS_MOUNT_POINT_KEY, rootPath);
    }
	
	/**
	 * Returns {startOffset, length} from the asset's AssetFileDescriptor; a request for "sound"
	 * opens "sound.mp3". On IOException the array stays {-1, -1} and is still cached, so a failing
	 * name is not retried.
	 */
	private static int[] getAssetOffsetAndLength(String fileName) {
	    // assets are looked up under their ".mp3" name
	    fileName += ".mp3";
	    int[] result;
	    
	    synchronized (coreApplication.assetsCache) {
	        if (coreApplication.assetsCache.containsKey(fileName)) {
	            result = (int[]) coreApplication.assetsCache.get(fileName);
	        } else {
	            result = new int[2];
	            result[0] = -1;
	            result[1] = -1;
	            
	            try {
	                AssetFileDescriptor afd = applicationContext.getAssets().openFd(fileName);
	                if (afd == null) {
	                    // not cached, so the lookup is retried next time
	                    return result;
	                }
	                // Offset and length are narrowed from long to int.
	                result[0] = (int) afd.getStartOffset();
	                result[1] = (int) afd.getLength();
	                afd.close();
	            } catch (IOException e) {
	                e.printStackTrace();
	            }

	            coreApplication.assetsCache.put(fileName, result);
	        }
	    }
	    
	    return result;
	}
	
	// ------------------------------------------------------------------
	
	public static Object subscribeForLocationUpdates(long minTime, float minDistance, long locationUpdateHandler) {
		// Returns an opaque handle; passing it to unsubscribeFromLocationUpdates casts it back and
		// finishes the subscription.
		return new LocationSubscription(minTime, minDistance, locationUpdateHandler);
	}
	
	public static void unsubscribeFromLocationUpdates(Object handle) {
		((LocationSubscription) handle).finish();
	}
	
	public static boolean isLocationEnabled() {
        LocationManager locMgr = (LocationManager)applicationContext.getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked; the network provider is ignored.
        return locMgr.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}
	
	// ------------------------------------------------------------------
	
	public static int getDPI() {
		// Computed once: densityDpi is read by reflection, and if that throws, the value is
		// density times 160, so a density of 1.5 gives 240.
		if (deviceDpi == 0) {
			DisplayMetrics metrics = new DisplayMetrics();
			@SuppressWarnings("deprecation")
			Display display = ((WindowManager)applicationContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			display.getMetrics(metrics);
			try {
				deviceDpi = DisplayMetrics.class.getField("densityDpi").getInt(metrics);
			} catch (Throwable e) {
				deviceDpi = Math.round(metrics.density * DisplayMetrics.DENSITY_DEFAULT);
			}
		}
		
		return deviceDpi;
	}

    public static Handler createHandlerForCurrentThread() {
        // A Looper is prepared only if the calling thread has none, so the new Handler binds to
        // this thread; runEventLoop then blocks the same thread until quitEventLoop runs on it.
        if(Looper.myLooper() == null) {
            Looper.prepare();
        }

        return new Handler();
    }
    
    public static void runEventLoop() {
        Looper.loop();
    }
    
    public static void quitEventLoop() {
        // Quits the calling thread's own looper, so it must be called from the thread running
        // runEventLoop, for example from a Runnable posted to that thread's handler.
        Looper.myLooper().quit();
    }
    
    static native void deliverEvents();
    
    /**
     * A single Runnable is shared by every signal; each post makes deliverEvents run on the thread
     * that owns the target handler.
     */
    private static Runnable deliver = new Runnable() {
        
        @Override
        public void run() {
            deliverEvents();
        }
    };

    public static void signalThreadWithNativeEventLoop(Handler handler) {
        handler.post(deliver);
    }

    public static void sendEvent(long viewProxy, int[] args) {
        postEvent(viewProxy, args);
    }

	/**
	 * Schedules itself on a private java.util.Timer as soon as it is constructed. Each tick runs
	 * on that Timer thread and posts deliverTimer to the main looper, where signalTimerFired
	 * receives the proxy. cancel sets timerProxy to 0 under the object lock, which stops new posts
	 * and turns queued ones into no-ops.
	 */
	public static class KDTimer extends TimerTask {
		boolean multishot;
		long timerProxy;
		double delay;
		double interval;
		boolean schedulled;
		
		/**
		 * Records the creating thread; kdCancelTimer cancels only when called from this thread.
		 */
		Thread callerThread;
		
		private Timer timer;
		private Handler timerHandler; 
		
		KDTimer(boolean multishot, long timerProxy, long delay, long interval) {
			this.multishot = multishot;
			this.timerProxy = timerProxy;
			// The fields hold seconds, so 1500 ms becomes 1.5, while the scheduling call below
			// uses the millisecond arguments directly.
			this.delay = (double)delay / 1000.0;
			this.interval = (double)interval / 1000.0;
			this.schedulled = false;
			
			callerThread = Thread.currentThread();
			
			timerHandler = new Handler(CoreApplication.getMainThreadHandler().getLooper()); 
			timer = new Timer();
			// An interval of 0 is replaced by a 100000 ms period; a timer that is not multishot
			// cancels itself after its first tick anyway.
			timer.scheduleAtFixedRate(this, delay, interval == 0 ? 100000 : interval);
		}
		
		public synchronized boolean cancel () {
			boolean result = super.cancel();
			
			if (timerProxy != 0) {
			    // Drops any deliverTimer posts still waiting on the main looper.
			    timerHandler.removeCallbacks(deliverTimer);
			}

			timer.cancel();

            timerProxy = 0;        

			return result;
		}
		
		Runnable deliverTimer;
		
		@Override
		public synchronized void run() {
			if (timerProxy != 0) {
			    // Created once and reused, so removeCallbacks in cancel matches every pending post
			    // of it.
			    if (deliverTimer == null) {
			        deliverTimer = new Runnable() {
                        
                        @Override
                        public void run() {
                            synchronized (KDTimer.this) {
                                if (timerProxy != 0) {
                                    signalTimerFired(timerProxy);
                                }
                            }
                        }
                    };
			    }
			    timerHandler.post(deliverTimer);
			    
				if (!multishot) {
					// Posted after deliverTimer on the same looper, so the firing is delivered
					// before cancel clears timerProxy.
					timerHandler.post(new Runnable() {
                        
                        @Override
                        public void run() {
                            cancel();
                        }
                    });
				}
			}
		}
		
	}
	
	public static KDTimer kdSetTimer(long timerProxy, int eventId, long delay, long interval) {
		// any event id other than 61 gives a repeating timer
		return new KDTimer(eventId != 61, timerProxy, delay, interval);
	}
	
	public static int kdCancelTimer(KDTimer timer) {
		// Returns -1 without cancelling when called from any thread other than the creator.
		if (!timer.callerThread.equals(Thread.currentThread())) {
			return -1;
		} else {
			timer.cancel();
			return 0;
		}
	}
	
    
    /* Network and telephony services */
    
    public static Object createTelephonyNetworkInfoRequest(long proxy) {
        return new TelephonyNetworkInfoRequest(proxy);
    }

    public static void startListeningCurrentTelephonyNetwork() {
        if (telephonyListener == null) {
            telephonyListener = new TelephonyListener();
        }
        TelephonyManager tm = (TelephonyManager) applicationContext.getSystemService(Context.TELEPHONY_SERVICE);
        // Registers for cell location and service state changes.
        tm.listen(telephonyListener, PhoneStateListener.LISTEN_CELL_LOCATION | PhoneStateListener.LISTEN_SERVICE_STATE);
    }

    public static void stopListeningCurrentTelephonyNetwork() {
        TelephonyManager tm = (TelephonyManager) applicationContext.getSystemService(Context.TELEPHONY_SERVICE);
        // LISTEN_NONE, with the listener created by the start call, unregisters it.
        tm.listen(telephonyListener, PhoneStateListener.LISTEN_NONE);
    }
    
    public static Object createSignalStrengthRequest(long proxy) {
        return new SignalStrengthRequest(getApplicationContext(), proxy);
    }
    
    public static Object createWifiScanRequest(long proxy) {
        return new WifiScanRequest(proxy);
    }
    
    public static int getNetworkReachabilityStatus() {
        return NetworkReachabilityListener.getNetworkReachabilityStatus(applicationContext);
    }
    
    public static Object createNetworkReachabilityListener(long proxy) {
        return new NetworkReachabilityListener(proxy, applicationContext);
    }

	// ------------------------------------------------------------------
	
    private static void onNativeAssertionFailed(String condition, String file, int line) {
        Intent intent = new Intent(applicationContext, AssertHandler.class);
        intent.putExtra("condition", condition);
        intent.putExtra("file", file);
        intent.putExtra("line", line);
        // The activity is started from the application context rather than from an Activity, and
        // that requires FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
        applicationContext.startActivity(intent);
    }
    
	/* MANUFACTURER is looked up via reflection, "Unknown" if that fails */
    private static String getDeviceManufacturer() {
        try {
            return (String) android.os.Build.class.getField("MANUFACTURER").get(new android.os.Build());
        } catch (Throwable e) {
            return "Unknown";
        }
    }

    /*
    System string ids:
    0 - platform name
    1 - device model
    2 - device manufacturer
    3 - system version
    */
    private static String getString( int systemStringId ) {
        // Any id outside 0 to 3 gives an empty string.
        switch (systemStringId) {
        case 0: return "android";
        case 1: return android.os.Build.MODEL;
        case 2: return getDeviceManufacturer();
        case 3: return android.os.Build.VERSION.RELEASE; 
        default: return "";
        }
    }
    
    
    public static String getDeviceId() {
        return ru.yandex.core.device.id.DeviceIdTools.getDeviceId(applicationContext);
    }

    public static void setDeviceId(String newDeviceId) {
        ru.yandex.core.device.id.DeviceIdTools.setDeviceId(applicationContext, newDeviceId);
    }
	
	// ------------------------------------------------------------------

	static {
		// When Build.VERSION.SDK is "3", the value is taken as 3; otherwise SDK_INT is read by
		// reflection. Any failure leaves 3.
		int sdkInt = 3;
		try {
			if (android.os.Build.VERSION.SDK.equals("3")) {
				sdkInt = 3;
			} else {
				java.lang.reflect.Field sdkField = android.os.Build.VERSION.class.getField("SDK_INT");
				if (sdkField != null) {
					sdkInt = sdkField.getInt(null);
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		SDK_INT = sdkInt;
	}
	
	public static Context getApplicationContext() {
		return applicationContext;
	}
	
	public static Object createCompass(long compassProxy) {
	    return new Compass(compassProxy);
	}
	
	// ------------------------------------------------------------------
	// native methods
	
	public native static void registerCurrentThreadAsMain();
	public native static void unregisterCurrentThreadAsMain();
	public native static int  registerCurrentThread();
	public native static int  unregisterCurrentThread();
	private native static int init(int sdkInt);
	private native static void postEvent(long viewProxy, int[] args);
	private native static int shutdown();
	static native void signalTimerFired(long timerProxy);

}
