package ru.fenrivex.physical.documents.specs;

import android.content.Context;
import android.os.Bundle;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.documents.AbstractDocumentSpec;
import ru.fenrivex.physical.documents.ChangeCredentialsDocument;
import ru.fenrivex.physical.documents.IDocument;

/**
 * Spec for changing the login or the password. It is never schedulable. Its document sets the
 * type, the petition code of the chosen form, before the petition is signed.
 */
public class ChangeCredentialsSpec extends AbstractDocumentSpec {

    private String documentType = "change_login";

    @Override
    public String getDefaultTitle(Context context) {
        return context.getString(R.string.settings_item_credentials);
    }

    @Override
    public IDocument createDocument(Bundle defaultValues) {
        return new ChangeCredentialsDocument(this, defaultValues);
    }

    @Override
    public boolean allowScheduledPayment() {
        return false;
    }

    @Override
    public int getDefaultActionTitle() {
        return R.string.customer_details_btn_save;
    }

    @Override
    public String getDocumentType() {
        return documentType;
    }

    public void setDocumentType(String documentType) {
        this.documentType = documentType;
    }
}
