/*
 * Runs one Wi-Fi scan and passes the access points to the native signal under nativeHandle. start
 * registers for the scan-results broadcast and starts a scan with a 2500 ms timer. If Wi-Fi is off
 * or the scan fails to start, it posts empty arrays instead. The broadcast or the timer leads to
 * signal(Context), which posts the conversion to the handler. cancelled suppresses delivery, and
 * cancel relies on h and ctx set by start.
 */
package ru.yandex.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;

import java.util.List;

public final class WifiScanRequest extends BroadcastReceiver implements Handler.Callback
{
  private static final int MSG_WIFI_SCAN_TIMEOUT = 1;

  long nativeHandle;
  boolean cancelled;

  public WifiScanRequest(long nativeHandle)
  {
    this.cancelled = false;
    this.nativeHandle = nativeHandle;
  }

  private Handler h;
  private Context ctx;

  /**
   * Set when the timer fires, so a later broadcast does not report a second time.
   */
  private boolean timeout = false;

  void start()
  {
    this.ctx = CoreApplication.getApplicationContext();
    h = new Handler(this);

    WifiManager wifiManager = (WifiManager)ctx.getSystemService(Context.WIFI_SERVICE);
    ctx.registerReceiver(this, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));

    if(wifiManager.isWifiEnabled() && wifiManager.startScan())
      h.sendEmptyMessageDelayed(MSG_WIFI_SCAN_TIMEOUT, 2500);
    else {
      // Posting delivers the empty result later on the handler's thread, so a cancel made before
      // it runs suppresses it.
      h.post(new Runnable() {
        @Override
        public void run() {
          if(!cancelled) {
            String[] keys = new String[0];
            String[] values = new String[0];
            int[] levels = new int[0];
            signal(nativeHandle, keys, values, levels);
          }
        }
      });
    }
  }

  void cancel()
  {
    h.removeMessages(MSG_WIFI_SCAN_TIMEOUT);
    ctx.unregisterReceiver(this);
    // Runnables already posted check this flag and drop their results.
    cancelled = true;
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    h.removeMessages(MSG_WIFI_SCAN_TIMEOUT);
    if(!timeout)
      signal(context);
  }

  private void signal(final Context ctx)
  {
    WifiManager wifiManager = (WifiManager)ctx.getSystemService(Context.WIFI_SERVICE);
    // On a timeout this reads whatever results the manager currently holds.
    final List<ScanResult> scanResults = wifiManager.getScanResults();

    h.post(new Runnable() {
      @Override
      public void run() {
        if(!cancelled) {
          // A null list is treated as empty, giving zero-length arrays.
          int n = scanResults != null ? scanResults.size() : 0;
          String[] bssid = new String[n];
          String[] ssid = new String[n];
          int[] level = new int[n];
          if(n > 0) {
            int i = 0;
            for (ScanResult r: scanResults) {
              // The three arrays stay index-aligned, with entry i of each taken from the same
              // ScanResult.
              bssid[i] = r.BSSID.toUpperCase();
              ssid[i] = r.SSID;
              level[i] = r.level;
              i+=1;
            }
          }
          signal(nativeHandle, bssid, ssid, level);
        }
      }
    });
  }

  @Override
  public boolean handleMessage(Message message)
  {
    boolean consumed = true;
    switch(message.what) {
      case MSG_WIFI_SCAN_TIMEOUT:
        timeout = true;
        signal(ctx);
        break;
      default:
        // Returning false leaves other messages unhandled here.
        consumed = false;
        break;
    }
    return consumed;
  }

  static native void signal(long nativeHandle, String[] bssid, String[] ssid, int[] level);
}
