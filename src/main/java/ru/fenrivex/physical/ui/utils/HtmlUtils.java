/*
 * Helpers for showing server-supplied HTML. applySpecialFormatting wraps a fragment in fixed CSS
 * for a WebView, and two methods configure a WebView for inline content or for external pages. The
 * remaining methods work on Spanned text: getSpannedFromHtml parses HTML on old and new API
 * levels. trimSpannable collapses newline pairs in place, removeLinksUnderline keeps links but
 * hides their underline, and correctLinkPaths gives links without a scheme an http prefix.
 */
package ru.fenrivex.physical.ui.utils;

import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.view.MotionEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class HtmlUtils {

    /**
     * linkColor is hex digits without the leading '#', e.g. "FF0000" gives "a {color:#FF0000
     * !important;}". All text is forced to 14pt black, images shrink to the container width, and
     * iframes are hidden. maxImageSize only goes into the width attribute of the wrapping div.
     */
    public static String applySpecialFormatting(String html, String linkColor, int maxImageSize) {
        html = "<style type='text/css'>"
                + "* {font-size:14pt !important;color:#000000 !important;}"
                + "body {margin:0;padding:0;}"
                + "a {color:#"+linkColor+" !important;}"
                + "img {max-width:100%;height:auto;}"
                + "iframe {display:none;}"
                + "</style>"
                + "<div id='maindiv' width='"+(maxImageSize)+"'>"+html+"</div>";

        return html;
    }

    public static void prepareWebView(WebView wv) {
        WebSettings s = wv.getSettings();

        s.setMinimumFontSize(14);
        s.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        wv.setHorizontalScrollBarEnabled(false);
        wv.setVerticalScrollBarEnabled(false);

        // Returning true for ACTION_MOVE consumes drags, so the WebView does not scroll itself;
        // taps and other events still reach it.
        wv.setOnTouchListener((v, ev) -> ev.getAction() == MotionEvent.ACTION_MOVE);
    }

    /**
     * File access is turned off and JavaScript is enabled only on request. Pinch zoom works, but
     * the on-screen zoom buttons are hidden.
     */
    public static void prepareWebViewForExternal(WebView wv, boolean enableJavascript) {
        WebSettings s = wv.getSettings();

        s.setAllowFileAccess(false);
        s.setLoadWithOverviewMode(true);
        s.setJavaScriptEnabled(enableJavascript);
        s.setBuiltInZoomControls(true);
        s.setDisplayZoomControls(false);
    }

    @SuppressWarnings("deprecation")
    public static Spanned getSpannedFromHtml(CharSequence source) {
        Spanned result;

        // FROM_HTML_MODE_LEGACY on API 24+ keeps the parsing of the older single-argument call.
        // String.valueOf turns a null source into the text "null".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(String.valueOf(source), Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(String.valueOf(source));
        }

        return result;
    }

    /**
     * Works in place and returns the same builder. A trailing "\n\n" is removed first, so "x\n\n"
     * becomes "x". The loop then deletes the first newline of each pair it meets: "a\n\nb" becomes
     * "a\nb" and "a\n\n\nb" becomes "a\n\nb".
     */
    public static SpannableStringBuilder trimSpannable(SpannableStringBuilder text) {
        if (text.length() > 1) {
            if (text.charAt(text.length() - 1) == '\n' &&
                    text.charAt(text.length() - 2) == '\n') {
                text.replace(text.length() - 2, text.length(), "");
            }
        }

        for (int i = 0; i < text.length() - 1; i++) {
            if (text.charAt(i) == '\n' && i < text.length() - 1) {
                i++;
                if (text.charAt(i) == '\n') {
                    text.replace(i - 1, i, "");
                    i--;
                }
            }
        }

        return text;
    }

    public static Spannable removeLinksUnderline(Spanned spanned) {
        // String.valueOf reduces the Spanned to its plain text before it is parsed again as HTML.
        Spannable text = (Spannable)getSpannedFromHtml(spanned);
        Object[] urls = text.getSpans(0, text.length(), URLSpan.class);

        for (Object span : urls) {
            // The overriding span only turns underlining off in its draw state; the URLSpan
            // underneath stays, so links remain clickable.
            text.setSpan(new UnderlineSpan() {
                public void updateDrawState(TextPaint tp) {
                    tp.setUnderlineText(false);
                }
            }, text.getSpanStart(span), text.getSpanEnd(span), 0);
        }

        return text;
    }

    public static Spanned correctLinkPaths(Spanned spanned) {
        int length = spanned.length();
        Object[] spans = spanned.getSpans(0, length, Object.class);

        for (Object span : spans) {
            int start = spanned.getSpanStart(span);
            int end = spanned.getSpanEnd(span);
            int flags = spanned.getSpanFlags(span);

            if (span instanceof URLSpan) {
                URLSpan urlSpan = ((URLSpan) span);

                if (!urlSpan.getURL().startsWith("http") && !urlSpan.getURL().startsWith("tel")) {
                    urlSpan = new URLSpan("http://" + urlSpan.getURL());
                }

                Spannable text = (Spannable) spanned;

                text.removeSpan(span);
                text.setSpan(urlSpan, start, end, flags);
            }
        }
        return spanned;
    }
}
