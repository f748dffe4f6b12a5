/*
 * Save-requisites action for deposits that reuses the account requisites presenter. The
 * constructor injects the presenter and attaches itself as its view, and the base class reaches
 * the presenter through getPresenter.
 */
package ru.fenrivex.physical.ui.main.products.deposits.actions;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.ui.main.products.accounts.actions.SaveAccountRequisitesPresenter;
import ru.fenrivex.physical.ui.main.products.base.actions.AbstractSaveRequisitesAction;
import ru.fenrivex.physical.ui.main.products.base.actions.AbstractSaveRequisitesPresenter;
import ru.isfront.api.model.Deposit;

public class SaveDepositRequisitesAction extends AbstractSaveRequisitesAction<Deposit> {
    @Inject SaveAccountRequisitesPresenter presenter;

    public SaveDepositRequisitesAction() {
        // Injection must come before attach, because the presenter field is still null until
        // inject runs.
        App.injector().inject(this);
        presenter.attach(this);
    }

    @Override
    protected AbstractSaveRequisitesPresenter getPresenter() {
        return presenter;
    }
}
