package ru.yandex.yandexcity.gui;

import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

public class EllipsizingTextView extends GuiTextView {
    public EllipsizingTextView(Context context) {
        super(context);
    }

    public EllipsizingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EllipsizingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ellipsizeLastLine();
    }

    private void ellipsizeLastLine() {
        Layout layout = getLayout();
        CharSequence text = layout.getText();
        int index = TextUtils.lastIndexOf(text, '\u2063');
        if (index >= 0) {
            // The marker itself is not put back into the rebuilt text.
            CharSequence textToKeep = text.subSequence(0, index);
            CharSequence textToEllipsize = text.subSequence(index + 1, text.length());
            TextPaint paint = layout.getPaint();
            // Width of the tail that must stay whole, reserved out of the available width.
            float ellipsisLongerThan = Layout.getDesiredWidth(textToEllipsize, paint);
            CharSequence ellipsize = TextUtils.ellipsize(textToKeep, paint,
                    getWidthExceptLastLine(layout) - ellipsisLongerThan, TextUtils.TruncateAt.END);
            setText(TextUtils.concat(ellipsize, textToEllipsize));
        }
    }

    private float getWidthExceptLastLine(Layout layout) {
        int lineCount = layout.getLineCount();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            int maxLines = getMaxLines();
            if (maxLines > 0) {
                lineCount = Math.min(lineCount, maxLines);
            }
        }
        float widthSum = 0;
        for (int i = 0, n = lineCount - 1; i < n; ++i) {
            widthSum += layout.getLineWidth(i);
        }
        // Full width for the last counted line plus the actual width of each line before it, with
        // the count capped by maxLines where that is available.
        return layout.getWidth() + widthSum;
    }
}
