package ru.fenrivex.physical.ui.main.payments.docs.create.petitions;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.templates.models.CustomerDetailsModel;
import ru.isfront.api.IsFrontApi;
import ru.isfront.apijson.JsonApi;

import rx.Subscription;

/**
 * Presenter of the customer details form. The current details are the fields of the petition
 * "customer_details" as the server gives it without a petition id; they become the form's default
 * values, and the caller's values override them.
 */
public class CustomerDetailsPresenter extends JsonPetitionPresenter<CustomerDetailsFragment, CustomerDetailsModel> {

    @Inject
    public CustomerDetailsPresenter(IsFrontApi api, Session session, JsonApi jsonApi) {
        super(api, session, jsonApi);
    }

    public Subscription loadTemplate(final Bundle defaultValues) {
        return loadPetition(CustomerDetailsModel.PETITION_CODE, info -> {
            final Bundle values = new Bundle();
            if (info.fields != null) {
                for (Map.Entry<String, Object> field : info.fields.entrySet()) {
                    values.putString(field.getKey(), text(field.getValue()));
                }
            }
            final CustomerDetailsModel.Builder builder = new CustomerDetailsModel.Builder(getViewContext());
            builder.putDefaultValues(values);
            builder.putDefaultValues(defaultValues);
            return builder.build();
        });
    }

    /**
     * JSON values as form text: lists are joined with ", ", whole numbers lose their ".0".
     */
    static String text(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof Iterable) {
            final List<String> parts = new ArrayList<>();
            for (Object part : (Iterable<?>) value) {
                if (part != null) {
                    parts.add(text(part));
                }
            }
            return TextUtils.join(", ", parts);
        }
        if (value instanceof Double && ((Double) value) == Math.rint((Double) value)) {
            return String.format(Locale.ROOT, "%.0f", (Double) value);
        }
        return value.toString();
    }
}
