/*
 * Shows a progress dialog, then fetches the template id parameter once. If the id is there, it
 * builds a bank template document and opens DocumentActivity. If the id is empty or loading fails,
 * it dismisses the dialog and shows a toast.
 */
package ru.fenrivex.physical.ui.main.products.loans.actions;

import android.content.Context;
import android.text.TextUtils;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.api.params.IbankLoanPaymentTypeId;
import ru.fenrivex.physical.documents.IDocument;
import ru.fenrivex.physical.documents.specs.BankTemplateSpec;
import ru.fenrivex.physical.templates.TemplateArgs;
import ru.fenrivex.physical.ui.base.Presenter;
import ru.fenrivex.physical.ui.main.payments.docs.DocumentActivity;
import ru.fenrivex.physical.ui.main.products.base.actions.AbstractProductAction;
import ru.fenrivex.physical.ui.widgets.PmProgressDialog;
import ru.isfront.api.model.Loan;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import spike.views.Singletoast;

/**
 * Repays the loan through the bank's loan payment template (named by the server parameter
 * ibank.loan.payment.type.id), with the loan's repayment account as payee.
 */
public class LoanRepayAction extends AbstractProductAction<Loan> {

    @Override
    public void execute(Context context, Loan loan) {
        activeDialog = PmProgressDialog.fromContext(context);
        activeDialog.show();
        // first() ends the chain after one value. The load runs on the io scheduler and the
        // callbacks on the main thread because they touch dialogs and start activities.
        subs.add(App.core().getIsFrontParams().getOrLoad(IbankLoanPaymentTypeId.class)
                .first()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(param -> {
                    // Both branches dismiss the dialog before anything else, so it never outlives
                    // the request.
                    dismissActiveDialog();
                    String templateId = param.value();
                    // A null or empty id cannot name a template, so the user gets the general
                    // error and no document opens.
                    if (TextUtils.isEmpty(templateId)) {
                        Singletoast.show(context, R.string.err_general);
                        return;
                    }
                    // The payee comes from the loan itself, and the template's "contract" field
                    // gets the loan's contract number.
                    IDocument document = new BankTemplateSpec().createDocument(templateId, new TemplateArgs(TemplateArgs.payee(loan))
                            .putValue("contract", loan.contractNumber).build());
                    context.startActivity(DocumentActivity.fromDocument(context, document));
                }, e -> {
                    dismissActiveDialog();
                    // The toast text comes from the throwable through the shared presenter helper.
                    Singletoast.show(context, Presenter.getErrorMessage(context, e));
                }));
    }

    @Override
    public int getActionIcon() {
        return R.drawable.ic_action_payment;
    }

    @Override
    public int getActionTitle() {
        return R.string.product_action_repay_loan;
    }
}
