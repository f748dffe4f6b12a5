package ru.fenrivex.physical.ui.common.offers;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

/**
 * A card of the offers screen: icon on the left, title and description on the right, over a
 * rounded gradient. Built in code through {@link Builder}.
 */
public class OfferView extends LinearLayout {

    private final ImageView imageIcon;
    private final TextView textTitle;
    private final TextView textDesc;

    private OfferView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = dp(24);
        setPadding(padding, padding, padding, padding);
        setClickable(true);

        imageIcon = new ImageView(context);
        addView(imageIcon, new LayoutParams(dp(48), dp(48)));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setPadding(dp(16), 0, 0, 0);
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        textTitle = new TextView(context);
        textTitle.setTextColor(Color.WHITE);
        textTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        texts.addView(textTitle);

        textDesc = new TextView(context);
        textDesc.setTextColor(Color.WHITE);
        texts.addView(textDesc);
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public static class Builder {

        private final Context context;
        private CharSequence title;
        private CharSequence desc;
        private int icon;
        private int[] background;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setDesc(CharSequence desc) {
            this.desc = desc;
            return this;
        }

        public Builder setIcon(@DrawableRes int icon) {
            this.icon = icon;
            return this;
        }

        /** Colours of the gradient from left to right (colour values, not resource ids). */
        public Builder setBackground(int[] colors) {
            this.background = colors;
            return this;
        }

        public OfferView build() {
            OfferView view = new OfferView(context);
            view.textTitle.setText(title);
            view.textDesc.setText(desc);
            if (icon != 0) view.imageIcon.setImageResource(icon);
            if (background != null) {
                GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, background);
                drawable.setCornerRadius(view.dp(8));
                // The inset keeps cards apart, as the caller adds them without margins.
                int inset = view.dp(8);
                view.setBackground(new InsetDrawable(drawable, inset, inset, inset, 0));
                // An inset background replaces the padding with the insets; the content padding
                // is put back on top of them.
                int padding = view.dp(24);
                view.setPadding(inset + padding, inset + padding, inset + padding, padding);
            }
            return view;
        }
    }
}
