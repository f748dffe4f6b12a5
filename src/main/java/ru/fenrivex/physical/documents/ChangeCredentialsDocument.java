/*
 * Document for changing credentials whose title and signing type follow a petition code set after
 * construction. setCode records the code and pushes it into the shared spec, and getTitle maps it
 * to a string resource. The form, signing and result screens are fixed to credential-change
 * fragments, which replaces the base class's choice by petition code and draft type.
 */
package ru.fenrivex.physical.documents;

import android.content.Context;
import android.os.Bundle;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.documents.specs.ChangeCredentialsSpec;
import ru.fenrivex.physical.templates.models.ChangeLoginModel;
import ru.fenrivex.physical.templates.models.ChangePasswordModel;
import ru.fenrivex.physical.ui.main.payments.docs.create.petitions.ChangeCredentialsFragment;
import ru.fenrivex.physical.ui.main.payments.docs.sign.ChangeCredentialsSignDocumentFragment;
import ru.fenrivex.physical.ui.main.payments.docs.verify.ChangeCredentialsSignedDocumentFragment;

/**
 * Login or password change. The form's selected tab sets the petition code, which decides the
 * title and the type the petition is signed under.
 */
public class ChangeCredentialsDocument extends AbstractDocument {

    /**
     * Kept with its concrete type so setCode can reach setDocumentType. It is the same object the
     * base class returns from getDocumentSpec.
     */
    private final ChangeCredentialsSpec spec;
    /**
     * Null until setCode is called, and getTitle then falls back to the spec's default title.
     */
    private String code;

    public ChangeCredentialsDocument(ChangeCredentialsSpec spec, Bundle defaultValues) {
        super(spec, defaultValues);
        this.spec = spec;
    }

    /**
     * @param code ChangeLoginModel.PETITION_CODE or ChangePasswordModel.PETITION_CODE
     */
    public void setCode(String code) {
        this.code = code;
        // The spec is shared, so whoever already holds it sees the new document type.
        spec.setDocumentType(code);
    }

    @Override
    public String getTitle(Context context) {
        if (ChangeLoginModel.PETITION_CODE.equals(code)) {
            return context.getString(R.string.change_login_title);
        }
        if (ChangePasswordModel.PETITION_CODE.equals(code)) {
            return context.getString(R.string.change_password_title);
        }
        return super.getTitle(context);
    }

    @Override
    public IDocumentFragment createDocumentFragment() {
        return ChangeCredentialsFragment.newInstance(getDefaultValues());
    }

    @Override
    public IDocumentSignFragment createStepTwoFragment(DocumentDraft draft) {
        // Unlike the base class, ignores draft.petitionCode and always uses this screen.
        return ChangeCredentialsSignDocumentFragment.newInstance(draft);
    }

    @Override
    public IDocumentSignedFragment createStepResultFragment(DocumentDraft draft) {
        return ChangeCredentialsSignedDocumentFragment.newInstance(draft);
    }
}
