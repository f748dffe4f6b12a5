// Stand-in for the bank's server client library (ru.isfront.api.http), not available outside the bank: request for a payment order to a legal entity's account in the bank, written from its callers.
package ru.isfront.api.http;

public class CreatePaymentOnCorporateAccountRequest {
    public Payment payment = new Payment();

    public static class Payment {
        public Double amount;
        public Double ndsValue;
        public String calcNdsKind;
        public String payeeAccount;
        public String payeeInn;
        /** Budget payment code (UIN) the payee gave. */
        public String uip;
        public String purpose;
        /** Set when paying from a card; otherwise payerAccount is set. */
        public String payerCardId;
        public String payerAccount;
        /** Server date of a scheduled run; null for an immediate payment. */
        public String scheduleDate;
        public Integer scheduleCount;
    }

    public static class Builder {
        private final CreatePaymentOnCorporateAccountRequest request = new CreatePaymentOnCorporateAccountRequest();

        public Builder setAmount(double amount) {
            request.payment.amount = amount;
            return this;
        }

        public Builder setNdsValue(double ndsValue) {
            request.payment.ndsValue = ndsValue;
            return this;
        }

        public Builder setCalcNdsKind(String calcNdsKind) {
            request.payment.calcNdsKind = calcNdsKind;
            return this;
        }

        public Builder setPayeeAccount(String payeeAccount) {
            request.payment.payeeAccount = payeeAccount;
            return this;
        }

        public Builder setPayeeInn(String payeeInn) {
            request.payment.payeeInn = payeeInn;
            return this;
        }

        public Builder setUip(String uip) {
            request.payment.uip = uip;
            return this;
        }

        public Builder setPurpose(String purpose) {
            request.payment.purpose = purpose;
            return this;
        }

        public Builder setPayerCardId(String payerCardId) {
            request.payment.payerCardId = payerCardId;
            return this;
        }

        public Builder setPayerAccount(String payerAccount) {
            request.payment.payerAccount = payerAccount;
            return this;
        }

        public CreatePaymentOnCorporateAccountRequest build() {
            return request;
        }
    }
}
