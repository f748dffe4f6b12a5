/*
 * Fills the state-charge documents form from the petition the server returns for the model's
 * petition code. loadTemplate passes a mapper to the inherited loadPetition, and that mapper
 * flattens the petition's fields into a Bundle. It then builds the model from those values, the
 * caller's default values and the identity document types listed by DocumentTypeModelView.init.
 * Saving goes through the inherited createPaymentRequest, which sends the model's payment object
 * as a petition save.
 */
package ru.fenrivex.physical.ui.main.payments.docs.create.petitions;

import android.os.Bundle;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.templates.models.ServicesDetailsModel;
import ru.fenrivex.physical.ui.main.payments.gisgmp.DocumentTypeModelView;
import ru.isfront.api.IsFrontApi;
import ru.isfront.apijson.JsonApi;

import rx.Subscription;

/**
 * Presenter of the documents by which state charges are found. The current values are the
 * petition "update_gisgmp" as the server gives it without a petition id; the vehicle certificates
 * come as a list ("registrationNumbers") and fill the three certificate fields in turn. The
 * identity document types are those of the state charges search.
 */
public class ServicesDetailsPresenter extends JsonPetitionPresenter<ServicesDetailsFragment, ServicesDetailsModel> {

    /**
     * Index i of the server's registration number list goes to REGISTRATION_FIELDS[i]. A list of
     * two fills the first two fields and leaves the third unset, and a list of four drops the
     * fourth number.
     */
    private static final String[] REGISTRATION_FIELDS = {
            ServicesDetailsModel.FIELD_REGISTRATION_NUMBERS1,
            ServicesDetailsModel.FIELD_REGISTRATION_NUMBERS2,
            ServicesDetailsModel.FIELD_REGISTRATION_NUMBERS3
    };

    @Inject
    public ServicesDetailsPresenter(IsFrontApi api, Session session, JsonApi jsonApi) {
        super(api, session, jsonApi);
    }

    public Subscription loadTemplate(final Bundle defaultValues) {
        // The mapper runs in loadPetition's map step, before toMainThread, so a throw here ends
        // the load with an error instead of a model.
        return loadPetition(ServicesDetailsModel.PETITION_CODE, info -> {
            final Bundle values = new Bundle();
            // With no fields the bundle stays empty, and the form starts from defaultValues only.
            if (info.fields != null) {
                for (Map.Entry<String, Object> field : info.fields.entrySet()) {
                    if (ServicesDetailsModel.FIELD_REGISTRATION_NUMBERS.equals(field.getKey())) {
                        // A registration value that is not a List is dropped instead of being
                        // stored as text like the other fields.
                        if (field.getValue() instanceof List) {
                            final List<?> numbers = (List<?>) field.getValue();
                            for (int i = 0; i < numbers.size() && i < REGISTRATION_FIELDS.length; i++) {
                                values.putString(REGISTRATION_FIELDS[i], CustomerDetailsPresenter.text(numbers.get(i)));
                            }
                        }
                    } else if (ServicesDetailsModel.FIELD_DOC_NUMBER_HELP_TEXTS.equals(field.getKey())) {
                        // Help texts per document type, as the model reads them.
                        if (field.getValue() instanceof Map) {
                            // A HashMap is built because putSerializable needs a Serializable
                            // value. Keys go through String.valueOf, so a null key becomes the
                            // string "null".
                            final HashMap<String, String> hints = new HashMap<>();
                            for (Map.Entry<?, ?> hint : ((Map<?, ?>) field.getValue()).entrySet()) {
                                hints.put(String.valueOf(hint.getKey()), CustomerDetailsPresenter.text(hint.getValue()));
                            }
                            values.putSerializable(field.getKey(), hints);
                        }
                    } else {
                        values.putString(field.getKey(), CustomerDetailsPresenter.text(field.getValue()));
                    }
                }
            }
            // The LinkedHashMap keeps the order of DocumentTypeModelView.init, so the types appear
            // in that order. A repeated id keeps its first position but takes the later title.
            final Map<String, String> documentTypes = new LinkedHashMap<>();
            for (DocumentTypeModelView type : DocumentTypeModelView.init()) {
                documentTypes.put(type.id, type.title);
            }
            final ServicesDetailsModel.Builder builder = new ServicesDetailsModel.Builder(getViewContext());
            builder.putDefaultValues(values);
            builder.putDefaultValues(defaultValues);
            builder.setDocumentTypes(documentTypes);
            return builder.build();
        });
    }
}
