// Stand-in for the bank's server client library (ru.isfront.api.http), not available outside the bank: answer to the poll for a user whose data is still being prepared after login, written from its callers.
package ru.isfront.api.http;

public class CheckPendingResponse {
    public boolean pending;
}
