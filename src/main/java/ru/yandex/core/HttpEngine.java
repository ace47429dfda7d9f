/*
 * Runs AbstractSyncConnection tasks on a thread pool whose threads register with the native core
 * around each task. init must be called before start.
 */
package ru.yandex.core;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HttpEngine {
	
	static ThreadPoolExecutor executor = null;

	public static void init() {
        if (CoreApplication.SDK_INT < 8) {
            System.setProperty("http.keepAlive", "false");
        }
        // With a SynchronousQueue nothing waits in a backlog: each task goes to an idle thread or
        // a new one. Threads beyond four exit after 20 idle seconds.
        executor = new ThreadPoolExecutor(4, Integer.MAX_VALUE, 20, TimeUnit.SECONDS, new SynchronousQueue(), new WebThreadFactory());
	}
	
	public static void start(AbstractSyncConnection connection) {
		executor.execute(connection);
	}
	
	static class WebThreadFactory implements ThreadFactory {
		private volatile static int THREAD_NUMBER = 0;
		
		@Override
		public Thread newThread(final Runnable runnable) {
			Thread th =  new Thread(new Runnable() {
				@Override
				public void run() {
					CoreApplication.registerCurrentThread();
					runnable.run();
					CoreApplication.unregisterCurrentThread();
				}
			});
			int number;
			synchronized (WebThreadFactory.class) {
				number = ++THREAD_NUMBER;
			}
			th.setName("Web thread " + number);
			return th;
		}
	}
}
