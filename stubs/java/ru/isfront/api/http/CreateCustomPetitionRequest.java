// Stand-in for the bank's server client library (ru.isfront.api.http), not available outside the bank: request to create a petition of a given document type from name/value fields, written from its callers.
package ru.isfront.api.http;

import java.util.ArrayList;
import java.util.List;

public class CreateCustomPetitionRequest {
    public String documentType;
    public List<Field> fields = new ArrayList<>();

    public static class Field {
        public String name;
        public String value;

        public Field() {
        }

        public Field(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }

    public static class Builder {
        private final CreateCustomPetitionRequest request = new CreateCustomPetitionRequest();

        public Builder setDocumentType(String documentType) {
            request.documentType = documentType;
            return this;
        }

        public Builder setFields(List<Field> fields) {
            request.fields = new ArrayList<>(fields);
            return this;
        }

        public CreateCustomPetitionRequest build() {
            return request;
        }
    }
}
