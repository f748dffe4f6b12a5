// Stand-in for the bank's JSON API client library (ru.isfront.apijson), not available outside the bank: a data type of its API, written from its callers.
package ru.isfront.apijson.banner.responses;

public class BannersResponse {

    /** Identifies the banner and is the address it opens. */
    public String url;
    public String imageLink;
    public String referralUrl;
}
