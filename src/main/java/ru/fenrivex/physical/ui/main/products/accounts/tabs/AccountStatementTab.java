/*
 * Shows an account's statement as a period row with two date buttons above a history-style list.
 * The base tab owns the product, the period bounds, the list and the load flow. This class adds
 * date picking, shows the presenter's items, and opens an operation's details when it is tapped.
 * The date buttons are refreshed whenever the period changes.
 */
package ru.fenrivex.physical.ui.main.products.accounts.tabs;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.base.ModelView;
import ru.fenrivex.physical.ui.main.history.HistoryAdapter;
import ru.fenrivex.physical.ui.main.history.details.HistoryDetailsActivity;
import ru.fenrivex.physical.ui.main.products.base.AbstractProductStatementTab;

import rx.Subscription;

/**
 * Statement of an account (also of a deposit's or a loan's account): the period on two buttons
 * above the operations, grouped by day. Tapping an operation opens its details.
 */
public class AccountStatementTab extends AbstractProductStatementTab<String> {

    /**
     * Static formatters shared by every tab. The quoted text is a literal prefix, and month names
     * follow the default locale as it is when the class loads.
     */
    private static final DateFormat START_DATE = new SimpleDateFormat("'С' d MMMM yyyy", Locale.getDefault());
    private static final DateFormat END_DATE = new SimpleDateFormat("'По' d MMMM yyyy", Locale.getDefault());

    /**
     * Set by the injector call in the constructor, which also attaches it before any load can run.
     */
    @Inject AccountStatementPresenter presenter;

    private final HistoryAdapter adapter;
    private final Button btnStart;
    private final Button btnEnd;

    public AccountStatementTab(Context context, String account) {
        super(context, account);
        App.injector().inject(this);
        presenter.attach(this);

        LinearLayout period = new LinearLayout(context);
        period.setOrientation(HORIZONTAL);
        btnStart = new Button(context, null, android.R.attr.borderlessButtonStyle);
        btnEnd = new Button(context, null, android.R.attr.borderlessButtonStyle);
        period.addView(btnStart, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        period.addView(btnEnd, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        // Index 0 puts the period row above whatever the base layout has already added, including
        // the list.
        addView(period, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        btnStart.setOnClickListener(v -> pickDate(true));
        btnEnd.setOnClickListener(v -> pickDate(false));

        adapter = new HistoryAdapter(context);
        // A tap opens the details screen for the tapped item's model. The last two arguments are
        // passed as null.
        adapter.setListener(item -> context.startActivity(
                HistoryDetailsActivity.getStartIntent(context, item.getModel(), null, null)));
        list.setAdapter(adapter);
        // This first call shows the default period that the base constructor set.
        showPeriod();
    }

    @Override
    public void setDateOffsetRelative(int field, int value) {
        super.setDateOffsetRelative(field, value);
        // The buttons do not exist yet while the base constructor sets the default period.
        if (btnStart != null) showPeriod();
    }

    /**
     * Reads start and end from the base tab. Both must be non-null, or format throws.
     */
    private void showPeriod() {
        btnStart.setText(START_DATE.format(start));
        btnEnd.setText(END_DATE.format(end));
    }

    /**
     * Picks one bound of the period; dates after today are not offered. A start after the end (or
     * an end before the start) swaps the bounds. The statement is reloaded for the new period.
     */
    private void pickDate(boolean startBound) {
        // The calendar starts from the bound being edited, so the picker opens on that date. The
        // set() call later keeps that bound's time of day.
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(startBound ? start : end);
        DatePickerDialog picker = new DatePickerDialog(getContext(), R.style.Pervomay_Dialog, (view, year, month, day) -> {
            calendar.set(year, month, day);
            Date picked = calendar.getTime();
            Date newStart = startBound ? picked : start;
            Date newEnd = startBound ? end : picked;
            // If the bounds end up reversed, they are swapped. For example, picking a start two
            // days after the current end turns the old end into the start and the picked date into
            // the end.
            if (newStart.after(newEnd)) {
                Date swap = newStart;
                newStart = newEnd;
                newEnd = swap;
            }
            // loadStatement comes from the base tab. showPeriod runs after it and reads the base's
            // start and end.
            loadStatement(newStart, newEnd);
            showPeriod();
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Today is the latest date the picker offers. The period can therefore never reach into
        // the future.
        picker.getDatePicker().setMaxDate(new Date().getTime());
        activeDialog = picker;
        picker.show();
    }

    @Override
    protected Subscription loadStatementSubscription() {
        // Called by the base load flow with the base's product, which here is the account number,
        // and its current bounds.
        return presenter.loadStatement(product, start, end);
    }

    void onReceiveResult(List<ModelView<?>> items) {
        // These base flags record that a result has arrived and that no load is pending any more.
        hasResult = true;
        pending = false;
        adapter.setDataset(items);
        // An empty period shows the empty-state message instead of an empty list.
        if (items.isEmpty()) {
            showEmpty(R.string.product_statement_empty);
        } else {
            showContent();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The presenter detaches before the base tab detaches, so later results are not delivered
        // to this view.
        presenter.detach();
        super.onDetachedFromWindow();
    }
}
