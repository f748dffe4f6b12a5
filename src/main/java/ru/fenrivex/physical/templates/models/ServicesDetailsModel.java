/*
 * Edits a customer's personal details, such as tax number, driver licence, up to three
 * registration numbers, SNILS and an identity document, and packs them into an update_gisgmp
 * petition. The Builder creates a single block whose document-type combo is filled from a map. The
 * constructor reads per-type help texts from defaultValues. After layout, the second and third
 * registration fields appear only once the previous one holds 10 characters. The document number
 * and help fields stay hidden until a document type is chosen. getPaymentObject reads the current
 * view values and collects the visible, non-empty registration numbers into a single list.
 */
package ru.fenrivex.physical.templates.models;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.templates.TemplateBuilder;
import ru.fenrivex.physical.templates.views.TCombo;
import ru.fenrivex.physical.templates.views.TEdit;
import ru.fenrivex.physical.templates.views.TInfo;
import ru.isfront.api.http.EditPaymentTemplateRequest;
import ru.isfront.api.model.TemplateBlock;
import ru.isfront.api.model.TemplateControl;
import ru.isfront.api.model.TemplateField;
import ru.isfront.apijson.petitions.http.requests.PetitionsSaveRequest;

public class ServicesDetailsModel extends AbstractTemplateModel {

    public static final String FIELD_INN = "inn";
    public static final String FIELD_DRIVER_LICENSE = "driverLicense";
    public static final String FIELD_REGISTRATION_NUMBERS = "registrationNumbers";
    public static final String FIELD_REGISTRATION_NUMBERS1 = "registrationNumbers1";
    public static final String FIELD_REGISTRATION_NUMBERS2 = "registrationNumbers2";
    public static final String FIELD_REGISTRATION_NUMBERS3 = "registrationNumbers3";
    public static final String FIELD_SNILS = "snils";
    public static final String FIELD_IDENTITY_DOC = "identityDoc";
    public static final String FIELD_IDENTITY_DOC_TYPE = "identityDocType";
    public static final String PETITION_CODE = "update_gisgmp";
    public static final String FIELD_DOC_NUMBER_HELP_TEXTS = "docNumberHelpTexts";
    public static final String FIELD_DOC_NUMBER_HELP = "docNumberHelp";

    private TEdit fieldInn;
    private TEdit fieldDriverLicense;
    private TEdit fieldRegistrationNumber1;
    private TEdit fieldRegistrationNumber2;
    private TEdit fieldRegistrationNumber3;
    private TEdit fieldSnils;
    private TCombo fieldIdentityDocType;
    private TEdit fieldIdentityDoc;
    private TInfo fieldDocNumberHelp;

    /**
     * Help text for each document type value, read from defaultValues. It stays null when the key
     * is absent, and every lookup checks for that.
     */
    private final Map<String, String> hints;

    protected ServicesDetailsModel(Context context, List<TemplateBlock> blocks,
                                   List<TemplateField> fields, Bundle defaultValues) {
        super(context, blocks, fields, defaultValues);
        if (defaultValues.containsKey(FIELD_DOC_NUMBER_HELP_TEXTS)) {
            //noinspection unchecked
            hints = (Map<String, String>) defaultValues.getSerializable(FIELD_DOC_NUMBER_HELP_TEXTS);
        } else {
            hints = null;
        }
    }

