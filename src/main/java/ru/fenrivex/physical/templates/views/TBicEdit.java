/*
 * Edit field for a bank BIC. Once nine characters are entered, it asks the injected presenter to
 * look up the bank and shows a progress bar while waiting. The presenter answers through
 * onReceiveResult or onError. A result marks the input valid, puts the bank name in the hint and
 * rebuilds the correspondent-account field named by setTargetFieldName as a combo of that bank's
 * accounts. Any error, including a failed validate, hides and clears that target field.
 * Subscriptions added through addSubscription are cleared when the view leaves the window.
 */
package ru.fenrivex.physical.templates.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import org.jetbrains.annotations.NotNull;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.templates.TemplateModel;
import ru.fenrivex.physical.templates.TemplateViewBlock;
import ru.fenrivex.physical.ui.base.PresenterView;
import ru.isfront.api.model.Account;
import ru.isfront.api.model.Bank;
import ru.isfront.api.model.TemplateControl;
import ru.isfront.api.model.TemplateField;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

import spike.i.I;
import spike.utils.ResUtils;

/**
 * Редактируемое поле {@link TEdit} с полоской загрузки справа.<br>
 * При ручном вводе БИК отправляет запросы на сервер с целью получить реквизиты банка
 */
public class TBicEdit extends TEdit implements PresenterView {

	/**
	 * Размер полоски загрузки в dp
	 */
	private static final int PROGRESS_BAR_SIZE_DIP = 24;
	/**
	 * Длина БИК
	 */
	private static final int BIC_LENGTH = 9;

	/**
	 * Injected in the constructor and attached to this view before the value listener that starts
	 * searches is added.
	 */
	@SuppressWarnings("NullableProblems") @Inject TBicEditPresenter presenter;

	private final @NotNull ProgressBar progressBar;

	/**
	 * clear() unsubscribes what was added but leaves the composite usable, so later subscriptions
	 * can still be added.
	 */
	private final @NotNull CompositeSubscription subs = new CompositeSubscription();

	/**
	 * The helpers below act only when the model finds a field for this name.
	 */
	private String corrFieldName;

	/**
	 * Валидность введенного значения БИК.
	 * Задается при проверке, когда вводится БИК
	 */
	private boolean valid = false;

	public TBicEdit(@NonNull Context context, @NonNull TemplateModel model
			, @NonNull TemplateViewBlock viewBlock, @NonNull TemplateField field) {
		super(context, model, viewBlock, field);
		App.injector().inject(this);
		presenter.attach(this);
		progressBar = new ProgressBar(context);
		// A 24dp square, centered progress bar, added as a custom button of the edit field.
		int size = ResUtils.dp2px(context, PROGRESS_BAR_SIZE_DIP);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
		lp.gravity = Gravity.CENTER;
		addCustomButton(progressBar, lp);
		// INVISIBLE rather than GONE keeps its space reserved, so the input doesn't shift when the
		// bar appears.
		hideProgress();
		// The length cap together with the check in search means a lookup starts only at exactly
		// nine characters.
		setMaxLength(BIC_LENGTH);
		// считывать текст
		this.addValueChangedListener(s -> search(s));
	}

	@Override
	protected void onDetachedFromWindow() {
		// Clears lookups registered through addSubscription before the view detaches.
		clearSubscriptions();
		super.onDetachedFromWindow();
	}

	/**
	 * Начать поиск по бику
	 */
	private void search(String bic) {
		// Empty input clears the error without showing a new one, but still counts as invalid.
		if (TextUtils.isEmpty(bic)) {
			valid = false;
			clearError();
			return;
		}
		// For example, typing the eighth digit shows the length error, and the ninth goes on to
		// the lookup.
		if (bic.length() < BIC_LENGTH) {
			valid = false;
			setError(R.string.bic_edit_error_length);
			return;
		}
		// valid stays false until the presenter answers, so validate fails while a request is
		// pending.
		valid = false;
		showProgress();
		clearError();
		presenter.searchBic(bic);
	}

	/**
	 * Ответ с сервера
	 */
	public void onReceiveResult(Bank bank) {
		// Only a server result sets valid to true. Any new edit resets it in search.
		valid = true;
		hideProgress();
		clearError();
		// The bank name replaces the field's hint.
		setHint(bank.name);
		setCorrField(bank);
	}

	@Override
	public boolean validate() {
		if (valid) {
			return true;
		}
		// The length message is shown for every invalid state, including a full BIC that the
		// server hasn't confirmed.
		setError(R.string.bic_edit_error_length);
		return false;
	}

	private void showProgress() {
		if (progressBar.getVisibility() != View.VISIBLE) {
			progressBar.setVisibility(VISIBLE);
		}
	}

	private void hideProgress() {
		if (progressBar.getVisibility() != View.INVISIBLE) {
			progressBar.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void addSubscription(final Subscription subscription) {
		subs.add(subscription);
	}

	@Override
	public void removeSubscription(final Subscription subscription) {
		subs.remove(subscription);
	}

	@Override
	public void clearSubscriptions() {
		subs.clear();
	}

	@Override
	public void onError(final String error) {
		// valid was already reset to false in search, so validate keeps failing after an error.
		hideProgress();
		setError(error);
	}

	@Override
	public void setError(CharSequence error) {
		super.setError(error);
		// Every error also hides the target field and clears its value, so a correspondent account
		// from an earlier BIC doesn't stay selected.
		hideTargetField();
	}

	/**
	 * Задать поле, куда будет записываться ответ с сервера при поиске БИК
	 */
	public void setTargetFieldName(String fieldName) {
		this.corrFieldName = fieldName;
		// The target stays hidden until a successful lookup decides its visibility.
		hideTargetField();
	}

	private void hideTargetField() {
		TemplateField field = getModel().getFieldByName(corrFieldName);
		if (field != null) {
			// Requires that the model has a view for this field and that the view is a TCombo,
			// because of the cast below.
			View corrView = getModel().getViewByField(field).getView();
			corrView.setVisibility(GONE);
			((TCombo) corrView).setValue(null);
		}
	}

	private void setCorrField(Bank bank) {
		TemplateField field = getModel().getFieldByName(corrFieldName);
		if (field != null) {
			// Uses the bank's correspondent accounts, falling back to a single account built from
			// getCorrAccount when the list is empty. Each account becomes an item whose key and
			// label are both its number.
			List<TemplateControl.Item> items = I.of(bank.corrAccounts).switchIfEmpty(Collections.singletonList(new Account(bank.getCorrAccount())))
					.map(account -> new TemplateControl.Item(account.number, account.number)).toList();
			// Replaces the field's control, then setupInitialValues makes the view reload from the
			// new items.
			field.control = new TemplateControl("combo_no_key", items);
			getModel().getViewByField(field).setupInitialValues();
			// Shown only for treasury banks. Otherwise it stays gone but still holds the reloaded
			// items.
			if (bank.isTreasury()) {
				getModel().getViewByField(field).getView().setVisibility(VISIBLE);
			} else {
				getModel().getViewByField(field).getView().setVisibility(GONE);
			}
		}
	}
}
