/*
 * Error given when an updated review's entry can't be built; isValid always reports false.
 */
package ru.yandex.yandexcity.presenters.reviews2;

class UpdateFailedError implements com.yandex.runtime.Error {
    final ReviewWriter writer;

    UpdateFailedError(ReviewWriter writer) {
        this.writer = writer;
    }

    @Override
    public boolean isValid() {
        return false;
    }
}
