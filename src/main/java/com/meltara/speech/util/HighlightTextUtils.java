/*
 * Shows text in a TextView, coloring the first match of a highlight substring.
 */
package com.meltara.speech.util;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class HighlightTextUtils {
    public static void setHighlightText(TextView textView, String allText, String highlightText, String highlightColor) {
        // An empty or null highlight, or one the text does not hold, shows the plain text with no
        // span.
        if (TextUtils.isEmpty(highlightText) || !allText.contains(highlightText)) {
            textView.setText(allText);
        } else {
            SpannableStringBuilder spanText = new SpannableStringBuilder();
            spanText.append(allText);
            // Color.parseColor throws IllegalArgumentException for a string it cannot read, e.g.
            // missing '#'.
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor(highlightColor));
            // Only the first match is colored, e.g. "abcab" with "ab" spans 0 to 2, and
            // EXCLUSIVE_EXCLUSIVE keeps the span from growing if text is later typed at its edges.
            int startIndex = allText.indexOf(highlightText);
            int endIndex = startIndex + highlightText.length();
            spanText.setSpan(span, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spanText);
        }
    }

}
