// Stand-in for the bank's server client library (ru.isfront.api.http), not available outside the bank: request to move money between the customer's own accounts and cards, written from its callers.
package ru.isfront.api.http;

import ru.isfront.api.model.Payee;
import ru.isfront.api.model.Payer;

public class CreateAccountTransferRequest {
    public Double amount;
    public String currency;
    public Payer payer;
    public Payee payee;

    public static class Builder {
        private final CreateAccountTransferRequest request = new CreateAccountTransferRequest();

        public Builder setAmount(double amount) {
            request.amount = amount;
            return this;
        }

        public Builder setCurrency(String currency) {
            request.currency = currency;
            return this;
        }

        public Builder setPayer(Payer payer) {
            request.payer = payer;
            return this;
        }

        public Builder setPayee(Payee payee) {
            request.payee = payee;
            return this;
        }

        public CreateAccountTransferRequest build() {
            return request;
        }
    }
}
