/*
 * Hands text to the LogListener given at construction. print() forwards it unchanged, and call()
 * is implemented natively.
 */
package ru.yandex.speechkit.internal;

public class Tester {

    public interface LogListener {
        void onTextReceived(String text);
    }

    private LogListener log_listener;

    public Tester(LogListener log_listener){
        this.log_listener = log_listener;
    }

    public void print(String text){
        log_listener.onTextReceived(text);
    }

    public native void call();
}
