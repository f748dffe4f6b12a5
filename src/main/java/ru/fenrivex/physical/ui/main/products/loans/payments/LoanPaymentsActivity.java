/*
 * Shows a loan's payment schedule in a list wrapped by a loading, content, empty and error layout.
 * onCreate reads the loan from the intent, attaches the presenter and starts a load by the loan's
 * account. Results come back through onScheduleLoaded and failures through onError. The error
 * state's reload button runs the same request again.
 */
package ru.fenrivex.physical.ui.main.products.loans.payments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.base.ToolbarActivity;
import ru.fenrivex.physical.ui.main.products.base.EntryListAdapter;
import ru.fenrivex.physical.ui.widgets.PmLceLayout;
import ru.fenrivex.physical.utils.Format;
import ru.isfront.api.model.Loan;
import ru.isfront.api.model.LoanPaymentScheduleItem;

/**
 * Payment schedule of a loan: per payment its date and amount, how much of it is principal and
 * interest, and whether it is paid.
 */
public class LoanPaymentsActivity extends ToolbarActivity {

    private static final String EXTRA_LOAN = "loan";

    @Inject LoanPaymentsPresenter presenter;

    private PmLceLayout lce;
    /**
     * One adapter lives for the whole screen; each load replaces its entries.
     */
    private final EntryListAdapter<LoanPaymentScheduleItem> adapter = new EntryListAdapter<>();
    private Loan loan;

    public static Intent getStartIntent(Context context, Loan loan) {
        Intent intent = new Intent(context, LoanPaymentsActivity.class);
        intent.putExtra(EXTRA_LOAN, loan);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.injector().inject(this);
        // Attaching before the first request gives the presenter a view to deliver to.
        presenter.attach(this);

        // The loan must be read before the subtitle and the request, which use its name and
        // account.
        loan = (Loan) getIntent().getSerializableExtra(EXTRA_LOAN);
        setContentView(R.layout.activity_product_list);
        setTitle(R.string.loan_payments_title);
        // Without an action bar, the subtitle is skipped.
        if (getSupportActionBar() != null) getSupportActionBar().setSubtitle(loan.name);

        lce = findViewById(R.id.lce);
        RecyclerView list = findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        lce.setOnErrorReloadClickListener(v -> startRequest());

        startRequest();
    }

    @Override
    protected void onDestroy() {
        presenter.detach();
        super.onDestroy();
    }

    private void startRequest() {
        lce.showProgress();
        // Clearing before adding drops an earlier load, so after a retry only the newest request
        // can update the list.
        clearSubscriptions();
        addSubscription(presenter.loadSchedule(loan.account));
    }

    void onScheduleLoaded(List<LoanPaymentScheduleItem> items) {
        // An empty schedule gets the empty message rather than a blank list.
        if (items.isEmpty()) {
            lce.showEmpty(R.string.loan_payments_empty);
            return;
        }
        List<EntryListAdapter.Entry<LoanPaymentScheduleItem>> entries = new ArrayList<>(items.size());
        for (LoanPaymentScheduleItem item : items) {
            EntryListAdapter.Entry<LoanPaymentScheduleItem> entry = new EntryListAdapter.Entry<>(item);
            entry.title = Format.toHumanDate(item.date);
            entry.amount = Format.amount(item.amount, item.currency);
            // Principal and interest are formatted in the payment's own currency, like its total.
            entry.desc = getString(R.string.loan_payments_parts,
                    Format.amount(item.principal, item.currency), Format.amount(item.interest, item.currency));
            // Paid payments get the paid text and the accepted color; the rest get the planned
            // text and the sent color.
            entry.state = getString(item.paid ? R.string.loan_payments_paid : R.string.loan_payments_planned);
            entry.stateColor = ContextCompat.getColor(this,
                    item.paid ? R.color.operation_state_accepted : R.color.operation_state_sent);
            entries.add(entry);
        }
        // Entries are set before the content state so the list is filled when it becomes visible.
        adapter.setEntries(entries);
        lce.showContent();
    }

    @Override
    public void onError(String message) {
        // The message goes to the error state, where the reload button restarts the request.
        lce.showError(message);
    }
}
