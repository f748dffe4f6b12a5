/*
 * Turns product-screen actions into Activity launches from the host fragment. Some methods open a
 * screen directly by its start intent. The others build a new document from a spec and open it in
 * DocumentActivity. Every method builds its intent from host.getContext() and starts it through
 * host.
 */
package ru.fenrivex.physical.ui.main.products;

import android.content.Intent;

import ru.fenrivex.physical.documents.IDocument;
import ru.fenrivex.physical.documents.specs.BankTemplateSpec;
import ru.fenrivex.physical.documents.specs.CardIssuePetitionSpec;
import ru.fenrivex.physical.documents.specs.LoanOpeningPetitionSpec;
import ru.fenrivex.physical.ui.main.payments.docs.DocumentActivity;
import ru.fenrivex.physical.ui.main.products.deposits.opening.DepositSettingsActivity;
import ru.fenrivex.physical.ui.main.products.loans.petitions.LoanPetitionsActivity;

class ProductsFragmentRouter extends BaseProductsFragmentRouter {

	ProductsFragmentRouter(BaseProductsFragment host) {
		super(host);
	}

	void showLoanPetitions() {
		Intent intent = LoanPetitionsActivity.getStartIntent(host.getContext());
		host.startActivity(intent);
	}

	void createLoanPetition() {
		IDocument document = new LoanOpeningPetitionSpec().createDocument(null);
		Intent intent = DocumentActivity.fromDocument(host.getContext(), document);
		host.startActivity(intent);
	}

	void createIssueCardPetition() {
		IDocument document = new CardIssuePetitionSpec().createDocument(null);
		Intent intent = DocumentActivity.fromDocument(host.getContext(), document);
		host.startActivity(intent);
	}

	void createPetitionOpenDeposit() {
		Intent intent = DepositSettingsActivity.getStartIntent(host.getContext());
		host.startActivity(intent);
	}

	/**
	 * The template type id goes to the spec, so the opened document depends on the caller's
	 * choice.
	 */
	void openLoanRepayTemplate(String templateTypeId) {
		IDocument document = new BankTemplateSpec().createDocument(templateTypeId, null);
		Intent intent = DocumentActivity.fromDocument(host.getContext(), document);
		host.startActivity(intent);
	}

}
