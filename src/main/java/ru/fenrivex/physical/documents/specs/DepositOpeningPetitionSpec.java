package ru.fenrivex.physical.documents.specs;

import android.content.Context;
import android.os.Bundle;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.documents.AbstractDocument;
import ru.fenrivex.physical.documents.AbstractDocumentSpec;
import ru.fenrivex.physical.documents.DocumentDraft;
import ru.fenrivex.physical.documents.IDocument;
import ru.fenrivex.physical.documents.IDocumentFragment;
import ru.fenrivex.physical.documents.IDocumentSignedFragment;
import ru.fenrivex.physical.ui.main.payments.docs.create.petitions.DepositOpeningPetitionFragment;
import ru.fenrivex.physical.ui.main.products.deposits.opening.OpenDepositSignedDocumentFragment;
import ru.isfront.api.model.DepositSettings;

/**
 * Spec for the petition to open a deposit (or a metal account) of a given kind. It is never
 * schedulable and is signed as an opening deposit petition.
 */
public class DepositOpeningPetitionSpec extends AbstractDocumentSpec {

    @Override
    public String getDefaultTitle(Context context) {
        return context.getString(R.string.document_title_deposit_opening);
    }

    /**
     * A petition with no deposit kind chosen.
     */
    @Override
    public IDocument createDocument(Bundle defaultValues) {
        return createDocument(null, defaultValues);
    }

    /**
     * A petition of the kind in its first currency: the form takes the currency as given and
     * locks it (the metal account opened from a banner has no currency chosen before).
     */
    public IDocument createDocument(DepositSettings settings) {
        Bundle defaultValues = new Bundle();
        defaultValues.putString("currency", settings.currencies.get(0));
        return createDocument(settings, defaultValues);
    }

    /**
     * @param settings      the kind of deposit to open
     * @param defaultValues form values, e.g. "currency"; may be null
     */
    public IDocument createDocument(DepositSettings settings, Bundle defaultValues) {
        return new DepositOpeningPetitionDocument(this, settings, defaultValues);
    }

    @Override
    public boolean allowScheduledPayment() {
        return false;
    }

    @Override
    public int getDefaultActionTitle() {
        return R.string.deposit_petition_sign;
    }

    @Override
    public String getDocumentType() {
        return "opening_deposit_petition";
    }

    private static class DepositOpeningPetitionDocument extends AbstractDocument {
        private final DepositSettings settings;

        DepositOpeningPetitionDocument(DepositOpeningPetitionSpec spec, DepositSettings settings, Bundle defaultValues) {
            super(spec, defaultValues);
            this.settings = settings;
        }

        @Override
        public IDocumentFragment createDocumentFragment() {
            return DepositOpeningPetitionFragment.newInstance(settings, getDefaultValues());
        }

        /** The result step leads on to the deposit petitions list. */
        @Override
        public IDocumentSignedFragment createStepResultFragment(DocumentDraft draft) {
            return OpenDepositSignedDocumentFragment.newInstance(draft);
        }
    }
}
