/*
 * Error given when a new review's entry can't be built; isValid always reports false.
 */
package ru.yandex.yandexcity.presenters.reviews2;

class PostFailedError implements com.yandex.runtime.Error {
    final ReviewWriter writer;

    PostFailedError(ReviewWriter writer) {
        this.writer = writer;
    }

    @Override
    public boolean isValid() {
        return false;
    }
}
