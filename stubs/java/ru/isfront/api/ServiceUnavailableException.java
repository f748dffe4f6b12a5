// Stand-in for the bank's server client library (ru.isfront.api), not available outside the bank: the error the server client reports when the bank's service is closed (e.g. maintenance), with the text to show, written from its callers.
package ru.isfront.api;

public class ServiceUnavailableException extends RuntimeException {

    public ServiceUnavailableException(String message) {
        super(message);
    }
}
