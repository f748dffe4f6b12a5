package ru.fenrivex.physical.documents.specs;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.api.data.Templates;
import ru.fenrivex.physical.documents.AbstractDocument;
import ru.fenrivex.physical.documents.AbstractDocumentSpec;
import ru.fenrivex.physical.documents.DocumentFactory;
import ru.fenrivex.physical.documents.IDocument;
import ru.fenrivex.physical.documents.IDocumentFragment;
import ru.fenrivex.physical.ui.main.payments.docs.create.templates.BankTemplateFragment;
import ru.isfront.api.model.Template;

/**
 * Spec for payments by a template of the bank's catalogue (service providers, loan repayment).
 * A document is titled with its template's name and shows its category's icon. It may be
 * scheduled.
 */
public class BankTemplateSpec extends AbstractDocumentSpec {

    @Override
    public String getDefaultTitle(Context context) {
        return context.getString(R.string.document_title_bank_template);
    }

    /**
     * A document with no template id; the form then reports that the template is not found.
     */
    @Override
    public IDocument createDocument(Bundle defaultValues) {
        return createDocument(null, defaultValues);
    }

    /**
     * @param templateId id of the catalogue template (a payment's paymentTypeId)
     */
    public IDocument createDocument(String templateId, Bundle defaultValues) {
        return new BankTemplateDocument(this, templateId, defaultValues);
    }

    @Override
    public String getDocumentType() {
        return "payment";
    }

    private static class BankTemplateDocument extends AbstractDocument {
        private final String templateId;

        BankTemplateDocument(BankTemplateSpec spec, String templateId, Bundle defaultValues) {
            super(spec, defaultValues);
            this.templateId = templateId;
        }

        @Override
        public IDocumentFragment createDocumentFragment() {
            return BankTemplateFragment.newInstance(templateId, getDefaultValues());
        }

        /**
         * The template's name from the catalogue the session has loaded, else the spec's title.
         */
        @Override
        public String getTitle(Context context) {
            Templates templates = App.core().getSession().templates().get();
            Template template = templates == null || templateId == null ? null : templates.getTemplateById(templateId);
            if (template != null && !TextUtils.isEmpty(template.name)) {
                return template.name;
            }
            return super.getTitle(context);
        }

        @Override
        public int getTemplateIcon() {
            int icon = DocumentFactory.getBankTemplateIcon(templateId);
            return icon != 0 ? icon : super.getTemplateIcon();
        }
    }
}
