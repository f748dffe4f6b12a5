// Stand-in for the bank's server client library (ru.isfront.api.http), not available outside the bank: one news item's full text, written from its callers.
package ru.isfront.api.http;

public class NewsContentResponse {
    public String title;
    /** HTML text. */
    public String content;
    /** Link to the full article; null when there is none. */
    public String url;
}
