// Stand-in for the speech SDK's recognition results, best first.
package ru.yandex.speechkit;

import java.util.ArrayList;
import java.util.List;

public final class Recognition {
    private final RecognitionHypothesis[] results;
    private final boolean confident;

    public Recognition(RecognitionHypothesis[] results, boolean confident) {
        this.results = results;
        this.confident = confident;
    }

    public RecognitionHypothesis[] getAllResults() {
        return results;
    }

    public RecognitionHypothesis getResult() {
        return results.length > 0 ? results[0] : null;
    }

    public boolean isResultConfident() {
        return confident;
    }

    public List<String> asList() {
        List<String> texts = new ArrayList<>();
        for (RecognitionHypothesis result : results) {
            texts.add(result.getText());
        }
        return texts;
    }
}
