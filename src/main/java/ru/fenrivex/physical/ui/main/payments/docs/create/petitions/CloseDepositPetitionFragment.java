package ru.fenrivex.physical.ui.main.payments.docs.create.petitions;

import android.os.Bundle;
import android.text.TextUtils;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.templates.models.AbstractTemplateModel;
import ru.fenrivex.physical.templates.models.CloseDepositPetition;
import ru.fenrivex.physical.ui.base.BaseActivity;
import ru.fenrivex.physical.ui.main.payments.docs.create.AbstractDocumentFragment;
import ru.fenrivex.physical.ui.main.payments.docs.create.AbstractDocumentPresenter;
import ru.fenrivex.physical.ui.widgets.PmSpinner;

import rx.Subscription;

/**
 * Petition to close a deposit and move its money to another account.
 */
public class CloseDepositPetitionFragment extends AbstractDocumentFragment {

    /**
     * defaultValues must name the deposit: its account number under CloseDepositPetition.DEPOSIT_ACCOUNT_NUMBER or, as a repeated petition gives it, under CloseDepositPetition.FIELD_DEPOSIT.
     */
    public static CloseDepositPetitionFragment newInstance(Bundle defaultValues) {
        Bundle args = new Bundle();
        args.putBundle("default_values", defaultValues);
        CloseDepositPetitionFragment f = new CloseDepositPetitionFragment();
        f.setArguments(args);
        return f;
    }

    @Inject CloseDepositPetitionPresenter presenter;

    @Override
    protected void onActivityAttach(BaseActivity activity) {
        super.onActivityAttach(activity);

        // Injection has to come first, because presenter stays null until inject runs.
        App.injector().inject(this);
        presenter.attach(this);
    }

    @Override
    protected Subscription loadTemplate() {
        return presenter.loadTemplate(getArguments().getBundle("default_values"));
    }

    /** The bank's closing warning goes under the deposit, the form's fixed first field. */
    @Override
    public void onReceiveModel(AbstractTemplateModel model) {
        super.onReceiveModel(model);
        if (!TextUtils.isEmpty(presenter.closingWarning)) {
            PmSpinner<?> deposit = model.getViewByFieldName(CloseDepositPetition.FIELD_DEPOSIT);
            deposit.setSubText(presenter.closingWarning);
        }
    }

    @Override
    protected AbstractDocumentPresenter<?, ?> getPresenter() {
        return presenter;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        presenter.detach();
    }
}
