// Stand-in for the bank's JSON API client library (ru.isfront.apijson), not available outside the bank: a data type of its API, written from its callers.
package ru.isfront.apijson.banner.requests;

public class BannersRequest {

    /** The channel the banners are asked for, e.g. "mp" for the mobile app. */
    public String channel;

    public BannersRequest() {
    }

    public BannersRequest(String channel) {
        this.channel = channel;
    }
}
