// Stand-in for the bank's server client library (ru.isfront.api.http), not available outside the bank: request to create a currency exchange document (debit side, credit side with its rate), written from its callers.
package ru.isfront.api.http;

import ru.isfront.api.model.Credit;
import ru.isfront.api.model.Debit;

public class CreateCurrencyExchangeRequest {
    public String number;
    public String date;
    public Debit debit;
    public Credit credit;

    public static class Builder {
        private final CreateCurrencyExchangeRequest request = new CreateCurrencyExchangeRequest();

        public Builder setNumber(String number) {
            request.number = number;
            return this;
        }

        public Builder setDate(String date) {
            request.date = date;
            return this;
        }

        public Builder setDebit(Debit debit) {
            request.debit = debit;
            return this;
        }

        public Builder setCredit(Credit credit) {
            request.credit = credit;
            return this;
        }

        public CreateCurrencyExchangeRequest build() {
            return request;
        }
    }
}
