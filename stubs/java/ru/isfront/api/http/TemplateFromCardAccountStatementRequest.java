// Stand-in for the bank's server client library (ru.isfront.api.http), not available outside the bank: request to make a payment template from a card statement entry, written from its callers.
package ru.isfront.api.http;

public class TemplateFromCardAccountStatementRequest {
    public String name;
    public String templateGroupId;
    /** The statement entry's transaction number; when set the other details are not sent. */
    public String tranNum;
    public Double amount;
    public String sourcePan;
    public String destinationPan;
    public String phoneNumberTo;
}
