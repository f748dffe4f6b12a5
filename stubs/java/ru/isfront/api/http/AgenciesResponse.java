// Stand-in for the bank's server client library (ru.isfront.api.http), not available outside the bank: the bank's offices as IsFrontApi.agencies gives them, written from its callers.
package ru.isfront.api.http;

import java.util.ArrayList;
import java.util.List;

import ru.isfront.api.model.Agency;

public class AgenciesResponse {
    public List<Agency> agencies = new ArrayList<>();
}
