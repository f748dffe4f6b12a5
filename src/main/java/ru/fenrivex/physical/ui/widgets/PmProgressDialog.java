package ru.fenrivex.physical.ui.widgets;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.base.PresenterView;

import spike.utils.ResUtils;

/**
 * Modal "loading" dialog: a spinner and the loading text. Subclasses use it as the visible part of
 * a screen-less request (InviteFriendDialog, OpenDepositDialog).
 */
public class PmProgressDialog extends AlertDialog {

    public PmProgressDialog(Context context) {
        super(context, R.style.Pervomay_AlertDialog);
        setView(createContent(getContext()));
    }

    public static PmProgressDialog fromContext(Context context) {
        return new PmProgressDialog(context);
    }

    /**
     * Cancelling the dialog (back key) unsubscribes everything the view holds, so the request it
     * waits for is dropped with it.
     */
    public static PmProgressDialog fromPresenterView(PresenterView view) {
        final PmProgressDialog dialog = fromContext(view.getContext());
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(d -> view.clearSubscriptions());
        return dialog;
    }

    private static LinearLayout createContent(Context context) {
        final int padding = ResUtils.dp2px(context, 24);

        final LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);

        final ProgressBar progress = new ProgressBar(context);
        progress.setIndeterminate(true);
        layout.addView(progress, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        final TextView text = new TextView(context);
        text.setText(R.string.loading);
        final LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = padding;
        layout.addView(text, textParams);
        return layout;
    }
}
