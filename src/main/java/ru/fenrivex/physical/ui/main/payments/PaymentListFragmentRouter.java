/*
 * Turns navigation requests from the payment list fragment into activity launches; each method
 * builds an Intent from the host's context and starts it from the host. Document methods first
 * build an IDocument from a spec, from a P2P spec with a transfer type, or from a customer
 * template. Those documents open in DocumentActivity, except the SBP document, which goes to
 * SbpActivity. The remaining methods open fixed screens, and some pass the caller's params
 * through.
 */
package ru.fenrivex.physical.ui.main.payments;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import ru.fenrivex.physical.documents.DocumentFactory;
import ru.fenrivex.physical.documents.IDocument;
import ru.fenrivex.physical.documents.IDocumentSpec;
import ru.fenrivex.physical.documents.specs.P2pTransferSpec;
import ru.fenrivex.physical.documents.specs.SbpTransferSpec;
import ru.fenrivex.physical.templates.models.P2pTransferModel;
import ru.fenrivex.physical.ui.base.AbstractRouter;
import ru.fenrivex.physical.ui.main.payments.docs.DocumentActivity;
import ru.fenrivex.physical.ui.main.payments.gisgmp.GisgmpCategoryActivity;
import ru.fenrivex.physical.ui.main.payments.lombard.LombardLoanListActivity;
import ru.fenrivex.physical.ui.main.payments.photodesk.PhotodeskActivity;
import ru.fenrivex.physical.ui.main.payments.qr.QrPaymentActivity;
import ru.fenrivex.physical.ui.main.payments.search.bank.BankTemplateCategoryActivity;
import ru.fenrivex.physical.ui.main.payments.search.customer.CustomerTemplatesActivity;
import ru.fenrivex.physical.ui.sbp.SbpActivity;
import ru.isfront.api.model.Template;

class PaymentListFragmentRouter extends AbstractRouter<PaymentListFragment> {

    PaymentListFragmentRouter(PaymentListFragment host) {
        super(host);
    }

    void showLombardLoanList() {
        final Intent intent = LombardLoanListActivity.getStartIntent(host.getContext());
        host.startActivity(intent);
    }

    /**
     * The spec builds the document from params, which may be null, and the router only wraps it in
     * a DocumentActivity intent.
     */
    void createDocument(@NonNull IDocumentSpec creator, Bundle params) {
        final Intent intent = DocumentActivity.fromDocument(host.getContext(), creator.createDocument(params));
        host.startActivity(intent);
    }

    /**
     * Uses a new P2pTransferSpec, passing the transfer direction along with params.
     */
    void createP2pDocument(@NonNull P2pTransferModel.Type type, Bundle params) {
        final P2pTransferSpec docCreator = new P2pTransferSpec();
        final Intent intent = DocumentActivity.fromDocument(host.getContext(), docCreator.createDocument(type, params));
        host.startActivity(intent);
    }

    void showAllCounterparties(Bundle params) {
        // Opens the same category screen as any other template category, with a fixed category
        // name.
        showTemplateCategory("CATEGORY_ALL_COUNTERPARTIES", params);
    }

    void showTemplateCategory(String category, Bundle params) {
        final Intent intent = BankTemplateCategoryActivity.getStartIntent(host.getContext(), category, params);
        host.startActivity(intent);
    }

    void showGisgmpForm() {
        final Intent intent = GisgmpCategoryActivity.getStartIntent(host.getContext());
        host.startActivity(intent);
    }

    void showCustomerTemplates(Bundle params) {
        final Intent intent = CustomerTemplatesActivity.getStartIntent(host.getContext(), params);
        host.startActivity(intent);
    }

    /**
     * DocumentFactory builds the document from the saved template and params before it opens in
     * DocumentActivity.
     */
    void createCustomerTemplate(@NonNull Template template, Bundle params) {
        final IDocument document = DocumentFactory.fromCustomerTemplate(template, params);
        final Intent intent = DocumentActivity.fromDocument(host.getContext(), document);
        host.startActivity(intent);
    }

    void createPaymentFromPhoto() {
        final Intent intent = PhotodeskActivity.getStartIntent(host.getContext());
        host.startActivity(intent);
    }

    void createPaymentFromQr() {
        final Intent intent = QrPaymentActivity.getStartIntent(host.getContext());
        host.startActivity(intent);
    }

    /**
     * Unlike the other document methods, this one opens the SBP document in SbpActivity rather
     * than DocumentActivity.
     */
    void createSbpDocument(Bundle params) {
        final SbpTransferSpec documentSpec = new SbpTransferSpec();
        final Intent intent = SbpActivity.getStartIntent(host.getContext(), documentSpec.createDocument(params));
        host.startActivity(intent);
    }
}
