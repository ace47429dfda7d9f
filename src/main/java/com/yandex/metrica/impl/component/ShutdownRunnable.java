/*
 * Runnable that calls shutdown on its owning CounterComponent, which posts it as the delayed
 * aliveTask.
 */
package com.yandex.metrica.impl.component;

class ShutdownRunnable implements Runnable {

    final CounterComponent owner;

    ShutdownRunnable(final CounterComponent owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.shutdown();
    }
    
}
