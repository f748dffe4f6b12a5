// Stand-in for the bank's server client library (ru.isfront.api.model): a data type of its API, written from its callers.
package ru.isfront.api.model;

import java.io.Serializable;
import java.util.List;

public class BankMessage implements Serializable {
    public String id;
    public String subject;
    /** HTML. */
    public String content;
    /** Timestamp, yyyy-MM-dd'T'HH:mm:ss. */
    public String createDate;
    public boolean unread;
    public List<MessageAttachment> attachments;

    public BankMessage() {
    }
}
