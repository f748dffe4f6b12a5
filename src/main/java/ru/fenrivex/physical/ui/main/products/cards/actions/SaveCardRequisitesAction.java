/*
 * Card version of the save-requisites action. It gets its presenter by injection and attaches
 * itself in the constructor, so getPresenter returns a presenter already bound to this action.
 */
package ru.fenrivex.physical.ui.main.products.cards.actions;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.ui.main.products.base.actions.AbstractSaveRequisitesAction;
import ru.isfront.api.model.Card;

public class SaveCardRequisitesAction extends AbstractSaveRequisitesAction<Card> {
    @Inject
    SaveCardRequisitesPresenter presenter;

    public SaveCardRequisitesAction() {
        App.injector().inject(this);
        presenter.attach(this);
    }

    @Override
    public SaveCardRequisitesPresenter getPresenter() {
        return presenter;
    }
}
