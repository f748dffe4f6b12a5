/*
 * Shows an alert dialog with a two-part message, where the second part is an underlined,
 * accent-coloured line that opens the deposit-opening screen. The whole view tree, title and
 * button are set up in onCreate before the superclass call, because AlertDialog builds its content
 * from them there. Tapping the link starts the deposit activity and cancels the dialog, while the
 * OK button only cancels it.
 */
package ru.fenrivex.physical.ui.main.currencyExchange;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.main.products.deposits.opening.DepositSettingsActivity;

public class RedirectOpenDepositDialog extends AlertDialog {

    public RedirectOpenDepositDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LinearLayout container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.VERTICAL);
        int paddingLeftAndRight = getContext().getResources().getDimensionPixelSize(R.dimen.header_list_decor_left_height);
        // Left and right padding both take the same dimension in the paint call, and the bottom
        // side gets 0 here.
        container.setPadding(
                paddingLeftAndRight,
                getContext().getResources().getDimensionPixelSize(R.dimen.screen_default_padding_size_l),
                paddingLeftAndRight,
                0);

        TextView textMessage = new TextView(getContext());
        TextView textOpenDepositLink = new TextView(getContext());

        textMessage.setText(R.string.currency_exchange_dialog_message_part1);
        textMessage.setTextSize(18);
        textMessage.setTextColor(getContext().getResources().getColor(R.color.colorBlack));

        textOpenDepositLink.setText(R.string.currency_exchange_dialog_message_part2);
        textOpenDepositLink.setClickable(true);
        textOpenDepositLink.setTextColor(getContext().getResources().getColor(R.color.colorAccent));
        textOpenDepositLink.setTextSize(18);
        // The OR keeps whatever paint flags the TextView already has and only adds underlining, so
        // the second line reads as a link.
        textOpenDepositLink.setPaintFlags(textOpenDepositLink.getPaintFlags() |   Paint.UNDERLINE_TEXT_FLAG);

        container.addView(textMessage);
        container.addView(textOpenDepositLink);

        setTitle(R.string.currency_exchange_dialog_title);

        setButton(BUTTON_NEGATIVE, getContext().getResources().getString(R.string.ok), (dialog, which) -> {
            cancel();
        });

        setView(container);

        // The intent comes from the activity's static factory, and cancel() runs after
        // startActivity, so any cancel listener on this dialog fires once the new screen has been
        // requested.
        textOpenDepositLink.setOnClickListener(view -> {
            Intent i = DepositSettingsActivity.getStartIntent(getContext());
            getContext().startActivity(i);
            cancel();
        });

        // Must stay last: AlertDialog installs its layout here from the title, button and custom
        // view set above, so anything set after this call would not be in the built content.
        super.onCreate(savedInstanceState);
    }
}
