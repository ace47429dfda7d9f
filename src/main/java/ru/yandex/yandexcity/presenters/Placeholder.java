/*
 * Empty class in the presenters package; it declares no fields or methods.
 */
package ru.yandex.yandexcity.presenters;

class Placeholder {
}
