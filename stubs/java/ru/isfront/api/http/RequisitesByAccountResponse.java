// Stand-in for the bank's server client library (ru.isfront.api.http), not available outside the bank: requisites of the holder of an account in the bank, written from its callers.
package ru.isfront.api.http;

public class RequisitesByAccountResponse {
    public String name;
    public String inn;
    public String kpp;
    public String bic;
}
