// Stand-in for the bank's server client library (ru.isfront.api.model): a data type of its API, written from its callers.
package ru.isfront.api.model;

import java.io.Serializable;
import java.util.List;

/** An ATM or a bank branch. */
public class Terminal implements Serializable {
    /** atm or branch. */
    public String typeId;
    public String type;
    /** Name of the bank that owns the terminal. */
    public String bank;
    public String description;
    public String city;
    public String address;
    public Dimension dimension;
    public List<String> inCurrencies;
    public List<String> outCurrencies;
    public List<String> cardTypes;
    /** Opening hours as text, parsed by TerminalSchedule. */
    public String operationTime;

    public Terminal() {
    }

    /** Location; zero coordinates mean unknown. */
    public static class Dimension implements Serializable {
        public double latitude;
        public double longitude;

        public Dimension() {
        }
    }
}
