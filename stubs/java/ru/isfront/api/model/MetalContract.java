// Stand-in for the bank's server client library (ru.isfront.api.model): a data type of its API, written from its callers.
package ru.isfront.api.model;

import java.io.Serializable;

/** An unallocated metal account contract. */
public class MetalContract implements Serializable {
    public String contractNumber;
    /** Number of the metal account the contract keeps. */
    public String account;

    public MetalContract() {
    }
}
