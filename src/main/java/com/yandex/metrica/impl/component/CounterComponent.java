/*
 * Binds a ComponentId to its own prefs, to a global prefs store for the app's package, to a
 * dedicated HandlerThread, and to the database, dispatcher, processor and session manager built
 * around it. Events enter through reportEvent, reportAlive or startSession. saveAndDispatch pairs
 * each with a session, hands both to database.a and then calls dispatcher.c(). forceSend, set by
 * startSession, makes the next sendIfDue pause dispatching whatever the session counter says.
 * shutdown marks the component stopped, passes dispatcher and database to their release calls and
 * quits the thread. scheduleAliveTask queues that shutdown after a delay.
 */
package com.yandex.metrica.impl.component;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.yandex.metrica.CounterConfiguration;
import com.yandex.metrica.CounterConfiguration$a;
import com.yandex.metrica.impl.aa;
import com.yandex.metrica.impl.at;
import com.yandex.metrica.impl.bb;
import com.yandex.metrica.impl.bd;
import com.yandex.metrica.impl.component.session.g;
import com.yandex.metrica.impl.f;
import com.yandex.metrica.impl.p$a;
import com.yandex.metrica.impl.preferences.d;
import com.yandex.metrica.impl.utils.TimeUtils;

import java.util.concurrent.Executor;

public class CounterComponent implements ComponentContext {

    private CounterConfiguration configuration;
    private bb dispatcher;
    private com.yandex.metrica.impl.component.session.f sessionManager;
    private final Context appContext;
    private final ComponentId componentId;
    private final Handler handler;
    private final HandlerThread thread;
    /**
     * Holds a ShutdownRunnable, so running it stops this whole component.
     */
    private Runnable aliveTask;

    private boolean forceSend = false;
    private boolean stopped = false;

    private d prefs;
    private d globalPrefs;
    private com.yandex.metrica.impl.component.processor.a_2 processor;
    private at observers;
    private com.yandex.metrica.impl.db.a_2 database;
    /**
     * Device time in seconds, compared in isAliveTimeExpired.
     */
    private long lastAliveTime;

    public CounterComponent(Context appContext,
                            Executor executor,
                            ComponentId componentId,
                            CounterConfiguration configuration) {

        // observers must exist before updateConfiguration runs below, since that method calls
        // observers.c(this).
        observers = new at();
        aliveTask = new ShutdownRunnable(this);

        this.appContext = appContext = appContext.getApplicationContext();
        this.componentId = componentId;
        // Prefs are keyed by componentId.toString(), so plain and keyed ids for the same package
        // use separate stores.
        prefs = new d(appContext, componentId.toString());
        lastAliveTime = prefs.d(0L);

        String packageName = appContext.getPackageName();
        ComponentId globalId = ComponentId.forPackage(packageName);
        // Keyed by the app's own package, so every component in the app shares this store.
        this.globalPrefs = new d(appContext, globalId.toString());

        this.thread = new HandlerThread("TaskHandler [" + componentId.getName() + "]");
        // The thread must be started before getLooper() so the handler can bind to its looper.
        this.thread.start();
        this.handler = new Handler(this.thread.getLooper());

        updateConfiguration(configuration);

        observers.a(this);

        // These collaborators receive this, so they are created after configuration, prefs and
        // handler are in place.
        this.database = com.yandex.metrica.impl.db.b_2.a(this);
        this.dispatcher = new bb(this, executor);
        this.processor = new com.yandex.metrica.impl.component.processor.g(
                new com.yandex.metrica.impl.component.processor.d(this));
        this.sessionManager = new com.yandex.metrica.impl.component.session.f(this, prefs);
    }

    public com.yandex.metrica.impl.component.session.f getSessionManager() {
        return sessionManager;
    }

    public void processEvent(f event) {
        // Events reach the processor only when bd.c accepts observers.a(); otherwise they are
        // dropped here.
        if (bd.c(observers.a())) {
            processor.a(event);
        }
    }

    public void reportEvent(f event) {
        sessionManager.b(event);
        saveAndDispatch(event, sessionManager.e());
    }

