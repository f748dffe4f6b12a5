// Stand-in for the bank's JSON API client library (ru.isfront.apijson), not available outside the bank: a data type of its API, written from its callers.
package ru.isfront.apijson.dictionary;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One page of a dictionary selection: each row maps column names to values.
 */
public class SelectionResponse {

    public ArrayList<HashMap<String, String>> data;
}
