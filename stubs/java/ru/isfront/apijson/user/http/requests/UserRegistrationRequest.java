// Stand-in for the bank's JSON API client library (ru.isfront.apijson), not available outside the bank: a data type of its API, written from its callers.
package ru.isfront.apijson.user.http.requests;

public class UserRegistrationRequest {

    public String guid;
    public String login;
    public String phone;
    public String password;
    public String email;
    public String question;

    public UserRegistrationRequest() {
    }

    public UserRegistrationRequest(String guid, String login, String phone, String password, String email, String question) {
        this.guid = guid;
        this.login = login;
        this.phone = phone;
        this.password = password;
        this.email = email;
        this.question = question;
    }
}
