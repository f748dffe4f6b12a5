// Stand-in for the bank's server client library (ru.isfront.api.http), not available outside the bank: the session's token for the push server, written from its callers.
package ru.isfront.api.http;

public class TokenResponse {
    public String token;
}
