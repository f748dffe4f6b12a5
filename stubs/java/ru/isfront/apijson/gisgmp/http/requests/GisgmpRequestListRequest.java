// Stand-in for the bank's JSON API client library (ru.isfront.apijson), not available outside the bank: a data type of its API, written from its callers.
package ru.isfront.apijson.gisgmp.http.requests;

public class GisgmpRequestListRequest {

    public Integer max;
    public Integer offset;

    public GisgmpRequestListRequest() {
    }

    public GisgmpRequestListRequest(Integer max, Integer offset) {
        this.max = max;
        this.offset = offset;
    }
}
