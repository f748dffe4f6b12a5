/*
 * Shows the customer's loan petitions as list entries built from LoanPetitionsPresenter items,
 * inside a layout that switches between progress, content, empty and error. onCreate injects and
 * attaches the presenter, so that must happen before any request. onStart then starts a load, and
 * the presenter answers through onPetitionsLoaded or onError. The toolbar action and the
 * empty-state button both open a blank loan opening petition document.
 */
package ru.fenrivex.physical.ui.main.products.loans.petitions;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.documents.specs.LoanOpeningPetitionSpec;
import ru.fenrivex.physical.templates.models.LoanOpeningPetition;
import ru.fenrivex.physical.ui.base.ToolbarActivity;
import ru.fenrivex.physical.ui.main.payments.docs.DocumentActivity;
import ru.fenrivex.physical.ui.main.products.base.EntryListAdapter;
import ru.fenrivex.physical.ui.widgets.PmLceLayout;
import ru.fenrivex.physical.utils.Colors;
import ru.fenrivex.physical.utils.Format;
import ru.fenrivex.physical.utils.Strings;
import ru.isfront.api.model.CustomPetition;

/**
 * The customer's loan petitions and where each stands (created, accepted, processed, rejected).
 * The toolbar offers a new petition. The list is reloaded when the screen comes back, so a
 * petition just signed shows up.
 */
public class LoanPetitionsActivity extends ToolbarActivity {

    /**
     * Item id of the toolbar action; onOptionsItemSelected matches on it.
     */
    private static final int MENU_NEW_PETITION = 1;

    @Inject LoanPetitionsPresenter presenter;

    private PmLceLayout lce;
    private final EntryListAdapter<CustomPetition> adapter = new EntryListAdapter<>();

    public static Intent getStartIntent(Context context) {
        return new Intent(context, LoanPetitionsActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter field is null until inject runs, so injection has to come before attach.
        App.injector().inject(this);
        presenter.attach(this);

        setContentView(R.layout.activity_product_list);
        setTitle(R.string.loan_petitions_title);

        lce = findViewById(R.id.lce);
        RecyclerView list = findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        // An error retry repeats the load; the empty state instead offers a new petition, labelled
        // with the same text as the toolbar action.
        lce.setOnErrorReloadClickListener(v -> startRequest());
        lce.setOnEmptyReloadClickListener(getString(R.string.loan_petitions_new), v -> createPetition());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, not only the first, so coming back from the petition document
        // triggers a new load.
        startRequest();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the attach in onCreate.
        presenter.detach();
        super.onDestroy();
    }

    private void startRequest() {
        lce.showProgress();
        // The previous subscription is cleared before the new one is added, so repeated starts or
        // retries do not pile up loads.
        clearSubscriptions();
        addSubscription(presenter.loadPetitions());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_NEW_PETITION, Menu.NONE, R.string.loan_petitions_new)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_NEW_PETITION) {
            createPetition();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void createPetition() {
        // A fresh document is created from the spec on each call and shown in DocumentActivity.
        startActivity(DocumentActivity.fromDocument(this, new LoanOpeningPetitionSpec().createDocument(null)));
    }

    void onPetitionsLoaded(List<LoanPetitionsPresenter.PetitionItem> items) {
        // An empty list switches to the empty state without touching the adapter's entries.
        if (items.isEmpty()) {
            lce.showEmpty(R.string.loan_petitions_empty);
            return;
        }
        List<EntryListAdapter.Entry<CustomPetition>> entries = new ArrayList<>(items.size());
        for (LoanPetitionsPresenter.PetitionItem item : items) {
            CustomPetition petition = item.petition;
            EntryListAdapter.Entry<CustomPetition> entry = new EntryListAdapter.Entry<>(petition);
            // Falls back to the petition's own name when the loan kind is unknown; e.g. loanName
            // null or empty gives petition.name.
            entry.title = !TextUtils.isEmpty(item.loanName) ? item.loanName : petition.name;
            // The amount is read as text from the petition fields; a missing or empty value leaves
            // entry.amount null instead of formatting nothing.
            String amount = item.field(LoanOpeningPetition.FIELD_AMOUNT);
            // Loans are asked for in roubles, like the petition form.
            entry.amount = TextUtils.isEmpty(amount) ? null : Format.amount(amount, "RUB");
            // The description combines the petition number with its date in human form.
            entry.desc = getString(R.string.loan_petitions_item_number, petition.number, Format.toHumanDate(petition.date));
            // The state text and the colour below both derive from petition.state through the
            // payment-state helpers.
            entry.state = Strings.getPaymentStateDescRes(petition.state);
            entry.stateColor = ContextCompat.getColor(this, Colors.getPaymentStateColor(petition.state));
            entries.add(entry);
        }
        adapter.setEntries(entries);
        lce.showContent();
    }

    @Override
    public void onError(String message) {
        lce.showError(message);
    }
}
