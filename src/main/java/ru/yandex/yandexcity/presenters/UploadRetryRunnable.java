package ru.yandex.yandexcity.presenters;

class UploadRetryRunnable implements Runnable {
    final UploadStatusListener owner;

    UploadRetryRunnable(UploadStatusListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Without a callback, the layout stays visible after success.
        if (owner.owner.callback != null) {
            owner.owner.callback.onUploadStarted();
            owner.owner.startFadeOut();
        }
    }
}
