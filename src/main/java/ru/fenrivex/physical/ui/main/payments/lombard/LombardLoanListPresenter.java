/*
 * Loads the lombard loan list and prepares payment data for one loan. The list request maps each
 * loan to a row view model. For a selected loan, loadData gets templates from the session and
 * sends a payment service request with the loan's series and number. From the reply it fills a
 * Bundle and edits the lombard template's fields. Results and errors go back to the attached
 * activity on the main thread.
 */
package ru.fenrivex.physical.ui.main.payments.lombard;

import android.os.Bundle;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.templates.models.LombardTemplateModel;
import ru.fenrivex.physical.ui.base.Presenter;
import ru.isfront.api.IsFrontApi;
import ru.isfront.api.http.PaymentServiceRequest;
import ru.isfront.api.model.Field;
import ru.isfront.api.model.SelectField;
import ru.isfront.api.model.Template;
import ru.isfront.api.model.TemplateControl;
import ru.isfront.api.model.TemplateField;

import rx.Subscription;

import spike.i.I;

public class LombardLoanListPresenter extends Presenter<LombardLoanListActivity> {

	private final static String FIELD_NAME_ACCOUNT = "ACCOUNT";
	// Pairs of "<id>:<amount>" in the account field text
	private final static String REGEX_ACCOUNT = "(\\d+):([\\d.]+)";
	private final static String FIELD_NAME_HTML = "lombardHtml";

	private final IsFrontApi api;
	private final Session session;

	@Inject
	public LombardLoanListPresenter(IsFrontApi api, Session session) {
		this.api = api;
		this.session = session;
	}

	/**
	 * callOnError is not overridden here, so failures take PmSub's default handling.
	 */
	public Subscription loadLombardLoanList() {
		return api.lombardLoans(false)
				.map(lombardLoans -> I.wrap(lombardLoans).map(LombardLoanModelView::new).toList())
				.compose(toMainThread())
				.subscribe(new PmSub<List<LombardLoanModelView>>() {
					@Override
					protected void callOnNext(LombardLoanListActivity view, List<LombardLoanModelView> modelViews) {
						view.onReceiveResult(modelViews);
					}
				});
	}

	public Subscription loadData(LombardLoanModelView item) {
		// The loan's series and number is sent as the NUMBER field and later set as that field's
		// default value.
		String reference = item.getModel().seriesAndNumber;
		return session.templates()
				.firstOrLoad(false, false)
				.flatMap(templates -> {
					Template template = templates.templateLombard;
					PaymentServiceRequest.Request request = new PaymentServiceRequest.Request();
					request.first = false;
					request.paymentTypeId = template.id;
					request.fields = Collections.singletonList(new Field("NUMBER", reference));
					PaymentServiceRequest paymentServiceRequest = new PaymentServiceRequest();
					paymentServiceRequest.request = request;
					return api.paymentServiceRequest(paymentServiceRequest)
							.map(response -> {
								// Template fields are indexed by name. The template must contain
								// NUMBER and ADDITIONAL fields, or the lookups return null and the
								// assignments below throw.
								final Map<String, TemplateField> fieldsMap =
										I.of(template.fields).toMap(field -> field.name);
								Bundle bundle = new Bundle();

								TemplateField fieldNumber = fieldsMap.get("NUMBER");
								// Clearing the hint and setting the default pre-fills the NUMBER
								// field with the loan reference.
								fieldNumber.hint = null;
								fieldNumber.defaultValue = reference;

								// If a filled field named lombardHtml exists, its text is stored
								// under @@lombard_html; otherwise that key is absent.
								I.wrap(response.filledFields)
										.maybi()
										.first(field -> FIELD_NAME_HTML.equals(field.name))
										.map(field -> field.text)
										.then(text -> bundle.putString("@@lombard_html", text));

								TemplateField fieldAccount = fieldsMap.get("ADDITIONAL");

								// Uses the reply's first select field, and an empty list throws
								// IndexOutOfBoundsException. Its options become the ADDITIONAL
								// field's items, and the selected option's code becomes its
								// default. If several options are selected, the last one wins.
								SelectField accountSelect = response.selectFields.get(0);
								fieldAccount.control.items = I.wrap(accountSelect.options).map(option -> {
									if (option.selected) fieldAccount.defaultValue = option.code;
									return new TemplateControl.Item(option.code, option.text);
								}).toList();

								I.wrap(response.filledFields)
										.maybi()
										.first(field -> FIELD_NAME_ACCOUNT.equals(field.name))
										.then(field -> {
											// For ACCOUNT text "1:100.50;2:20", the loop stores
											// 100.50 under getDataKey("1") and 20 under
											// getDataKey("2").
											final Matcher matcher = Pattern.compile(REGEX_ACCOUNT).matcher(field.text);
											while (matcher.find()) {
												final String key = LombardTemplateModel.getDataKey(matcher.group(1));
												bundle.putString(key, matcher.group(2));
											}
										});
								// The template field edits are not part of the bundle; they are
								// made on the template object itself.
								return bundle;
							});
				})
				.compose(withIo())
				.compose(toMainThread())
				.subscribe(new PmSub<Bundle>() {
					@Override
					protected void callOnNext(LombardLoanListActivity view, Bundle bundle) {
						view.onLoadDataSuccess(bundle);
					}

					// Here failures go to onLoadDataError so the activity hides its progress
					// indicator.
					@Override
					protected void callOnError(LombardLoanListActivity view, Throwable e, String error) {
						view.onLoadDataError(error);
					}
				});
	}
}
