/*
 * One shared movement method that intercepts taps on URL spans in a TextView and hands the URL to
 * a listener rather than to the default handling. The listener is held through a WeakReference, so
 * the shared instance does not keep it reachable.
 */
package com.yandex.auth.util;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public final class LinkClickMethod extends LinkMovementMethod {
    private static LinkClickMethod instance;
    /**
     * Must be assigned before a tap lands on a link, since onTouchEvent calls get on it without a
     * null check.
     */
    public WeakReference listener;

    static {
        instance = new LinkClickMethod();
    }

    @Override
    public final boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {

            int x = (int) event.getX();
            int y = (int) event.getY();

            // Moves the touch point from view space into text layout space: padding is removed and
            // scroll is added, so a tap hits the right character after scrolling.
            x = x - widget.getTotalPaddingLeft();
            y = y - widget.getTotalPaddingTop();

            x = x + widget.getScrollX();
            y = y + widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // Spans covering the tapped offset; only the first is used.
            URLSpan[] link = buffer.getSpans(off, off, URLSpan.class);

            if (link.length != 0) {
                String url = link[0].getURL();
                LinkClickListener listen = (LinkClickListener) this.listener.get();
                if (listen != null) {
                    listen.onLinkClicked(url);
                }
                // The tap is consumed even when the listener has been collected, so super never
                // sees it.
                return true;
            }

        }
        return super.onTouchEvent(widget, buffer, event);
    }

    public static LinkClickMethod getInstance() {
        return instance;
    }
}
