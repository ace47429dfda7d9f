// Stands in for the account library's background executor of futures and commands.
package com.yandex.auth.async;

import com.yandex.auth.sync.command.AuthCommand;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

public final class AsyncTaskRunner {
    private static final AsyncTaskRunner instance = new AsyncTaskRunner();
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "am-async");
        thread.setDaemon(true);
        return thread;
    });

    public static AsyncTaskRunner getInstance() {
        return instance;
    }

    public void execute(FutureTask task) {
        executor.execute(task);
    }

    /** Runs the commands one after another on one background thread. */
    public void execute(Collection commands) {
        final List list = new ArrayList(commands);
        executor.execute(() -> {
            for (Object command : list) {
                ((AuthCommand) command).execute();
                ((AuthCommand) command).onDone();
            }
        });
    }

    public void runCommands(List commands) {
        execute((Collection) commands);
    }
}
