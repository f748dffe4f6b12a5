// Stand-in for the bank's JSON API client library (ru.isfront.apijson), not available outside the bank: a data type of its API, written from its callers.
package ru.isfront.apijson.user.http.requests;

/**
 * Identifies a customer for self-registration.
 */
public class CheckClientRequestVl {

    /** Card or account number. */
    public String account;
    public String email;
    public String question;
    public String answer;
    public String login;
}
