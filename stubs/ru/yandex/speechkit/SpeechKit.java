// Stand-in for the speech SDK's setup: keeps the context and API key.
package ru.yandex.speechkit;

import android.content.Context;

public final class SpeechKit {
    private static final SpeechKit INSTANCE = new SpeechKit();

    private Context context;
    private String apiKey;

    public static SpeechKit getInstance() {
        return INSTANCE;
    }

    public void configure(Context context, String apiKey) {
        this.context = context;
        this.apiKey = apiKey;
    }
}
