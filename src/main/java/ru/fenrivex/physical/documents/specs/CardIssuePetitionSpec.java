/*
 * Describes the petition to issue a new card. The spec fixes its title, a proceed-style action
 * label, the custom_petition type and no scheduling. createDocument yields a document that opens
 * CardIssuePetitionFragment with the given default values, while the signing and result screens
 * are inherited from AbstractDocument.
 */
package ru.fenrivex.physical.documents.specs;

import android.content.Context;
import android.os.Bundle;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.documents.AbstractDocument;
import ru.fenrivex.physical.documents.AbstractDocumentSpec;
import ru.fenrivex.physical.documents.IDocument;
import ru.fenrivex.physical.documents.IDocumentFragment;
import ru.fenrivex.physical.ui.main.payments.docs.create.petitions.CardIssuePetitionFragment;

/**
 * Spec for the petition to issue a new card. It is a custom petition and never schedulable.
 */
public class CardIssuePetitionSpec extends AbstractDocumentSpec {

    @Override
    public String getDefaultTitle(Context context) {
        return context.getString(R.string.document_title_card_issue);
    }

    @Override
    public IDocument createDocument(Bundle defaultValues) {
        return new CardIssuePetitionDocument(this, defaultValues);
    }

    @Override
    public boolean allowScheduledPayment() {
        return false;
    }

    /**
     * The action button takes the signing-proceed label instead of the inherited default, as the
     * loan application does too.
     */
    @Override
    public int getDefaultActionTitle() {
        return R.string.signing_proceed;
    }

    /**
     * The loan application returns the same type string, so the type alone does not tell these two
     * petitions apart.
     */
    @Override
    public String getDocumentType() {
        return "custom_petition";
    }

    private static class CardIssuePetitionDocument extends AbstractDocument {
        CardIssuePetitionDocument(CardIssuePetitionSpec spec, Bundle defaultValues) {
            super(spec, defaultValues);
        }

        /**
         * Returns the petition form seeded with the stored default values; it must be an
         * AbstractDocumentFragment for DocumentActivity.
         */
        @Override
        public IDocumentFragment createDocumentFragment() {
            return CardIssuePetitionFragment.newInstance(getDefaultValues());
        }
    }
}
