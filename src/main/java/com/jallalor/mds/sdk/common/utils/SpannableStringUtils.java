/*
 * Builds a SpannableString in which every match of a regular expression becomes a clickable,
 * colored link that calls one shared listener. getRichText wraps the text, scans it with the
 * pattern and attaches one span per match; IRichTextOnClickListener is the callback those spans
 * invoke.
 */
package com.jallalor.mds.sdk.common.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpannableStringUtils {

    public static SpannableString getRichText(String content, String regex, final boolean hasUnderLine, final int linkColor,
                                              final IRichTextOnClickListener listener) {
        // Null content becomes an empty string. The empty check below then skips matching, so no
        // spans are added and the regex is never compiled.
        SpannableString tempHtmlStr = new SpannableString(content == null ? "" : content);
        if (!TextUtils.isEmpty(content)) {
            final Matcher matcher = Pattern.compile(regex).matcher(content);
            while (matcher.find()) {
                // Each match gets its own span over [start, end). The exclusive-exclusive flag
                // keeps text inserted at either edge outside the link. Every span calls the same
                // listener and passes no match information.
                tempHtmlStr.setSpan(new ClickableSpan() {
                                        @Override
                                        public void onClick(View widget) {
                                            listener.onClick();
                                        }

                                        @Override
                                        public void updateDrawState(TextPaint ds) {
                                            super.updateDrawState(ds);
                                            // Underline and color are set after the default link
                                            // styling, so they override it.
                                            ds.setUnderlineText(hasUnderLine);
                                            ds.setColor(linkColor);
                                        }
                                    }, matcher.start(),
                        matcher.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
            }
        }

        return tempHtmlStr;
    }

    public interface IRichTextOnClickListener {
        void onClick();
    }
}
