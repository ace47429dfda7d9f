/*
 * Process-wide holder for the single AppSettings instance. initialize creates it once, wakes any
 * threads blocked in getInstance, and queues the startup commands. The static getters block until
 * that has happened, while isReady checks without waiting. The stored previous_version lets the
 * config check run once per value of the literal that PreviousVersionCommand writes.
 */
package com.yandex.auth.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.SparseArray;

import com.yandex.auth.AmConfig;
import com.yandex.auth.analytics.AnalyticsSyncCommand;
import com.yandex.auth.async.AsyncTaskRunner;
import com.yandex.auth.checkin.CheckinCommand;
import com.yandex.auth.config.AmConfigVerifier;
import com.yandex.auth.sync.command.BackgroundSyncCommand;
import com.yandex.auth.sync.command.StartupSyncCommand;
import com.yandex.auth.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class AppState {
    private static volatile AppSettings instance;
    private static final Object lock;

    static {
        CommonUtils.getClassName(AppState.class);
        lock = new Object();
    }

    static void savePreviousVersion(Context context, String version) {
        SharedPreferences.Editor editor = context.getSharedPreferences("am_startup_data", 0).edit();
        editor.putString("previous_version", version);
        // apply exists only from API level 9, so older systems fall back to the blocking commit.
        if (Build.VERSION.SDK_INT > 8) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    /**
     * Loops on wait so that a wakeup before initialization simply waits again; if initialize is
     * never called, this blocks indefinitely.
     */
    private static AppSettings getInstance() {
        while(instance == null) {
            synchronized(lock) {
                if(instance == null) {
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                        // Restores the interrupt flag before failing so callers can still see it.
                        Thread.currentThread().interrupt();
                        throw new IllegalStateException("Interrupted while waiting for initialization", e);
                    }
                }
            }
        }

        return instance;
    }

    public static boolean isReady() {
        return instance != null;
    }

    public static AmConfig getConfig() {
        return getInstance().config;
    }

    public static boolean isDebugMode() {
        return getInstance().mode == 2;
    }

    public static int getMode() {
        return getInstance().mode;
    }

    public static SparseArray getAccountTypes() {
        return getInstance().accountTypes;
    }

    public static void initialize(Context context, AmConfig config) {
        if(instance == null) {
            synchronized(lock) {
                if(instance == null) {
                    instance = new AppSettings(config);
                    // Waiting threads resume only after this block releases the lock, so they see
                    // the assigned instance.
                    lock.notifyAll();
                    AsyncTaskRunner taskRunner = AsyncTaskRunner.getInstance();
                    List commands = new ArrayList();
                    // Missing data defaults to "0", so a first run always includes the verifier
                    // and the command that records the version; debug apps run both every time.
                    if(config.isDebugApp() || !"1895".equals(context.getSharedPreferences("am_startup_data", 0).getString("previous_version", "0"))) {
                        commands.add(new AmConfigVerifier(config));
                        commands.add(new PreviousVersionCommand(context));
                    }

                    commands.add(new StartupSyncCommand());
                    commands.add(new BackgroundSyncCommand(null));
                    commands.add(new CheckinCommand(null));
                    commands.add(new AnalyticsSyncCommand());
                    taskRunner.runCommands(commands);
                }
            }
        }

    }
}
