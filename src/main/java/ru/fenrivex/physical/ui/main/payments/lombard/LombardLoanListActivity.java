/*
 * Shows the list of lombard loans and opens a payment document for a tapped loan. On creation it
 * shows progress and asks the presenter for the list. The presenter answers through
 * onReceiveResult or onError. A tap asks the presenter for that loan's payment data, and
 * onLoadDataSuccess hands the resulting bundle to the router.
 */
package ru.fenrivex.physical.ui.main.payments.lombard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.base.ToolbarActivity;
import ru.fenrivex.physical.ui.widgets.ItemSeparatorDecoration;
import ru.fenrivex.physical.ui.widgets.PmLceLayout;

import spike.views.Singletoast;

public class LombardLoanListActivity extends ToolbarActivity {

	@Inject LombardLoanListPresenter presenter;

	@BindView(R.id.lce) PmLceLayout lce;
	@BindView(R.id.list) RecyclerView list;

	private final LombardLoanListActivityRouter router = new LombardLoanListActivityRouter(this);

	public static Intent getStartIntent(Context context) {
		return new Intent(context, LombardLoanListActivity.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.injector().inject(this);
		// The presenter is attached before the first request so its callbacks have a view. It is
		// detached in onDestroy.
		presenter.attach(this);

		setContentView(R.layout.activity_lombard_loan_list);
		ButterKnife.bind(this);

		// The reload button in the error state reruns the same list request.
		lce.setOnErrorReloadClickListener(v -> startRequest());

		list.addItemDecoration(new ItemSeparatorDecoration(this));

		startRequest();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		presenter.detach();
	}

	private void startRequest() {
		lce.showProgress();
		addSubscription(presenter.loadLombardLoanList());
	}

	public void onReceiveResult(List<LombardLoanModelView> items) {
		// An empty list shows the empty message and sets no adapter.
		if (items.isEmpty()) {
			lce.showEmpty(R.string.lombard_loan_list_empty);
		} else {
			// A new adapter is built for each result, replacing any earlier one.
			final LombardLoanListAdapter adapter = new LombardLoanListAdapter(this, items);
			adapter.setListener((item, position) -> loadTemplate(item));
			list.setAdapter(adapter);
			lce.showContent();
		}
	}

	@Override
	public void onError(String error) {
		lce.showError(error);
	}

	private void loadTemplate(LombardLoanModelView item) {
		// Progress stays shown until onLoadDataSuccess or onLoadDataError hides it.
		showProgress();
		addSubscription(presenter.loadData(item));
	}

	public void onLoadDataSuccess(Bundle bundle) {
		hideProgress();
		router.createLombardPayment(bundle);
	}

	public void onLoadDataError(String error) {
		hideProgress();
		Singletoast.show(this, error);
	}
}
