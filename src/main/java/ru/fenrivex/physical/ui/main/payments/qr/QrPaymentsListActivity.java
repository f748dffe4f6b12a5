/*
 * Shows a searchable list of the payment templates whose ids arrive in the launch intent, and
 * turns a tapped template into a payment document. onCreate injects and attaches the presenter,
 * then asks it to load templates. The presenter calls back onTemplatesLoaded, which hands the list
 * to the base class for rendering. A template tap shows progress and asks the presenter to create
 * a payment. Its callback onPaymentCreated brings back the content and lets the router open the
 * document.
 */
package ru.fenrivex.physical.ui.main.payments.qr;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.ui.main.payments.search.AbstractListSearchActivity;
import ru.fenrivex.physical.ui.main.payments.search.FilterableAdapter;
import ru.fenrivex.physical.ui.main.payments.search.bank.AbstractTemplateModelView;
import ru.fenrivex.physical.ui.main.payments.search.bank.BankTemplateCategoryAdapter;
import ru.fenrivex.physical.ui.main.payments.search.bank.BankTemplateCategoryModelView;
import ru.fenrivex.physical.ui.main.payments.search.bank.BankTemplateModelView;
import ru.isfront.api.model.Payment;

public class QrPaymentsListActivity extends AbstractListSearchActivity<AbstractTemplateModelView> implements BankTemplateCategoryAdapter.Listener {

    private static final String EXTRA_IDS = "ids";

    @Inject
    QrPaymentsListPresenter presenter;

    private final QrPaymentListActivityRouter router = new QrPaymentListActivityRouter(this);



    /**
     * Builds the launch intent and stores the id list under EXTRA_IDS, where onCreate reads it
     * back, so callers pass the ids of the templates to be listed.
     */
    public static Intent getStartIntent(Context context, ArrayList<String> ids) {
        Intent i = new Intent(context, QrPaymentsListActivity.class);
        i.putStringArrayListExtra(EXTRA_IDS, ids);
        return i;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before attach and before any presenter call, because the presenter
        // field is null until then.
        App.injector().inject(this);
        presenter.attach(this);

        // The list goes unchanged to the presenter, which keeps only templates whose id it
        // contains.
        ArrayList<String> ids = getIntent().getStringArrayListExtra(EXTRA_IDS);
        startRequest(ids);
    }


    private void startRequest(ArrayList<String> ids) {
        lce.showProgress();
        addSubscription(presenter.loadTemplates(ids));
    }

    void onTemplatesLoaded(List<AbstractTemplateModelView> models) {
        renderDataset(models);
    }

    @Override
    protected FilterableAdapter<?, AbstractTemplateModelView> createAdapter(List<AbstractTemplateModelView> list) {
        final BankTemplateCategoryAdapter adapter = new BankTemplateCategoryAdapter(this, list);
        adapter.setListener(this);
        return adapter;
    }

    @Override
    public void onTemplateClick(BankTemplateModelView model) {
        // Progress stays on screen until onPaymentCreated switches back to content.
        lce.showProgress();
        addSubscription(presenter.createPaymentFromQr(model.id));
    }

    @Override
    public void onCategoryClick(BankTemplateCategoryModelView model) {

    }

    /**
     * isFreeFormat is true when the tapped model had an empty or null id, as with the entry the
     * presenter appends to the end of the list.
     */
    void onPaymentCreated(Payment payment, boolean isFreeFormat) {
        lce.showContent();
        router.createDocument(payment, isFreeFormat);
    }

}
