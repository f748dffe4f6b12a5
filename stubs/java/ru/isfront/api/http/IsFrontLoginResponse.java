// Stand-in for the bank's server client library (ru.isfront.api.http), not available outside the bank: answer to the second login step: the customers of the user and what the server still wants, written from its callers.
package ru.isfront.api.http;

import java.util.List;

import ru.isfront.api.model.Customer;

public class IsFrontLoginResponse {
    /** Null when the server says nothing about the password. */
    public PasswordChange passwordChange;
    /** The customer data is still being prepared; the app polls checkPending. */
    public boolean pending;
    /** The server wants one more code before the session is complete. */
    public boolean authRequired;
    public Customers customers;

    public static class PasswordChange {
        public boolean required;
    }

    public static class Customers {
        public List<Customer> list;
        /** Id of the current customer. */
        public long current;
    }
}
