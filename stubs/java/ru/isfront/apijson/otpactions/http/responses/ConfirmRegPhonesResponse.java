// Stand-in for the bank's JSON API client library (ru.isfront.apijson), not available outside the bank: a data type of its API, written from its callers.
package ru.isfront.apijson.otpactions.http.responses;

import java.util.List;

/**
 * Answer to a request for a one-time code: the number of the code sent and the phones it was
 * sent to.
 */
public class ConfirmRegPhonesResponse {

    public String otpNumber;
    public List<String> otpPhone;
}
