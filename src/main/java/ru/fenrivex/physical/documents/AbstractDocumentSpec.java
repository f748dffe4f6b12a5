package ru.fenrivex.physical.documents;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.utils.Drawables;

/**
 * Base spec: schedulable, a "pay" button and the default catalogue icons. Subclasses give the
 * title, the document type and how a document is created.
 */
public abstract class AbstractDocumentSpec implements IDocumentSpec {

    @Override
    public boolean allowScheduledPayment() {
        return true;
    }

    @Override
    public int getDefaultActionTitle() {
        return R.string.payments_pay;
    }

    @Override
    public int getDefaultTemplateIcon() {
        return Drawables.getDefaultTemplateIcon();
    }

    @Override
    public int getDefaultHistoryIcon() {
        return Drawables.getDefaultHistoryIcon();
    }

    /**
     * Customer templates are shown in the recent payments row, hence the recent icon.
     */
    @Override
    public int getDefaultCustomerTemplateIcon() {
        return Drawables.getDefaultRecentIcon();
    }
}
