// Stands in for the account library's security question: id and text.
package com.yandex.auth.reg.data;

public final class HintQuestion {
    public final int id;
    public final String text;

    public HintQuestion(int id, String text) {
        this.id = id;
        this.text = text;
    }
}
