package ru.yandex.yandexcity.gui;

import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.Pair;
import android.view.View;

import ru.yandex.yandexcity.analytics.Analytics;

/**
 * Clickable span that opens its URL with an ACTION_VIEW intent from the clicked view's context,
 * underlining the text when asked.
 */
public class UrlSpan extends ClickableSpan {
    public String eventName;
    private Uri uri;
    private boolean underlined = true;

    public UrlSpan(String url, boolean underline) {
        this(url, underline, "");
    }

    public UrlSpan(String url, boolean underline, String eventName) {
        super();
        uri = Uri.parse(url);
        underlined = underline;
        this.eventName = eventName;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Does not call the superclass, so the link color ClickableSpan would apply is not set;
        // only the underline changes.
        if (underlined)
            ds.setUnderlineText(true);
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);
        widget.getContext().startActivity(intent);
        // Only this event name is logged, with the URL's host as the provider; the default empty
        // name logs nothing.
        if (eventName.equals("place.open-provider")) {
            Analytics.INSTANCE.logEvent(eventName, new Pair<>("provider_name", uri.getHost()));
        }
    }
}
