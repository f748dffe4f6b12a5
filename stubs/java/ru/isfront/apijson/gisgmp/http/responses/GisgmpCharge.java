// Stand-in for the bank's JSON API client library (ru.isfront.apijson), not available outside the bank: a data type of its API, written from its callers.
package ru.isfront.apijson.gisgmp.http.responses;

/**
 * A state charge (fine, tax) found for a request.
 */
public class GisgmpCharge {

    /** Unique charge identifier (UIN). */
    public String uin;
    /** Server date, yyyy-MM-dd. */
    public String billDate;
    public Double amountToPay;
    public String currency;
    /** Discounted amount, null when there is no discount. */
    public Double discountAmount;
    /** Server date, yyyy-MM-dd. */
    public String discountExpiry;
    public boolean isPaid;
    public String purpose;
    public Counterparty payee;
    public Tax tax;

    /**
     * The payee of a charge.
     */
    public static class Counterparty {

        public String name;
        public String inn;
        public String kpp;
        public String phone;
        public String accountNumber;
        public String bic;
        public String cardId;
    }

    /**
     * Budget payment details of a charge.
     */
    public static class Tax {

        public String status;
        public String kbk;
        public String okato;
        public String reasonCode;
        public String documentNumber;
        public String documentDate;
        public String period;
    }
}
