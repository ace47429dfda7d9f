/*
 * Delayed success step: it notifies the upload callback of success and fades the panel out, and
 * does both only when a callback is set.
 */
package ru.yandex.yandexcity.presenters;

class UploadSuccessRunnable implements Runnable {
    final UploadStatusListener owner;

    UploadSuccessRunnable(UploadStatusListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.owner.callback != null) {
            owner.owner.callback.onUploadSucceeded();
            owner.owner.startFadeOut();
        }
    }
}
