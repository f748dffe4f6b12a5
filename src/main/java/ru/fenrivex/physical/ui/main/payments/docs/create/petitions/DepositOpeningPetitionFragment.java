package ru.fenrivex.physical.ui.main.payments.docs.create.petitions;

import android.os.Bundle;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.ui.base.BaseActivity;
import ru.fenrivex.physical.ui.main.payments.docs.create.AbstractDocumentFragment;
import ru.fenrivex.physical.ui.main.payments.docs.create.AbstractDocumentPresenter;
import ru.isfront.api.model.DepositSettings;

import rx.Subscription;

/**
 * Petition to open a deposit of the kind chosen before (DepositSettingsActivity, the open-deposit
 * dialog or a repeated petition): term, currency, amount, payer account and where interest and
 * capital go.
 */
public class DepositOpeningPetitionFragment extends AbstractDocumentFragment {

    private static final String ARG_SETTINGS = "deposit_settings";

    /**
     * @param settings      the kind of deposit; required, the form is built from it
     * @param defaultValues form values, e.g. "currency"; may be null
     */
    public static DepositOpeningPetitionFragment newInstance(DepositSettings settings, Bundle defaultValues) {
        Bundle args = new Bundle();
        args.putBundle("default_values", defaultValues);
        args.putSerializable(ARG_SETTINGS, settings);
        DepositOpeningPetitionFragment f = new DepositOpeningPetitionFragment();
        f.setArguments(args);
        return f;
    }

    @Inject DepositOpeningPetitionPresenter presenter;

    @Override
    protected void onActivityAttach(BaseActivity activity) {
        super.onActivityAttach(activity);

        App.injector().inject(this);
        presenter.attach(this);
    }

    @Override
    protected Subscription loadTemplate() {
        Bundle args = getArguments();
        DepositSettings settings = (DepositSettings) args.getSerializable(ARG_SETTINGS);
        return presenter.loadTemplate(settings, args.getBundle("default_values"));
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
