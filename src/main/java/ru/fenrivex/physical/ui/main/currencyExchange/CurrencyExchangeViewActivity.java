/*
 * Shows one currency exchange request read-only, using the field map passed in its start intent.
 * With canCreate true, the create button pre-fills a new exchange document with the same accounts
 * and amounts and opens it in DocumentActivity. Otherwise it shows RedirectOpenDepositDialog. The
 * intent should be built with getStartIntent, since onCreate reads the extras under the same keys.
 */
package ru.fenrivex.physical.ui.main.currencyExchange;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.HashMap;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.documents.specs.CurrencyExchangeSpec;
import ru.fenrivex.physical.ui.base.ToolbarActivity;
import ru.fenrivex.physical.ui.main.payments.docs.DocumentActivity;
import ru.fenrivex.physical.ui.widgets.PmEditField;
import ru.fenrivex.physical.ui.widgets.PmLceLayout;
import ru.fenrivex.physical.utils.Format;

public class CurrencyExchangeViewActivity extends ToolbarActivity {

    private HashMap<String, String> fields;
    private boolean canCreate = false;

    @BindView(R.id.lce)
    PmLceLayout lce;

    @BindView(R.id.payer)
    PmEditField payer;
    @BindView(R.id.payee)
    PmEditField payee;

    @BindView(R.id.rate)
    TextView rate;

    @BindView(R.id.debit)
    PmEditField debit;
    @BindView(R.id.credit)
    PmEditField credit;

    /**
     * Extra keys shared by getStartIntent and onCreate.
     */
    private static final String DATA = "data";
    private static final String CAN_CREATE = "canCreate";

    public static Intent getStartIntent(Context ctx, HashMap<String, String> data, boolean canCreate) {
        Intent intent = new Intent(ctx, CurrencyExchangeViewActivity.class);
        intent.putExtra(DATA, data);
        intent.putExtra(CAN_CREATE, canCreate);
        return intent;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.injector().inject(this);
        setContentView(R.layout.activity_currency_exchange_view);
        ButterKnife.bind(this);

        // The map was stored as a Serializable extra, so it comes back through an unchecked cast;
        // the lookups below need it present.
        fields = (HashMap<String, String>) getIntent().getSerializableExtra(DATA);
        canCreate = getIntent().getBooleanExtra(CAN_CREATE, false);

        payer.setIcon(R.drawable.ic_info_card);
        // Each field is disabled, so the screen only displays values.
        payer.setEnabled(false);
        payer.setCurrentValue(fields.get("debitAccount"));

        payee.setIcon(R.drawable.ic_info_card);
        payee.setEnabled(false);
        payee.setCurrentValue(fields.get("creditAccount"));

        // Debit currency "USD" and credit currency "EUR" give "USD/EUR", which is formatted
        // together with the rate into the rate line.
        String rate_currencies = fields.get("debitAmountCurrency") + "/" + fields.get("creditAmountCurrency");
        rate.setText(String.format(getString(R.string.currency_exchange_rate_info), fields.get("rate"), rate_currencies));

        debit.setIcon(R.drawable.ic_info_amount);
        debit.setEnabled(false);
        debit.setCurrentValue(Format.amount(fields.get("debitAmount"), fields.get("debitAmountCurrency")));

        credit.setIcon(R.drawable.ic_info_amount);
        credit.setEnabled(false);
        credit.setCurrentValue(Format.amount(fields.get("creditAmount"), fields.get("creditAmountCurrency")));
    }

    @OnClick(R.id.btn_create)
    void onCreateButtonClick() {
        if (canCreate) {
            Bundle args = new Bundle();
            // The bundle carries the viewed request's two accounts and both amounts into
            // createDocument under these keys.
            args.putString("payer.account", fields.get("debitAccount"));
            args.putString("payee.account", fields.get("creditAccount"));
            args.putString("debitAmount", fields.get("debitAmount"));
            args.putString("creditAmount", fields.get("creditAmount"));
            Intent intent = DocumentActivity.fromDocument(this, new CurrencyExchangeSpec().createDocument(args));
            startActivity(intent);
        } else {
            showOpenDepositDialog();
        }
    }

    public void showOpenDepositDialog() {
        RedirectOpenDepositDialog dialog = new RedirectOpenDepositDialog(getContext(), R.style.Pervomay_AlertDialog);
        dialog.show();
    }
}
