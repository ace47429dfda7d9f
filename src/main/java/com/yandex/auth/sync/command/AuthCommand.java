/*
 * Named command base: subclasses implement execute, and onDone is an empty hook they may override.
 */
package com.yandex.auth.sync.command;

public abstract class AuthCommand {
    private final String name;

    public void onDone() {
    }
    
    public AuthCommand(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public abstract void execute();

}