    public void reportAlive(f event) {
        // The event is rewrapped as EVENT_TYPE_ALIVE and paired with sessionManager.f() rather
        // than the e() session that reportEvent uses.
        event = f.a(event, p$a.EVENT_TYPE_ALIVE);
        g session = sessionManager.f();
        saveAndDispatch(event, session);
    }

    private void saveAndDispatch(f event, g session) {
        // An event without its own i() value receives the value from getStoredValue before it is
        // saved.
        if (TextUtils.isEmpty(event.i())) {
            event.e(getStoredValue());
        }
        database.a(event, session);
        dispatcher.c();
    }

    public synchronized void updateConfiguration(CounterConfiguration configuration) {
        this.configuration = configuration;
        observers.c(this);
    }

    public void sendIfDue() {
        // Example: with configuration.c() equal to 5, a counter of 10 triggers and 7 does not,
        // unless forceSend is set. Clearing forceSend afterwards makes a forced send apply once.
        if (sessionManager.d() % configuration.c() == 0 | forceSend) {
            pauseDispatching();
            forceSend = false;
        }
    }

    public synchronized void shutdown() {
        stopped = true;
        // stopped is set first so isStopped reports true while the rest of shutdown runs under the
        // same lock.
        bd.a(dispatcher);
        com.yandex.metrica.impl.db.b_2.a(database);
        // A null token removes every pending callback and message, including a queued aliveTask,
        // before the looper quits.
        handler.removeCallbacksAndMessages(null);
        thread.quit();
    }

    public void scheduleAliveTask() {
        // Posts the ShutdownRunnable on the component's own thread after aa.a milliseconds.
        handler.postDelayed(aliveTask, aa.a);
    }

    public synchronized void resumeDispatching() {
        this.dispatcher.d();
    }

    public synchronized void pauseDispatching() {
        this.dispatcher.a();
    }

    public String getStoredValue() {
        return prefs.a((String) null);
    }

    public at getObservers() {
        return observers;
    }

    public com.yandex.metrica.impl.db.a_2 getDatabase() { return database; }

    public CounterConfiguration getConfiguration() {
        return configuration;
    }

    public ResultReceiver getResultReceiver() {
        return configuration != null ? configuration.a() : null;
    }

    public ComponentId getComponentId() {
        return componentId;
    }

    public Context getContext() {
        return appContext;
    }

    public Handler getHandler() {
        return handler;
    }

    public synchronized boolean isStopped() {
        return stopped;
    }

    public void setEnabledState(CounterConfiguration$a state) {
        prefs.a(state).c();
        // The global store is written only by the component whose name is the app's own package.
        if (appContext.getPackageName().equals(componentId.getName())) {
            globalPrefs.a(state).c();
        }
    }

    public void startSession(f event) {
        // forceSend makes the following sendIfDue pause dispatching whatever the counter says; the
        // alive time restarts from this session.
        setForceSend(true);
        reportEvent(event);
        updateLastAliveTime();
    }

    public void setStoredValue(String value) {
        prefs.b(value).c();
    }

    public boolean canSendAlive() {
        CounterConfiguration$a stateForComponentType = globalPrefs.d();
        CounterConfiguration$a ownState = prefs.d();
        boolean isEnabled;
        
        // When both stores are UNDEFINED, bd.e decides; otherwise both must be TRUE. For example,
        // global TRUE with own UNDEFINED gives false. Even when enabled, the last alive time must
        // also have expired.
        if (stateForComponentType == CounterConfiguration$a.UNDEFINED && ownState == CounterConfiguration$a.UNDEFINED) {
            isEnabled = bd.e(getContext());
        } else {
            isEnabled = stateForComponentType == CounterConfiguration$a.TRUE && ownState == CounterConfiguration$a.TRUE;
        }
        
        return isEnabled && isAliveTimeExpired();
    }

    public void updateLastAliveTime() {
        // Updated in memory as well as in prefs, so isAliveTimeExpired sees the new time without
        // rereading prefs.
        lastAliveTime = TimeUtils.currentDeviceTimeSec();
        prefs.n(lastAliveTime).c();
    }

    public boolean isAliveTimeExpired() {
        // one day, in seconds
        return TimeUtils.currentDeviceTimeSec() - lastAliveTime > 86400L;
    }

    public void setForceSend(boolean forceSend) {
        this.forceSend = forceSend;
    }
}
