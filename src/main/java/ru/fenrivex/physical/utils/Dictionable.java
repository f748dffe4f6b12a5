/*
 * Id and display-name pair; CountryDictionary returns its two-letter code as the id.
 */
package ru.fenrivex.physical.utils;

public interface Dictionable {

    String getId();
    String getName();

}
