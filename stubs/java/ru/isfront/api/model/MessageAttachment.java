// Stand-in for the bank's server client library (ru.isfront.api.model): a data type of its API, written from its callers.
package ru.isfront.api.model;

import java.io.Serializable;

/**
 * A file attached to a bank message. In a message's list only id and name are set; the
 * attachment loaded by id also carries its content.
 */
public class MessageAttachment implements Serializable {
    public String id;
    public String name;
    public String mimeType;
    public byte[] content;

    public MessageAttachment() {
    }
}
