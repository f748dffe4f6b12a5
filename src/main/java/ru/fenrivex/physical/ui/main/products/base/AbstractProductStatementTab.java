package ru.fenrivex.physical.ui.main.products.base;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;
import java.util.Date;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.base.PresenterView;
import ru.fenrivex.physical.ui.widgets.PmLceLayout;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Statement tab of a product: a list of operations for the period start..end. The statement is
 * loaded the first time the tab is selected; subclasses supply the request and show its result.
 * The period ends today and starts one month back unless setDateOffsetRelative says otherwise.
 */
public abstract class AbstractProductStatementTab<T> extends LinearLayout implements PresenterView, ProductTab {

    private static final int DEFAULT_OFFSET_FIELD = Calendar.MONTH;
    private static final int DEFAULT_OFFSET_VALUE = -1;

    protected final Context context;
    protected final T product;
    protected final RecyclerView list;
    private final PmLceLayout lce;
    private final CompositeSubscription subs = new CompositeSubscription();
    private Subscription loadSubscription;

    protected Date start;
    protected Date end;
    /** A statement was shown at least once. */
    protected boolean hasResult;
    /** A request is running. */
    protected boolean pending;
    /** The dialog the tab shows at the moment (date picker, description, progress), or null. */
    protected Dialog activeDialog;

    public AbstractProductStatementTab(Context context, T product) {
        super(context);
        this.context = context;
        this.product = product;
        setOrientation(VERTICAL);

        lce = new PmLceLayout(context);
        list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        lce.addView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        lce.setOnErrorReloadClickListener(v -> loadStatement(start, end));
        addView(lce, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        end = new Date();
        setDateOffsetRelative(DEFAULT_OFFSET_FIELD, DEFAULT_OFFSET_VALUE);
    }

    /**
     * Moves the start of the period: the end date shifted by value units of the Calendar field,
     * e.g. (Calendar.MONTH, -3) is three months back.
     */
    public void setDateOffsetRelative(int field, int value) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(end);
        calendar.add(field, value);
        start = calendar.getTime();
    }

    @Override
    public void select(boolean selected) {
        setVisibility(selected ? VISIBLE : GONE);
        if (selected && !hasResult && !pending) {
            loadStatement(start, end);
        }
    }

    /** Drops a running request and asks for the statement of the given period. */
    protected void loadStatement(Date start, Date end) {
        this.start = start;
        this.end = end;
        if (loadSubscription != null) {
            subs.remove(loadSubscription);
        }
        pending = true;
        lce.showProgress();
        loadSubscription = loadStatementSubscription();
        addSubscription(loadSubscription);
    }

    /** Starts the request for the period start..end; the result goes back to the subclass. */
    protected abstract Subscription loadStatementSubscription();

    protected void showContent() {
        lce.showContent();
    }

    protected void showEmpty(@StringRes int message) {
        lce.showEmpty(message);
    }

    /** Shows the full text of an operation. */
    protected void showDescriptionDialog(String description) {
        activeDialog = new AlertDialog.Builder(getContext(), R.style.Pervomay_AlertDialog)
                .setMessage(description)
                .setPositiveButton(R.string.ok, null)
                .create();
        activeDialog.show();
    }

    @Override
    public void onError(String message) {
        pending = false;
        lce.showError(message);
    }

    @Override
    public void addSubscription(Subscription subscription) {
        subs.add(subscription);
    }

    @Override
    public void removeSubscription(Subscription subscription) {
        subs.remove(subscription);
    }

    @Override
    public void clearSubscriptions() {
        subs.clear();
    }

    @Override
    public int getTabTitle() {
        return R.string.product_tab_statement;
    }

    @Override
    public View getTabView() {
        return this;
    }

    @Override
    protected void onDetachedFromWindow() {
        clearSubscriptions();
        pending = false;
        if (activeDialog != null && activeDialog.isShowing()) {
            activeDialog.dismiss();
        }
        activeDialog = null;
        super.onDetachedFromWindow();
    }
}
