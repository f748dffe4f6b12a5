// Stand-in for the bank's server client library (ru.isfront.api.model): a data type of its API, written from its callers.
package ru.isfront.api.model;

import java.util.List;

public class Template extends AbstractTemplate {
    public String categoryId;
    /** e.g. card_transfer. */
    public String codePetition;
    public List<TemplateField> fields;
    /** For a customer's own template: the payment it repeats. */
    public Payment payment;
    /** Whether the created payment is shown as the server returns it. */
    public boolean viewPayment;
    public boolean accountsFilterRequired;

    public Template() {
    }
}
