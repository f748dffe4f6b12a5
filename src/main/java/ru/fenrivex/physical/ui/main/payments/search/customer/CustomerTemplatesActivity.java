/*
 * Shows the customer's saved payment templates in a searchable list, building on the base
 * list-search activity for the lce layout and the adapter. onCreate injects and attaches the
 * presenter, subscribes to template changes and starts the first load, and the presenter hands
 * results back through renderDataset. Tapping a row records its use time and routes to a new
 * document built from the template and the launch bundle. The remove button asks for confirmation
 * before the row is dropped and the presenter deletes the template.
 */
package ru.fenrivex.physical.ui.main.payments.search.customer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import java.util.List;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.main.payments.search.AbstractListSearchActivity;
import ru.fenrivex.physical.ui.main.payments.search.FilterableAdapter;

public class CustomerTemplatesActivity extends AbstractListSearchActivity<CustomerTemplateModelView>
        implements
        CustomerTemplatesAdapter.Listener
{
    private static final String EXTRA_ARGS = "args";

    /**
     * Passes a null bundle, so args read in onCreate is null and the router gets null on item
     * clicks.
     */
    public static Intent getStartIntent(Context context) {
        return getStartIntent(context, null);
    }

    public static Intent getStartIntent(Context context, Bundle args) {
        Intent result = new Intent(context, CustomerTemplatesActivity.class);
        result.putExtra(EXTRA_ARGS, args);
        return result;
    }

    @SuppressWarnings("unused")
    @Inject
    CustomerTemplatesActivityPresenter presenter;
    private final CustomerTemplatesActivityRouter router = new CustomerTemplatesActivityRouter(this);
    private Bundle args;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before attach, since presenter is null until then.
        App.injector().inject(this);
        presenter.attach(this);
        addSubscription(presenter.subscribeOnTemplatesUpdate());
        // A failed load can be retried from the error view, and startRequest shows progress again
        // and starts a fresh loadData subscription.
        lce.setOnErrorReloadClickListener(v -> startRequest());
        args = getIntent().getBundleExtra(EXTRA_ARGS);
        startRequest();
    }

    private void startRequest() {
        lce.showProgress();
        addSubscription(presenter.loadData());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detach();
    }

    @Override
    protected FilterableAdapter<?, CustomerTemplateModelView> createAdapter(List<CustomerTemplateModelView> dataset) {
        CustomerTemplatesAdapter result = new CustomerTemplatesAdapter(this, dataset);
        result.setListener(this);
        return result;
    }

    @Override
    public void onItemClick(CustomerTemplateModelView item) {
        // The use-time request is not awaited: routing happens at once, and the subscription is
        // tracked with the activity's others.
        addSubscription(presenter.updateTemplateUseTime(item.id));
        router.createFromCustomerTemplate(item.getModel(), args);
    }

    @Override
    public void onRemoveClick(CustomerTemplateModelView item) {
        AlertDialog.Builder dlg = new AlertDialog.Builder(getContext(), R.style.Pervomay_AlertDialog);
        dlg.setTitle(R.string.customer_templates_dlg_remove_title);
        dlg.setMessage(getString(R.string.customer_templates_dlg_remove_message, item.name));
        dlg.setPositiveButton(R.string.ok, (dialog, which) -> {
            // The row leaves the adapter before the server delete starts, so the list changes at
            // once. The cancel button has a null listener, so it only closes the dialog.
            adapter.removeItem(item);
            presenter.deleteCustomerTemplate(item);
        });
        dlg.setNegativeButton(R.string.cancel, null);
        showDialog(dlg);
    }
}
