/*
 * Browses the template tree one level per screen: each instance lists the top level, one folder's
 * contents, or every template. The category id and an optional Bundle come from the intent. The
 * presenter loads that level and calls onReceiveResult with the items and a title. Tapping a
 * folder opens another instance for that folder and passes on the same Bundle. Tapping a template
 * opens either the lombard loan list or a payment document built with that Bundle. The presenter
 * is attached in onCreate and detached in onDestroy.
 */
package ru.fenrivex.physical.ui.main.payments.search.bank;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;

import java.util.List;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.main.payments.search.AbstractListSearchActivity;
import ru.fenrivex.physical.ui.main.payments.search.FilterableAdapter;

public class BankTemplateCategoryActivity extends AbstractListSearchActivity<AbstractTemplateModelView> implements BankTemplateCategoryAdapter.Listener {

    /**
     * The presenter treats this category id as a request for every template and no folders; it is
     * public so callers can start the screen with it.
     */
    public static final String CATEGORY_ALL_COUNTERPARTIES = "CATEGORY_ALL_COUNTERPARTIES";
    private static final String EXTRA_CATEGORY_ID = "category_id";
    private static final String EXTRA_ARGS = "args";

    @Inject
    BankTemplateCategoryActivityPresenter presenter;

    private final BankTemplateCategoryActivityRouter router = new BankTemplateCategoryActivityRouter(this);

    private String categoryId;
    private Bundle args;


    /**
     * A null category id selects the top level of the tree.
     */
    public static Intent getStartIntent(Context context) {
        return getStartIntent(context, null, null);
    }

    public static Intent getStartIntent(Context context, String categoryId) {
        return getStartIntent(context, categoryId, null);
    }

    public static Intent getStartIntent(Context context, Bundle args) {
        return getStartIntent(context, null, args);
    }

    public static Intent getStartIntent(Context context, String categoryId, Bundle args) {
        final Intent intent = new Intent(context, BankTemplateCategoryActivity.class);
        // Null values are stored as null and read back as null in onCreate, which selects the top
        // level with no args.
        intent.putExtra(EXTRA_CATEGORY_ID, categoryId);
        intent.putExtra(EXTRA_ARGS, args);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.injector().inject(this);
        presenter.attach(this);
        final Intent intent = getIntent();
        categoryId = intent.getStringExtra(EXTRA_CATEGORY_ID);
        args = intent.getBundleExtra(EXTRA_ARGS);
        // Retry reuses the same categoryId, so the error screen reloads the same level.
        lce.setOnErrorReloadClickListener(v -> startRequest());

        startRequest();
    }

    private void startRequest() {
        lce.showProgress();
        addSubscription(presenter.loadData(categoryId));
    }

    @Override
    protected FilterableAdapter<?, AbstractTemplateModelView> createAdapter(List<AbstractTemplateModelView> list) {
        final BankTemplateCategoryAdapter adapter = new BankTemplateCategoryAdapter(this, list);
        adapter.setListener(this);
        return adapter;
    }

    @Override
    protected void onDestroy() {
        presenter.detach();
        super.onDestroy();
    }

    /**
     * The title is null for the top level, for the all-templates list and for an unknown folder,
     * and then falls back to the all-counterparties string.
     */
    void onReceiveResult(@NonNull List<AbstractTemplateModelView> models, @Nullable String windowTitle) {
        if (windowTitle != null) {
            setWindowTitle(windowTitle);
        } else {
            setWindowTitle(getString(R.string.payments_all_counterparties));
        }

        renderDataset(models);
    }

    @Override
    public void onTemplateClick(@NonNull BankTemplateModelView model) {
        // The template id is compared with the configured lombard id.
        if (presenter.isLombard(model.id)) {
            router.showLombardLoanList();
        } else {
            router.createPayment(model.id, args);
        }
    }

    @Override
    public void onCategoryClick(@NonNull BankTemplateCategoryModelView model) {
        router.openCategory(model.id, args);
    }

    /**
     * Nothing is set when the activity has no action bar.
     */
    private void setWindowTitle(@NonNull String windowTitle) {
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(windowTitle);
        }
    }
}
