// Stand-in for the bank's JSON API client library (ru.isfront.apijson), not available outside the bank: a data type of its API, written from its callers.
package ru.isfront.apijson.sign.http.requests;

public class PreSignRequest {

    public String petitionId;
    public String itemCode;

    public PreSignRequest() {
    }

    public PreSignRequest(String petitionId, String itemCode) {
        this.petitionId = petitionId;
        this.itemCode = itemCode;
    }
}
