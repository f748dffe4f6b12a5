/*
 * Builds an AlertDialog around a single-line PmEditText placed in a padded FrameLayout. The
 * Builder collects the title, hint, button texts and listeners, and build() wires each button that
 * was set to call its listener with the trimmed text. The positive button's enabled state is
 * recomputed when the dialog is shown and again after every text change.
 */
package ru.fenrivex.physical.ui.widgets;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.utils.TextWatcherAdapter;

import spike.utils.ResUtils;

/**
 * Dialog asking for one line of text (a template name). The positive button hands the entered
 * text to its listener and is enabled only while the text is not blank.
 */
public class PmEditTextDialog extends AlertDialog {

    private final PmEditText editText;

    PmEditTextDialog(Context context) {
        super(context, R.style.Pervomay_AlertDialog);
        // getContext() returns the context wrapped in the dialog style, so views created from it
        // take that theme rather than the caller's plain one.
        final Context themed = getContext();
        editText = new PmEditText(themed);
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        editText.setMaxLines(1);

        // 24 dp at the sides, 8 dp above and nothing below.
        final int padding = ResUtils.dp2px(themed, 24);
        final FrameLayout container = new FrameLayout(themed);
        container.setPadding(padding, ResUtils.dp2px(themed, 8), padding, 0);
        container.addView(editText, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        setView(container);

        // Before the dialog is shown, getButton may return null and the null check skips the
        // update, so the first real state is set here.
        setOnShowListener(d -> updatePositiveButton());
        editText.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                updatePositiveButton();
            }
        });
    }

    /**
     * Trimming makes whitespace-only input count as empty: "  " gives "", which keeps the positive
     * button disabled. Listeners also get the trimmed text, so " Rent " arrives as "Rent".
     */
    String getValue() {
        return editText.getText() == null ? "" : editText.getText().toString().trim();
    }

    private void updatePositiveButton() {
        final Button positive = getButton(DialogInterface.BUTTON_POSITIVE);
        if (positive != null) positive.setEnabled(!TextUtils.isEmpty(getValue()));
    }

    public interface OnClickListener {
        void onClick(PmEditTextDialog dialog, String value);
    }

    public static class Builder {

        private final Context context;
        /**
         * The int fields default to 0, which build() reads as "not set".
         */
        private int title;
        private int hint;
        private int positiveText;
        private OnClickListener positiveListener;
        private int negativeText;
        private OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(@StringRes int title) {
            this.title = title;
            return this;
        }

        public Builder setHint(@StringRes int hint) {
            this.hint = hint;
            return this;
        }

        public Builder setPositiveButton(@StringRes int text, OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(@StringRes int text, OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        /**
         * A button whose text was not set is left out; a null listener just closes the dialog.
         */
        public PmEditTextDialog build() {
            final PmEditTextDialog dialog = new PmEditTextDialog(context);
            if (title != 0) dialog.setTitle(title);
            if (hint != 0) dialog.editText.setHint(hint);
            if (positiveText != 0) {
                // The listener field is read through the builder at click time, so a later
                // setPositiveButton on the same builder changes which listener runs. AlertDialog
                // closes the dialog after the click either way.
                dialog.setButton(BUTTON_POSITIVE, context.getText(positiveText), (d, which) -> {
                    if (positiveListener != null) positiveListener.onClick(dialog, dialog.getValue());
                });
            }
            if (negativeText != 0) {
                dialog.setButton(BUTTON_NEGATIVE, context.getText(negativeText), (d, which) -> {
                    if (negativeListener != null) negativeListener.onClick(dialog, dialog.getValue());
                });
            }
            return dialog;
        }
    }
}
