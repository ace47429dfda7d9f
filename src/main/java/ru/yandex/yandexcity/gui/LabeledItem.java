/*
 * Pairs a display label with an int value. toString returns the label, which ArrayAdapter rows
 * display.
 */
package ru.yandex.yandexcity.gui;

public class LabeledItem {
    private String text;
    private int value;
    
    public LabeledItem(String text, int value) {
        this.text = text;
        this.value = value;
    }
    
    public int getValue() {
        return value;
    }
    
    @Override
    public String toString() {
        return text;
    }
}
