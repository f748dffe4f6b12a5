// Stand-in for the bank's JSON API client library (ru.isfront.apijson), not available outside the bank: a data type of its API, written from its callers.
package ru.isfront.apijson.questionary.responses;

/**
 * A questionnaire the bank asks the customer to fill in on its site.
 */
public class QuestionaryResponse {
    public String id;
    public String title;
    public String description;
    /** Server date, yyyy-MM-dd. */
    public String dateCreated;
    /** The page of the questionnaire. */
    public String url;
    public Boolean unread;
}
