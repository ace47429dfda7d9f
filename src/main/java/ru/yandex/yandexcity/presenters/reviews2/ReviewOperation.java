package ru.yandex.yandexcity.presenters.reviews2;

/**
 * Tells a request listener which kind of write it is handling.
 */
enum ReviewOperation {
    POST, UPDATE, DELETE
}
