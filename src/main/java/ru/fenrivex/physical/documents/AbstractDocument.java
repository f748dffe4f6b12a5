package ru.fenrivex.physical.documents;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import ru.fenrivex.physical.ui.main.payments.docs.create.sbp.SbpDocumentDraft;
import ru.fenrivex.physical.ui.main.payments.docs.sign.DefaultDocumentSignFragment;
import ru.fenrivex.physical.ui.main.payments.docs.sign.DefaultJsonDocumentSignFragment;
import ru.fenrivex.physical.ui.main.payments.docs.verify.SbpSignedDocumentFragment;
import ru.fenrivex.physical.ui.main.payments.docs.verify.SignedDocumentFragment;

/**
 * Base document: titles and icons come from its spec, the form from the subclass. A JSON petition
 * (its draft carries a petition code) is signed through the JSON API, any other document through
 * the IsFront API; SBP drafts get the SBP result screen.
 */
public abstract class AbstractDocument implements IDocument {

    private final IDocumentSpec spec;
    /** Bundle is not Serializable; it is written as a parcel (see writeObject). */
    private transient Bundle defaultValues;

    protected AbstractDocument(IDocumentSpec spec, Bundle defaultValues) {
        this.spec = spec;
        this.defaultValues = defaultValues;
    }

    /**
     * Default field values the form starts from; may be null.
     */
    protected Bundle getDefaultValues() {
        return defaultValues;
    }

    @Override
    public IDocumentSpec getDocumentSpec() {
        return spec;
    }

    @Override
    public String getTitle(Context context) {
        return spec.getDefaultTitle(context);
    }

    @Override
    public String getSignTitle(Context context) {
        return getTitle(context);
    }

    @Override
    public int getActionTitle() {
        return spec.getDefaultActionTitle();
    }

    @Override
    public int getTemplateIcon() {
        return spec.getDefaultTemplateIcon();
    }

    @Override
    public IDocumentSignFragment createStepTwoFragment(DocumentDraft draft) {
        if (draft.petitionCode != null) {
            return DefaultJsonDocumentSignFragment.newInstance(draft);
        }
        return DefaultDocumentSignFragment.newInstance(draft);
    }

    @Override
    public IDocumentSignedFragment createStepResultFragment(DocumentDraft draft) {
        if (draft instanceof SbpDocumentDraft) {
            return SbpSignedDocumentFragment.newInstance(draft);
        }
        return SignedDocumentFragment.newInstance(draft);
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeBundle(defaultValues);
            out.writeObject(parcel.marshall());
        } finally {
            parcel.recycle();
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        byte[] bytes = (byte[]) in.readObject();
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            defaultValues = parcel.readBundle(getClass().getClassLoader());
        } finally {
            parcel.recycle();
        }
    }
}
