// Stand-in for the bank's JSON API client library (ru.isfront.apijson), not available outside the bank: a data type of its API, written from its callers.
package ru.isfront.apijson.gisgmp.http.responses;

import java.util.List;

/**
 * Values the customer searched charges by before, per kind of document.
 */
public class GisgmpHistoryResponse {

    public List<String> uinTax;
    public List<String> uinRoadRules;
    public List<String> inn;
    public List<String> driverLicense;
    public List<String> registrationNumber;
    public List<String> snils;
}
