// Stand-in for the bank's server client library (ru.isfront.api.http), not available outside the bank: loan calculator settings (value lists of a credit claim), written from its callers.
package ru.isfront.api.http;

public class LoanCalcSettingsResponse {

    public static class CreditClaim {

        public static class Value {
            public String value;
            public String desc;
        }
    }
}