    @Override
    protected void onLayoutCreated(ViewGroup container) {
        super.onLayoutCreated(container);
        fieldInn = (TEdit) getViewByFieldName(FIELD_INN);
        fieldInn.setVisibilityFlags(View.VISIBLE);
        // Input caps are 12 characters for the tax number, 10 for the driver licence and for each
        // registration number, and 11 for SNILS.
        fieldInn.setMaxLength(12);
        fieldDriverLicense = (TEdit) getViewByFieldName(FIELD_DRIVER_LICENSE);
        fieldDriverLicense.setVisibilityFlags(View.VISIBLE);
        fieldDriverLicense.setMaxLength(10);
        fieldRegistrationNumber1 = (TEdit) getViewByFieldName(FIELD_REGISTRATION_NUMBERS1);
        fieldRegistrationNumber1.setVisibilityFlags(View.VISIBLE);
        fieldRegistrationNumber1.setMaxLength(10);
        fieldRegistrationNumber2 = (TEdit) getViewByFieldName(FIELD_REGISTRATION_NUMBERS2);
        fieldRegistrationNumber2.setVisibilityFlags(View.VISIBLE);
        fieldRegistrationNumber2.setMaxLength(10);
        fieldRegistrationNumber3 = (TEdit) getViewByFieldName(FIELD_REGISTRATION_NUMBERS3);
        fieldRegistrationNumber3.setVisibilityFlags(View.VISIBLE);
        fieldRegistrationNumber3.setMaxLength(10);
        fieldSnils = (TEdit) getViewByFieldName(FIELD_SNILS);
        fieldSnils.setVisibilityFlags(View.VISIBLE);
        fieldSnils.setMaxLength(11);
        fieldIdentityDocType = (TCombo) getViewByFieldName(FIELD_IDENTITY_DOC_TYPE);
        fieldIdentityDocType.setVisibilityFlags(View.VISIBLE);
        fieldIdentityDocType.setIconEnabled(false);
        fieldIdentityDoc = (TEdit) getViewByFieldName(FIELD_IDENTITY_DOC);
        fieldIdentityDoc.setVisibilityFlags(View.VISIBLE);
        // The document number and its help text start hidden, and dispatchValueChanged shows them
        // once a document type is selected.
        fieldIdentityDoc.setViewVisible(false);
        fieldDocNumberHelp = (TInfo) getViewByFieldName(FIELD_DOC_NUMBER_HELP);
        fieldDocNumberHelp.setViewVisible(false);
    }

    @Override
    protected void onPostInitialized() {
        // Runs after the prefilled values are in place, so visibility follows the data. For
        // example, if registration number 1 is "1234567890" (10 characters) and number 2 is empty,
        // field 2 stays visible and field 3 is hidden.
        super.onPostInitialized();
        // выставляем видимость для дополнительных полей СНС
        if (fieldRegistrationNumber2.getValue().length() != 10) {
            fieldRegistrationNumber3.setViewVisible(false);
        }
        if (fieldRegistrationNumber1.getValue().length() != 10) {
            fieldRegistrationNumber2.setViewVisible(false);
        }
    }

    @Override
    public void dispatchValueChanged(String fieldName, String value) {
        super.dispatchValueChanged(fieldName, value);
        // Visibility is only ever switched on here. Shortening a number later does not hide the
        // next field again.
        if (FIELD_REGISTRATION_NUMBERS1.equals(fieldName)) {
            // при заполнении первого поля, выставляем видимость для второго поля СНС
            if (!fieldRegistrationNumber2.isViewVisible() && value.length() == 10) {
                fieldRegistrationNumber2.setViewVisible(true);
            }
        } else if (FIELD_REGISTRATION_NUMBERS2.equals(fieldName)) {
            if (!fieldRegistrationNumber3.isViewVisible() && value.length() == 10) {
                fieldRegistrationNumber3.setViewVisible(true);
            }
        } else if (FIELD_IDENTITY_DOC_TYPE.equals(fieldName)) {
            // при выборе типа документа выставляем видимость поля для ручного ввода и комментария
            if (!TextUtils.isEmpty(value)) {
                fieldIdentityDoc.setViewVisible(true);
                if (hints != null && hints.containsKey(value)) {
                    fieldDocNumberHelp.setViewVisible(true);
                    fieldDocNumberHelp.setValue(hints.get(value));
                } else {
                    fieldDocNumberHelp.setViewVisible(false);
                }

            }
        }
    }

    @Override
    public boolean validateFields() {
        // TODO: validation not implemented
        return true;
    }

