/*
 * Shows the charges of one search request, or of every request when no id is given, inside a
 * layout with loading, content, empty and error states. onCreate injects and attaches the
 * presenter, then startRequest asks it to load, and the result comes back through
 * onReceiveCharges. Tapping pay sends that row's charge to the presenter. The presenter answers
 * through onPayCharge with a document spec and prefilled args, which open DocumentActivity. Each
 * call is kept with addSubscription, and the presenter is detached in onDestroy.
 */
package ru.fenrivex.physical.ui.main.payments.gisgmp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.documents.IDocumentSpec;
import ru.fenrivex.physical.ui.base.ToolbarActivity;
import ru.fenrivex.physical.ui.main.payments.docs.DocumentActivity;
import ru.fenrivex.physical.ui.widgets.ItemSeparatorDecoration;
import ru.fenrivex.physical.ui.widgets.PmLceLayout;

/**
 * State charges (fines, taxes, duties) found by the customer's searches: one search request, or
 * all of them. An unpaid charge can be paid; the payment form opens prefilled and the payee part
 * locked.
 */
public class GisgmpChargeListActivity extends ToolbarActivity {

    /**
     * The value is a boxed Long and is read back with getSerializableExtra.
     */
    private static final String EXTRA_REQUEST_ID = "request_id";

    public static Intent getStartIntent(Context context) {
        return new Intent(context, GisgmpChargeListActivity.class);
    }

    /**
     * With a null requestId the extra is still put, so hasExtra is true and the read gives null.
     * That is the same result as the intent with no id: all requests.
     */
    public static Intent getStartIntent(Context context, Long requestId) {
        Intent intent = getStartIntent(context);
        intent.putExtra(EXTRA_REQUEST_ID, requestId);
        return intent;
    }

    /**
     * GisgmpChargeListActivity_MembersInjector writes this field directly, so it cannot be
     * private.
     */
    @Inject
    GisgmpChargeListPresenter presenter;

    private PmLceLayout lce;
    private final ChargesAdapter adapter = new ChargesAdapter();
    private Long requestId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before attach, which uses the presenter field. Both happen before
        // any request starts.
        App.injector().inject(this);
        presenter.attach(this);

        setContentView(R.layout.activity_gisgmp_charge_list);
        setTitle(R.string.gisgmp_charge_list_title);

        lce = findViewById(R.id.lce);
        RecyclerView list = findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.addItemDecoration(new ItemSeparatorDecoration(this));
        list.setAdapter(adapter);

        Intent intent = getIntent();
        // Without the extra, requestId stays null and the presenter loads the charges of every
        // request.
        requestId = intent.hasExtra(EXTRA_REQUEST_ID)
                ? (Long) intent.getSerializableExtra(EXTRA_REQUEST_ID) : null;

        // Reload repeats the same load with the same requestId.
        lce.setOnErrorReloadClickListener(v -> startRequest());
        startRequest();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detach();
    }

    private void startRequest() {
        // The layout stays in progress until onReceiveCharges or onError changes it.
        lce.showProgress();
        addSubscription(presenter.loadCharges(requestId));
    }

    /**
     * The whole list is replaced each time, and zero charges show the empty text instead of the
     * list.
     */
    void onReceiveCharges(List<ChargeModelView> items) {
        adapter.setItems(items);
        if (items.isEmpty()) {
            lce.showEmpty(R.string.gisgmp_charge_list_empty);
        } else {
            lce.showContent();
        }
    }

    private void onPayClick(ChargeModelView item) {
        // This is the activity's progress, not the layout's, so the list stays in place while the
        // payment is prepared.
        showProgress();
        addSubscription(presenter.payCharge(item.getModel()));
    }

    void onPayCharge(IDocumentSpec spec, Bundle args) {
        // The progress started in onPayClick is hidden first. The spec then turns the args into a
        // prefilled document.
        hideProgress();
        startActivity(DocumentActivity.fromDocument(this, spec.createDocument(args)));
    }

    @Override
    public void onError(String message) {
        hideProgress();
        // A failed load replaces the list; a failed payment start keeps it and shows a toast.
        if (adapter.getItemCount() == 0) {
            lce.showError(message);
        } else {
            super.onError(message);
        }
    }

    /**
     * Copies the given items into its own list, so later changes to the caller's list do not reach
     * the adapter.
     */
    private class ChargesAdapter extends RecyclerView.Adapter<ChargeViewHolder> {

        private final List<ChargeModelView> items = new ArrayList<>();

        void setItems(List<ChargeModelView> items) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ChargeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_gisgmp_charge, parent, false);
            ChargeViewHolder holder = new ChargeViewHolder(view);
            // One listener per holder reads the position at click time, so a recycled holder pays
            // for the charge it shows now. NO_POSITION, a click while the list is changing, is
            // ignored.
            holder.btnPay.setOnClickListener(v -> {
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) onPayClick(items.get(position));
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ChargeViewHolder holder, int position) {
            holder.bind(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * Finds the row's views once per holder, not on every bind.
     */
    private static class ChargeViewHolder extends RecyclerView.ViewHolder {
        final TextView textDate;
        final TextView textAmount;
        final TextView textPurpose;
        final TextView textPayee;
        final TextView textState;
        final TextView textDiscount;
        final View btnPay;

        ChargeViewHolder(View view) {
            super(view);
            textDate = view.findViewById(R.id.text_date);
            textAmount = view.findViewById(R.id.text_amount);
            textPurpose = view.findViewById(R.id.text_purpose);
            textPayee = view.findViewById(R.id.text_payee);
            textState = view.findViewById(R.id.text_state);
            textDiscount = view.findViewById(R.id.text_discount);
            btnPay = view.findViewById(R.id.btn_pay);
        }

        void bind(ChargeModelView item) {
            textDate.setText(item.date);
            textAmount.setText(item.amount);
            textPurpose.setText(item.purpose);
            textPayee.setText(item.payee);
            textState.setText(item.state);
            // Both branches set the visibility, because a recycled row must hide a discount line
            // left by the item it showed before.
            if (item.discount != null) {
                textDiscount.setText(textDiscount.getContext().getString(
                        R.string.gisgmp_charge_discount, item.discount, item.discountExpiry));
                textDiscount.setVisibility(View.VISIBLE);
            } else {
                textDiscount.setVisibility(View.GONE);
            }
            // A paid charge cannot be paid again.
            btnPay.setVisibility(item.getModel().isPaid ? View.GONE : View.VISIBLE);
        }
    }
}
