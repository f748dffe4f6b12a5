package ru.fenrivex.physical.ui.main.products.accounts.actions;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.ui.main.products.base.actions.AbstractSaveRequisitesAction;
import ru.fenrivex.physical.ui.main.products.base.actions.AbstractSaveRequisitesPresenter;
import ru.isfront.api.model.Account;

/**
 * Saves the requisites of an account as a PDF.
 */
public class SaveAccountRequisitesAction extends AbstractSaveRequisitesAction<Account> {
    @Inject SaveAccountRequisitesPresenter presenter;

    public SaveAccountRequisitesAction() {
        // The presenter is field-injected, so injection comes before attach.
        App.injector().inject(this);
        presenter.attach(this);
    }

    @Override
    protected AbstractSaveRequisitesPresenter getPresenter() {
        return presenter;
    }
}
