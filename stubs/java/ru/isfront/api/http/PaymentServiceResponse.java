// Stand-in for the bank's server client library (ru.isfront.api.http), not available outside the bank: answer of a payment service: fields it filled in and fields to choose from, written from its callers.
package ru.isfront.api.http;

import java.util.ArrayList;
import java.util.List;

import ru.isfront.api.model.Field;
import ru.isfront.api.model.SelectField;

public class PaymentServiceResponse {
    public List<Field> filledFields = new ArrayList<>();
    public List<SelectField> selectFields = new ArrayList<>();
}
