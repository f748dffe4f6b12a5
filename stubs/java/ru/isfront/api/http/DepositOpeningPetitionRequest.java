// Stand-in for the bank's server client library (ru.isfront.api.http), not available outside the bank: petition to open a deposit (settings, currency, amount, payer, term, where interest and capital go), written from its callers.
package ru.isfront.api.http;

import ru.isfront.api.model.Account;
import ru.isfront.api.model.Card;
import ru.isfront.api.model.Payer;

public class DepositOpeningPetitionRequest {
    public Petition petition = new Petition();

    public static class Petition {
        public String number;
        public String date;
        public String depositSettingsId;
        public String currency;
        public Double amount;
        public Payer payer;
        public String term;
        /** Where interest goes; null keeps it on the deposit agreement's account. */
        public Percent percent;
        /** Where the capital goes at the end; null keeps it on the deposit agreement's account. */
        public Capital capital;

        public static class Percent {
            public Account account;
            public Card card;
            public boolean newAccountPercent;
            public boolean closeAccountPercent;
        }

        public static class Capital {
            public Account account;
            public Card card;
            public boolean newAccountCapital;
            public boolean closeAccountCapital;
        }
    }

    public static class Builder {
        private final DepositOpeningPetitionRequest request = new DepositOpeningPetitionRequest();

        public Builder setNumber(String number) {
            request.petition.number = number;
            return this;
        }

        public Builder setDate(String date) {
            request.petition.date = date;
            return this;
        }

        public Builder setDepositSettingsId(String depositSettingsId) {
            request.petition.depositSettingsId = depositSettingsId;
            return this;
        }

        public Builder setCurrency(String currency) {
            request.petition.currency = currency;
            return this;
        }

        public Builder setAmount(Double amount) {
            request.petition.amount = amount;
            return this;
        }

        public Builder setPayer(Payer payer) {
            request.petition.payer = payer;
            return this;
        }

        public Builder setTerm(String term) {
            request.petition.term = term;
            return this;
        }

        public Builder setPercent(Account account) {
            Petition.Percent percent = new Petition.Percent();
            percent.account = account;
            return setPercent(percent);
        }

        public Builder setPercent(Card card) {
            Petition.Percent percent = new Petition.Percent();
            percent.card = card;
            return setPercent(percent);
        }

        public Builder setPercent(Petition.Percent percent) {
            request.petition.percent = percent;
            return this;
        }

        public Builder setCapital(Account account) {
            Petition.Capital capital = new Petition.Capital();
            capital.account = account;
            return setCapital(capital);
        }

        public Builder setCapital(Card card) {
            Petition.Capital capital = new Petition.Capital();
            capital.card = card;
            return setCapital(capital);
        }

        public Builder setCapital(Petition.Capital capital) {
            request.petition.capital = capital;
            return this;
        }

        public DepositOpeningPetitionRequest build() {
            return request;
        }
    }
}
