package ru.fenrivex.physical.ui.main.payments.search.customer;

import android.os.Bundle;

import ru.fenrivex.physical.documents.DocumentFactory;
import ru.fenrivex.physical.documents.IDocument;
import ru.fenrivex.physical.ui.base.AbstractRouter;
import ru.fenrivex.physical.ui.main.payments.docs.DocumentActivity;
import ru.isfront.api.model.Template;

/**
 * Opens the document form prefilled from a customer template.
 */
class CustomerTemplatesActivityRouter extends AbstractRouter<CustomerTemplatesActivity> {

    CustomerTemplatesActivityRouter(CustomerTemplatesActivity host) {
        super(host);
    }

    /** args (may be null) carry defaults such as the payer and reach the document unchanged. */
    void createFromCustomerTemplate(Template template, Bundle args) {
        IDocument document = DocumentFactory.fromCustomerTemplate(template, args);
        host.startActivity(DocumentActivity.fromDocument(host, document));
    }
}
