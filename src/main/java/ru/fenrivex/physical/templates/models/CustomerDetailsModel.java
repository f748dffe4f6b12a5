/*
 * Defines a one-block form for a customer-details petition with email, phone and address edits,
 * and sends it as a PetitionsSaveRequest under the code customer_details. The phone edit does not
 * accept user interaction, and validation only requires a non-empty email. The request combines
 * the three form values with further values that never appear on the form and are read only from
 * the default values bundle, so they are sent only if the caller supplied them through the
 * builder; a missing key goes out as null.
 */
package ru.fenrivex.physical.templates.models;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.templates.TemplateBuilder;
import ru.fenrivex.physical.templates.views.TEdit;
import ru.isfront.api.http.EditPaymentTemplateRequest;
import ru.isfront.api.model.TemplateBlock;
import ru.isfront.api.model.TemplateField;
import ru.isfront.apijson.petitions.http.requests.PetitionsSaveRequest;

public class CustomerDetailsModel extends AbstractTemplateModel {


    public static final String FIELD_ADDRESS = "address";
    public static final String FIELD_EMAILS = "emails";
    public static final String FIELD_PHONES = "phones";
    public static final String FIELD_INN = "inn";
    public static final String FIELD_DRIVER_LICENSE_NUMBER = "driverLicenseNumber";
    public static final String FIELD_CAR_CERTIFICATE_NUMBER = "carCertificateNumber";
    public static final String FIELD_TIME_START_HOUR = "timeStartHour";
    public static final String FIELD_TIME_END_HOUR = "timeEndHour";
    public static final String FIELD_TIME_ZONE = "timeZone";
    public static final String FIELD_DEFAULT_CUSTOMER = "defaultCustomer";
    public static final String PETITION_CODE = "customer_details";

    protected CustomerDetailsModel(Context ctx, List<TemplateBlock> blocks, List<TemplateField> fields, Bundle defaultValues) {
        super(ctx, blocks, fields, defaultValues);
    }

    @Override
    protected void onLayoutCreated(ViewGroup layout) {
        super.onLayoutCreated(layout);

        // All three edits get visibility flags 0; the phone edit also has user interaction turned
        // off.
        TEdit emails = (TEdit) getViewByFieldName(FIELD_EMAILS);
        emails.setVisibilityFlags(0);

        TEdit phones = (TEdit) getViewByFieldName(FIELD_PHONES);
        phones.setUserInteractionEnabled(false);
        phones.setVisibilityFlags(0);

        TEdit address = (TEdit) getViewByFieldName(FIELD_ADDRESS);
        address.setVisibilityFlags(0);
    }

    @Override
    public boolean validateFields() {
        boolean result = true;
        TEdit emailField = (TEdit) getViewByFieldName(FIELD_EMAILS);
        if (TextUtils.isEmpty(emailField.getValue())) {
            emailField.setError("Поле email обязательно к заполнению");
            result = false;
        }
        return result;
    }

    @Override
    public PetitionsSaveRequest getPaymentObject() {
        PetitionsSaveRequest request = new PetitionsSaveRequest();
        request.itemCode = PETITION_CODE;
        // Address, emails and phones come from the form; every later key is copied from
        // mDefaultValues, where Bundle.getString yields null for a missing key.
        request.fields = new HashMap<>();
        request.fields.put(FIELD_ADDRESS, getFieldValue(FIELD_ADDRESS));
        request.fields.put(FIELD_EMAILS, getFieldValue(FIELD_EMAILS));
        request.fields.put(FIELD_PHONES, getFieldValue(FIELD_PHONES));
        request.fields.put(FIELD_INN, mDefaultValues.getString(FIELD_INN));
        request.fields.put(FIELD_DRIVER_LICENSE_NUMBER,
                mDefaultValues.getString(FIELD_DRIVER_LICENSE_NUMBER));
        request.fields.put(FIELD_CAR_CERTIFICATE_NUMBER,
                mDefaultValues.getString(FIELD_CAR_CERTIFICATE_NUMBER));
        request.fields.put(FIELD_TIME_START_HOUR,
                mDefaultValues.getString(FIELD_TIME_START_HOUR));
        request.fields.put(FIELD_TIME_END_HOUR, mDefaultValues.getString(FIELD_TIME_END_HOUR));
        request.fields.put(FIELD_TIME_ZONE, mDefaultValues.getString(FIELD_TIME_ZONE));
        request.fields.put(FIELD_DEFAULT_CUSTOMER,
                mDefaultValues.getString(FIELD_DEFAULT_CUSTOMER));
        return request;
    }

    @Override
    protected Set<String> getExcludedInfoFields() {
        // Builds a fresh set holding only the three form fields, without starting from the
        // parent's exclusions.
        Set<String> excluded = new HashSet<>();
        excluded.add(FIELD_ADDRESS);
        excluded.add(FIELD_EMAILS);
        excluded.add(FIELD_PHONES);
        return excluded;
    }

    @Override
    public EditPaymentTemplateRequest.Template getEditPaymentTemplate() {
        return null;
    }

    public static class Builder extends AbstractTemplateModel.Builder<CustomerDetailsModel> {

        public Builder( Context ctx) {
            super(ctx);
        }

        @Override
        public CustomerDetailsModel build() {

            // Field order here is the display order; the names must match those looked up in
            // onLayoutCreated, validateFields and getPaymentObject.
            TemplateBuilder templateBuilder = new TemplateBuilder(context)
                    .addBlock(0)
                    .addEdit(FIELD_EMAILS, R.string.customer_details_email)
                    .addEdit(FIELD_PHONES, R.string.customer_details_phone)
                    .addEdit(FIELD_ADDRESS, R.string.customer_details_address)
                    .buildBlock()
                    .build();

            return new CustomerDetailsModel(context,
                    templateBuilder.getBlocks(),
                    templateBuilder.getFields(),
                    defaultValues);

        }
    }

}