    @Override
    public PetitionsSaveRequest getPaymentObject() {
        PetitionsSaveRequest request = new PetitionsSaveRequest();
        request.itemCode = PETITION_CODE;
        request.fields = new HashMap<>();
        request.fields.put(FIELD_INN, fieldInn.getValue());
        request.fields.put(FIELD_DRIVER_LICENSE, fieldDriverLicense.getValue());
        request.fields.put(FIELD_SNILS, fieldSnils.getValue());
        request.fields.put(FIELD_IDENTITY_DOC, fieldIdentityDoc.getValue());
        request.fields.put(FIELD_IDENTITY_DOC_TYPE, fieldIdentityDocType.getValue());

        // Number 1 is added whenever it is non-empty, while numbers 2 and 3 are added only if
        // their fields are visible. For example, "A" in field 1 with field 2 hidden gives ["A"],
        // and an empty field 1 with "B" in a visible field 2 gives ["B"].
        List<String> registrationNumbers = new ArrayList<>();
        String value = fieldRegistrationNumber1.getValue();
        if (!TextUtils.isEmpty(value)) {
            registrationNumbers.add(value);
        }
        if (fieldRegistrationNumber2.isViewVisible()) {
            String number2 = fieldRegistrationNumber2.getValue();
            if (!TextUtils.isEmpty(number2)) {
                registrationNumbers.add(number2);
            }
        }
        if (fieldRegistrationNumber3.isViewVisible()) {
            String number3 = fieldRegistrationNumber3.getValue();
            if (!TextUtils.isEmpty(number3)) {
                registrationNumbers.add(number3);
            }
        }
        request.fields.put(FIELD_REGISTRATION_NUMBERS, registrationNumbers);
        return request;
    }

    @Override
    protected Set<String> getExcludedInfoFields() {
        // Starts from a fresh set instead of the base class set, so exactly these nine input
        // fields are excluded.
        Set<String> excluded = new HashSet<>();
        excluded.add(FIELD_INN);
        excluded.add(FIELD_DRIVER_LICENSE);
        excluded.add(FIELD_REGISTRATION_NUMBERS1);
        excluded.add(FIELD_REGISTRATION_NUMBERS2);
        excluded.add(FIELD_REGISTRATION_NUMBERS3);
        excluded.add(FIELD_SNILS);
        excluded.add(FIELD_IDENTITY_DOC);
        excluded.add(FIELD_IDENTITY_DOC_TYPE);
        excluded.add(FIELD_DOC_NUMBER_HELP);
        return excluded;
    }

    public static class Builder extends AbstractTemplateModel.Builder<ServicesDetailsModel> {

        private Map<String, String> documentTypes;

        public Builder(Context context) {
            super(context);
        }

        public void setDocumentTypes(Map<String, String> documentTypes) {
            // A null or empty map is ignored and keeps any earlier value. Non-empty maps are
            // stored as given, without a copy.
            if (documentTypes != null && !documentTypes.isEmpty()) {
                this.documentTypes = documentTypes;
            }
        }

        @Override
        public ServicesDetailsModel build() {
            List<TemplateControl.Item> types = new ArrayList<>();
            if (documentTypes != null && !documentTypes.isEmpty()) {
                // Each entry becomes one combo item, with the key and value in that order,
                // following the map's iteration order. With no types set, the combo gets an empty
                // list.
                for (Map.Entry<String, String> entry : documentTypes.entrySet()) {
                    types.add(new TemplateControl.Item(entry.getKey(), entry.getValue()));
                }
            }
            TemplateBuilder builder = new TemplateBuilder(context)
                    .addBlock(0)
                    .addEditInt(FIELD_INN, R.string.customer_details_inn, 0)
                    .addEditInt(FIELD_DRIVER_LICENSE, R.string.customer_details_dln, 0)
                    .addEdit(FIELD_REGISTRATION_NUMBERS1, R.string.services_details_ccn_1)
                    .addEdit(FIELD_REGISTRATION_NUMBERS2, R.string.services_details_ccn_2)
                    .addEdit(FIELD_REGISTRATION_NUMBERS3, R.string.services_details_ccn_3)
                    .addEditInt(FIELD_SNILS, R.string.gisgmp_data_tab_snils, 0)
                    .addComboNoKey(FIELD_IDENTITY_DOC_TYPE, R.string.gisgmp_data_doc_type, types)
                    .addEdit(FIELD_IDENTITY_DOC, R.string.gisgmp_data_doc_number)
                    .addInfo(FIELD_DOC_NUMBER_HELP, 0, 0)
                    .buildBlock()
                    .build();
            return new ServicesDetailsModel(context, builder.getBlocks(),
                    builder.getFields(), defaultValues);
        }
    }

    @Override
    public EditPaymentTemplateRequest.Template getEditPaymentTemplate() {
        // TODO: edit template not implemented
        return null;
    }
}
