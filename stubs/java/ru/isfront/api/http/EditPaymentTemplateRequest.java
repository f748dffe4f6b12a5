// Stand-in for the bank's server client library (ru.isfront.api.http), not available outside the bank: request to save a customer payment template (payer, payee, tax and payment fields), written from its callers.
package ru.isfront.api.http;

import java.io.Serializable;
import java.util.List;

import ru.isfront.api.model.Account;
import ru.isfront.api.model.Card;
import ru.isfront.api.model.Field;

public class EditPaymentTemplateRequest implements Serializable {
    public Template template;

    public static class Template implements Serializable {
        public String name;
        public String groupId;
        public Double amount;
        public String purpose;
        public String priority;
        public String paymentKind;
        public String paymentTypeId;
        public String incomeKind;
        public String calcNdsKind;
        public String ndsValue;
        public List<Field> fields;
        public Payer payer;
        public Payee payee;
        public Tax tax;

        public static class Payer implements Serializable {
            public Account account;
            public Card card;
            public String inn;
            public String kpp;
        }

        public static class Payee implements Serializable {
            public Account account;
            public Card card;
            public String name;
            public String inn;
            public String kpp;
            public String type;
            public Bank bank;

            public static class Bank implements Serializable {
                public String bic;
                public String name;
                public String corrAcc;
            }
        }

        public static class Tax implements Serializable {
            public String status;
            public String kbk;
            public String oktmo;
            public String reasonCode;
            public String period;
            public String docNumber;
            public String docDate;
            public String paymentType;
        }
    }
}
