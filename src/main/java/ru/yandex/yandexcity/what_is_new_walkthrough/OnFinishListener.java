/*
 * Callback run when the user presses the walkthrough's skip or done button.
 */
package ru.yandex.yandexcity.what_is_new_walkthrough;

public interface OnFinishListener {
    void onFinish();
}
