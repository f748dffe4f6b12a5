// Stand-in for the bank's server client library (ru.isfront.api.http), not available outside the bank: loan calculator settings (value lists of a credit claim), written from its callers.
package ru.isfront.api.http;

import java.util.ArrayList;
import java.util.List;

public class LoanCalcSettingsResponse {

    public CreditClaim creditClaim = new CreditClaim();

    public static class CreditClaim {

        /** Loan purposes and insurance offered on a loan claim. */
        public List<Value> purposes = new ArrayList<>();
        public List<Value> insurances = new ArrayList<>();

        public static class Value {
            public String value;
            public String desc;
        }
    }
}
