package ru.fenrivex.physical.utils;

import android.text.TextUtils;

import ru.isfront.api.model.Account;
import ru.isfront.api.model.Bank;
import ru.isfront.api.model.Card;
import ru.isfront.api.model.Payee;
import ru.isfront.apijson.gisgmp.http.responses.GisgmpCharge;

/**
 * Converts types of the JSON API into the payment model of the XML API, so data found through the
 * one can prefill documents of the other.
 */
public final class JsonToXmlMapping {

    private JsonToXmlMapping() {
    }

    /**
     * A charge's payee as a payment payee: name, INN, KPP and phone as they are; a card id becomes
     * the payee card, an account number the payee account with the bank of the given BIC. A null
     * counterparty gives an empty payee.
     */
    public static Payee jsonCounterpartyToPaymentPayee(GisgmpCharge.Counterparty counterparty) {
        Payee payee = new Payee();
        if (counterparty == null) return payee;

        payee.name = counterparty.name;
        payee.inn = counterparty.inn;
        payee.kpp = counterparty.kpp;
        payee.phone = counterparty.phone;

        if (!TextUtils.isEmpty(counterparty.cardId)) {
            Card card = new Card();
            card.id = counterparty.cardId;
            payee.card = card;
        }
        if (!TextUtils.isEmpty(counterparty.accountNumber)) {
            Account account = new Account(counterparty.accountNumber);
            account.bank = new Bank(counterparty.bic);
            payee.account = account;
        }
        return payee;
    }
}
