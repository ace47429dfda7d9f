package ru.yandex.yandexcity.gui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.regex.Pattern;

import ru.yandex.yandexcity.R;

/**
 * Компонент TextView, текст которого всегда умещается
 * целиком по горизонтали, автоматически уменьшаясь
 * до заданного минимального размера. Используйте
 * настройки minTextSize и maxTextSize, чтобы уменьшение
 * прекратилось на определенном значении.
 */
public class AutoResizeTextView extends TextView {
    private float minTextSize;
    private float maxTextSize;
    private boolean needsResize;

    /**
     * Splits on runs of whitespace, so several spaces or a newline count as one separator.
     */
    private static final Pattern WHITESPACE_PATTERN =
            Pattern.compile("\\s+");

    public AutoResizeTextView(Context context) {
        super(context);
        initAttributes(context, null, 0);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        if (attrs != null) {
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,
                    R.styleable.AutoResizeTextView, defStyle, defStyle);
            float defValue = getTextSize(); // по умолчанию считаем что заданный размер (в XML или
            // стилях) устраивает как максимальный и как минимальный
            minTextSize = typedArray.getDimension(R.styleable.AutoResizeTextView_minTextSize, defValue);
            maxTextSize = typedArray.getDimension(R.styleable.AutoResizeTextView_maxTextSize, defValue);
            typedArray.recycle();
        } else {
            // без атрибутов текущий размер служит и максимальным, и минимальным
            minTextSize = getTextSize();
            maxTextSize = minTextSize;
        }

    }


    @Override
    protected void onTextChanged(final CharSequence text, final int start, final int before, final int after) {
        needsResize = true;
        // Need to resize the text on the next layout pass
        super.onTextChanged(text, start, before, after);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        needsResize = true;
        // Need to resize the text on the next layout pass
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Intercept the layout pass to first resize the text to fit the view
        if (changed || needsResize) {
            // Width left for text after compound padding, which includes drawables. A 300 px view
            // with 20 px on each side gives 260.
            int widthLimit = (right - left) - getCompoundPaddingLeft()
                    - getCompoundPaddingRight();
            // Resizing happens before super.onLayout, so the new size is used in this layout pass.
            resizeText(widthLimit);
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    private void resizeText(int width) {
        CharSequence text = getText();
        // Do not resize if the view does not have dimensions or there is no text
        if (text == null || text.length() == 0 || width <= 0) {
            return;
        }
        // Get the desired width of the longest word wrapped by spaces
        String longestWord = longestWord(text);
        if(TextUtils.isEmpty(longestWord)) {
            return;
        }

        // A copy, so trying sizes does not change the paint the view draws with.
        TextPaint textPaint = new TextPaint(getPaint());
        float size = maxTextSize;
        // Step the text size down until the longest word fits the width
        while (size >= minTextSize) {
            // Update the text paint object
            textPaint.setTextSize(size);
            // Measure the longest word at this size
            if (Layout.getDesiredWidth(longestWord, textPaint) <= width) {
                break;
            }
            // Steps down 2 px at a time. With max 30 and min 20 it tries 30, 28, …, 20.
            size -= 2;
        }
        // Set the final textSize to update the TextView
        setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.max(size, minTextSize));
        // Cleared so later layouts skip the measuring until the text or size changes again.
        needsResize = false;
    }
    // Returns the longest whitespace-separated word
    private static String longestWord(CharSequence text) {
        // Returns null for whitespace-only text. Among equally long words, the first one wins
        // because the test is strictly greater.
        int maxLen = 0;
        String longestWord = null;
        for(String word : WHITESPACE_PATTERN.split(text)) {
            if(word.length() > maxLen) {
                maxLen = word.length();
                longestWord = word;
            }
        }
        return longestWord;
    }
}
