// Stand-in for the bank's JSON API client library (ru.isfront.apijson), not available outside the bank: a data type of its API, written from its callers.
package ru.isfront.apijson.petitions.http.dto;

/**
 * State of a petition, identified by its id (e.g. "editable", "draft", "accepted"). States are
 * equal when their ids are.
 */
public class DocumentState {

    public static final DocumentState DRAFT = new DocumentState("draft");
    public static final DocumentState ACCEPTED = new DocumentState("accepted");
    public static final DocumentState PROCESSED = new DocumentState("processed");

    public String id;

    public DocumentState() {
    }

    public DocumentState(String id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DocumentState)) return false;
        String otherId = ((DocumentState) o).id;
        return id == null ? otherId == null : id.equals(otherId);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
