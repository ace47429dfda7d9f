// Stand-in for the speech SDK's single recognition result.
package ru.yandex.speechkit;

public final class RecognitionHypothesis {
    private final String text;

    public RecognitionHypothesis(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
