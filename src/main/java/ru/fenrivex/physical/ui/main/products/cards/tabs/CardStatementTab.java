/*
 * Card statement tab. One composite adapter shows the date selector, day headers and transactions,
 * with data from CardStatementPresenter. Picking a start or end date edits the selector item in
 * place and reloads. The previous value is kept so that an invalid-period error from the server
 * restores the changed bound. Tapping a transaction shows its description. Its save button asks
 * for a template name, shows a progress dialog while the presenter saves, and closes the dialog on
 * either outcome.
 */
package ru.fenrivex.physical.ui.main.products.cards.tabs;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.main.products.base.AbstractProductStatementTab;
import ru.fenrivex.physical.ui.widgets.PmEditTextDialog;
import ru.fenrivex.physical.ui.widgets.PmProgressDialog;
import ru.isfront.api.model.Card;

import rx.Subscription;

import spike.recyclerview.delegate.CompositeAdapter;
import spike.views.Singletoast;

public class CardStatementTab extends AbstractProductStatementTab<Card> implements DateSelectorAdapter.Listener, CardTransactionAdapter.Listener {

    /**
     * One calendar shared by all instances. It seeds the date picker's initial date and builds the
     * picked date; it is used only from UI callbacks.
     */
    private static final Calendar CALENDAR = Calendar.getInstance();

    private final CompositeAdapter<ICardTransactionItem> adapter;
    @Inject
    CardStatementPresenter presenter;
    /**
     * Record which bound the last pick changed and its value before the change; onError uses both
     * to roll back.
     */
    private boolean changeStartDate = false;
    private Date previousDate;

    public CardStatementTab(Context context, Card card) {
        super(context, card);

        // Injection must come before attach, since presenter is null until then.
        App.injector().inject(this);

        presenter.attach(this);

        // Each of the three delegates renders one item kind: the selector, the day headers or the
        // transactions.
        adapter = new CompositeAdapter.Builder<ICardTransactionItem>(context)
            .setHasStableIds(true)
            .add(new DateSelectorAdapter(this))
            .add(new DateHeaderAdapter())
            .add(new CardTransactionAdapter(App.core().getPicasso(), this))
            .create();

        list.setAdapter(adapter);
    }

    @Override
    protected Subscription loadStatementSubscription() {
        return presenter.loadStatement(product, start, end);
    }

    @Override
    public void onStartDateClick(final int adapterPosition, final DateSelectorItem item) {
        CALENDAR.setTime(item.startDate);
        showDatePicker(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                previousDate = item.startDate;
                changeStartDate = true;
                // CALENDAR still holds the old date, so only year, month and day change and the
                // old time of day is kept.
                CALENDAR.set(year, month, dayOfMonth);
                item.startDate = CALENDAR.getTime();
                adapter.notifyItemChanged(adapterPosition);
                loadStatement(item.startDate, item.endDate);
            }
        });
    }

    @Override
    public void onEndDateClick(final int adapterPosition, final DateSelectorItem item) {
        CALENDAR.setTime(item.endDate);
        showDatePicker(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                previousDate = item.endDate;
                changeStartDate = false;
                CALENDAR.set(year, month, dayOfMonth);
                item.endDate = CALENDAR.getTime();
                adapter.notifyItemChanged(adapterPosition);
                loadStatement(item.startDate, item.endDate);
            }
        });
    }

    @Override
    public void onButtonSaveTemplateClick(CardTransactionItem item) {
        savePaymentTemplate(item);
    }

    @Override
    public void onItemClick(CardTransactionItem item) {
        showDescriptionDialog(item.description);
    }

    private void showDatePicker(final DatePickerDialog.OnDateSetListener listener) {
        DatePickerDialog datePicker = new DatePickerDialog(getContext(), R.style.Pervomay_Dialog,
            listener, CALENDAR.get(Calendar.YEAR), CALENDAR.get(Calendar.MONTH), CALENDAR.get(Calendar.DAY_OF_MONTH));

        // Dates after the current moment cannot be picked.
        datePicker.getDatePicker().setMaxDate(new Date().getTime());
        // Kept in activeDialog, the same field the template dialogs use.
        activeDialog = datePicker;
        datePicker.show();
    }

    @Override
    protected void onDetachedFromWindow() {
        presenter.detach();
        super.onDetachedFromWindow();
    }

    void onReceiveResult(List<ICardTransactionItem> result) {
        // Clears the loading flag. An empty list shows the empty message and leaves the adapter's
        // earlier dataset in place.
        hasResult = true;
        pending = false;
        if (result.isEmpty()) {
            showEmpty(R.string.product_statement_empty);
        } else {
            adapter.setDataset(result);
            showContent();
        }
    }

    @Override
    public void onError(String errorMessage) {
        pending = false;

        // Only this exact server text triggers the rollback. For example, if the start moved from
        // the 1st to the 20th and the period is rejected, both the selector item and start go back
        // to the 1st. Item 0 is the selector, which the presenter always puts first.
        if (errorMessage.equals("Неверный период")) {

            DateSelectorItem dateSelectorItem = (DateSelectorItem) adapter.getItem(0);

            if(changeStartDate) {
                dateSelectorItem.startDate = previousDate;
                start = previousDate;
            }else {
                dateSelectorItem.endDate = previousDate;
                end = previousDate;
            }
            adapter.notifyItemChanged(0);

            // After the rollback the dataset is unchanged, so content or the empty message is
            // shown again based on it.
            if (adapter.getDataset().size() == 0) {
                showEmpty(R.string.product_statement_empty);
            } else {
                showContent();
            }

            Toast.makeText(getContext(), errorMessage, Toast.LENGTH_SHORT).show();
        } else {
            super.onError(errorMessage);
        }
    }

    private void savePaymentTemplate(final CardTransactionItem item) {
        activeDialog = new PmEditTextDialog.Builder(getContext())
            .setTitle(R.string.save_payment_template_title)
            .setHint(R.string.save_payment_template_hint)
            .setPositiveButton(R.string.save_payment_template_save, (dialog, text) -> {
                // The name dialog is replaced in activeDialog by a progress dialog, which the save
                // callbacks dismiss.
                activeDialog = PmProgressDialog.fromContext(getContext());
                activeDialog.show();
                addSubscription(presenter.saveTemplate(product, item, text));
            })
            .setNegativeButton(R.string.cancel, null)
            .build();
        activeDialog.show();
    }

    public void onSaveTemplateCompleted() {
        // The check is needed because the dialog may be gone or already closed when the result
        // arrives.
        if(activeDialog != null && activeDialog.isShowing()) {
            activeDialog.dismiss();
        }
        Singletoast.show(getContext(), R.string.save_payment_template_completed);
    }

    public void onSaveTemplateError(String errorMessage) {
        if(activeDialog != null && activeDialog.isShowing()) {
            activeDialog.dismiss();
        }
        Singletoast.show(context, errorMessage);
    }

}
