/*
 * Turns list taps in BankTemplateCategoryActivity into navigation: a payment document, the lombard
 * loan list, or another category screen, each started from the host activity.
 */
package ru.fenrivex.physical.ui.main.payments.search.bank;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.fenrivex.physical.documents.IDocument;
import ru.fenrivex.physical.documents.specs.BankTemplateSpec;
import ru.fenrivex.physical.ui.base.AbstractRouter;
import ru.fenrivex.physical.ui.main.payments.docs.DocumentActivity;
import ru.fenrivex.physical.ui.main.payments.lombard.LombardLoanListActivity;

class BankTemplateCategoryActivityRouter extends AbstractRouter<BankTemplateCategoryActivity> {

    BankTemplateCategoryActivityRouter(@NonNull BankTemplateCategoryActivity host) {
        super(host);
    }

    /**
     * BankTemplateSpec builds a document from the template id and the caller's Bundle, and
     * DocumentActivity opens it.
     */
    void createPayment(@NonNull String id, @Nullable Bundle args) {
        IDocument document = new BankTemplateSpec().createDocument(id, args);
        Intent intent = DocumentActivity.fromDocument(host, document);
        host.startActivity(intent);
    }

    void showLombardLoanList() {
        final Intent intent = LombardLoanListActivity.getStartIntent(host.getContext());
        host.startActivity(intent);
    }

    /**
     * Stacks a new category screen on the current one and passes args along, so the same Bundle
     * reaches payments started deeper in the tree.
     */
    void openCategory(@NonNull String categoryId, @Nullable Bundle args) {
        final Intent intent = BankTemplateCategoryActivity.getStartIntent(host, categoryId, args);
        host.startActivity(intent);
    }
}
