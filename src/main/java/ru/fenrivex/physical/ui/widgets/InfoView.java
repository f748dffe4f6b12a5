/*
 * Extends PropertyView's header and content text pair with a left margin on both views and HTML
 * content whose links respond to taps. The constructor and removeLeftMargin edit the header's
 * layout params and assign that same object to the content view. The two views therefore share one
 * params instance, and any later margin change made through either view applies to both.
 * setHeaderCapitalText, setHeaderTextColor and setTextSize restyle the inherited views.
 */
package ru.fenrivex.physical.ui.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.utils.HtmlUtils;

import spike.utils.ResUtils;

/* Виджет информации */

@SuppressWarnings({"SpellCheckingInspection"})
public class InfoView extends PropertyView {

    // Left margin in dp, converted to pixels by ResUtils.dp2px for the current screen.
    protected static final int MARGIN = 16;

    public InfoView(Context context) {
        this(context, (String)null);
    }

    public InfoView(Context context, String text) {
        this(context, null, text);
    }

    public InfoView(Context context, AttributeSet attrs) {
        this(context, attrs, null);
    }

    public InfoView(Context context, AttributeSet attrs, String text) {
        super(context, attrs, text);

        final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) textHeader.getLayoutParams();
        params.setMargins(ResUtils.dp2px(context, MARGIN),
                params.topMargin,
                params.rightMargin,
                params.bottomMargin);

        textHeader.setLayoutParams(params);
        textContent.setLayoutParams(params);
    }

    public void removeLeftMargin() {
        final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) textHeader.getLayoutParams();
        params.setMargins(0,
                params.topMargin,
                params.rightMargin,
                params.bottomMargin);

        textHeader.setLayoutParams(params);
        textContent.setLayoutParams(params);
    }

    public void setHeaderCapitalText() {
        textHeader.setAllCaps(true);
        // getColor takes a colour resource id, not a colour value.
        textHeader.setTextColor(getResources().getColor(R.color.colorSecondary));
        textHeader.setTypeface(null, Typeface.BOLD);
        textContent.setTextSize(14.0f);
    }

    public void setHeaderTextColor(int color) {
        // color must also be a resource id here: an ARGB value is looked up as an id, and the
        // lookup fails.
        textHeader.setTextColor(getResources().getColor(color));
    }

    public void setTextSize(float size) {
        textContent.setTextSize(size);
    }

    @Override
    public void setContentText(CharSequence text) {
        // The text is parsed as HTML into a Spanned before correctLinkPaths processes it.
        Spanned processedText = HtmlUtils.getSpannedFromHtml(text);
        processedText = HtmlUtils.correctLinkPaths(processedText);
        textContent.setClickable(true);
        // LinkMovementMethod makes link spans in the content respond to taps.
        textContent.setMovementMethod(LinkMovementMethod.getInstance());
        super.setContentText(processedText);
    }
}
