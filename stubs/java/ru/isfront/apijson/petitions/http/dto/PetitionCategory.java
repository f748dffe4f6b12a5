// Stand-in for the bank's JSON API client library (ru.isfront.apijson), not available outside the bank: a data type of its API, written from its callers.
package ru.isfront.apijson.petitions.http.dto;

public enum PetitionCategory {
    CURRENCY_EXCHANGE,
    DEPOSIT_PETITIONS
}
