/*
 * A package-private class with no fields or methods.
 */
package ru.yandex.yandexcity.gui.bookmark;

class EmptyHolder {
}
