package ru.fenrivex.physical.templates.models;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import ru.isfront.api.http.CreateCustomPetitionRequest;
import ru.isfront.api.http.EditPaymentTemplateRequest;
import ru.isfront.api.model.TemplateBlock;
import ru.isfront.api.model.TemplateField;

/**
 * Кастомная заявка.
 */
public abstract class AbstractCustomPetitionModel extends AbstractTemplateModel {

    protected AbstractCustomPetitionModel(final Context context,
                                          final List<TemplateBlock> blocks,
                                          final List<TemplateField> fields,
                                          final Bundle defaultValues) {
        super(context, blocks, fields, defaultValues);
    }

    /**
     * Класс, позволяющий создавать список полей кастомной заявки. В него можно добавить поля шаблона,
     * а также поля со значениями, вычисленными программно.
     */
    public final class CustomPetitionFields {
        private final ArrayList<CreateCustomPetitionRequest.Field> data = new ArrayList<>();

        private CustomPetitionFields() {
        }

        /**
         * Добавить поле шаблона в запрос со значением, взятым из шаблона.
         *
         * @param name Наименование добавляемого поля заявки.
         * @return <code>this</code>
         */
        public CustomPetitionFields add(final String name) {
            // The value is read from the template when this is called. Fields keep the order they
            // are added in, and adding the same name twice yields two entries.
            return add(name, getFieldValue(name));
        }


        /**
         * Добавить поле вручную с явно заданным значением.
         *
         * @param name  Наименование добавляемого поля заявки.
         * @param value Значение поля заявки.
         * @return <code>this</code>
         */
        public CustomPetitionFields add(final String name, final String value) {
            data.add(new CreateCustomPetitionRequest.Field(name, value));
            return this;
        }
    }

    @Override
    public final EditPaymentTemplateRequest.Template getEditPaymentTemplate() {
        // Custom petitions never produce an edit template, and subclasses cannot change that.
        return null;
    }

    @Override
    public final CreateCustomPetitionRequest getPaymentObject() {
        final CustomPetitionFields cpFields = new CustomPetitionFields();
        // The subclass fills the list before the request is built. The document type comes from
        // getPetitionCode, so petition subclasses override it.
        fillPetitionFields(cpFields);
        return new CreateCustomPetitionRequest.Builder()
                .setDocumentType(getPetitionCode())
                .setFields(cpFields.data)
                .build();
    }

    /**
     * Наполнить список полей заявки с помощью поданного на вход построителя списка полей.
     *
     * @param fields поля заявки
     * @see {@link #getFieldValue(String)}
     */
    protected abstract void fillPetitionFields(final CustomPetitionFields fields);
}
