/*
 * Panel edge choices; a layout attribute picks one by ordinal, so the order of the constants
 * matters.
 */
package ru.yandex.yandexcity.gui;

enum SlideEdge {
    LEFT, RIGHT, TOP, BOTTON
}
