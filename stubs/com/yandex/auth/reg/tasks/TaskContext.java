// Stands in for the account library's holder of registration tasks: it names the fragment that gets the results.
package com.yandex.auth.reg.tasks;

public interface TaskContext {
    Object getCallback();
}
