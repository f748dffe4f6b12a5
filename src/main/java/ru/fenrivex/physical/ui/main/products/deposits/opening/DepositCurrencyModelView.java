package ru.fenrivex.physical.ui.main.products.deposits.opening;

import ru.fenrivex.physical.ui.base.ModelView;

/**
 * A currency deposits can be opened in: the model is its code (RUB, USD), the title its name.
 */
class DepositCurrencyModelView extends ModelView<String> {

    /** The currency's name from the server parameters, or its code when they have none. */
    final String title;

    DepositCurrencyModelView(String currency, String title) {
        super(currency);
        this.title = title != null ? title : currency;
    }
}
