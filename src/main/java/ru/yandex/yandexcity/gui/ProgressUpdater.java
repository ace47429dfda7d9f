/*
 * Runnable that applies a new progress value to a CircularProgressBar by splitting it into a
 * fraction and a filled flag. It skips values equal to the current progress and redraws only when
 * the bar is not initializing.
 */
package ru.yandex.yandexcity.gui;

class ProgressUpdater implements Runnable {
    final CircularProgressBar bar;
    final float progress;

    ProgressUpdater(CircularProgressBar bar, float progress) {
        this.bar = bar;
        this.progress = progress;
    }

    public void run() {
        if (this.progress != this.bar.progress) {
            // Exactly 1 is kept as a full, unfilled circle, while other values wrap: 1.25 sets
            // filled with progress 0.25, and 0.5 stays unfilled at 0.5.
            if (this.progress == 1.0f) {
                this.bar.filled = false;
                this.bar.progress = 1.0f;
            } else {
                if (this.progress >= 1.0f) {
                    this.bar.filled = true;
                } else {
                    this.bar.filled = false;
                }
                this.bar.progress = this.progress % 1.0f;
            }
            if (!this.bar.initializing) {
                this.bar.invalidate();
            }
        }
    }
}
