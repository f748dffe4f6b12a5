/*
 * Scrollable tab that lists a product's actions as rows, or shows an empty-state message when
 * there are none. Clicking a row calls the action's execute with this view's context and the
 * product. The tab also serves as a presenter view: it keeps subscriptions in a
 * CompositeSubscription and holds at most one progress dialog. When the tab leaves the window, it
 * cancels every action, clears the subscriptions and closes the dialog.
 */
package ru.fenrivex.physical.ui.main.products.base.actions;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import java.util.ArrayList;
import java.util.List;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.base.PresenterView;
import ru.fenrivex.physical.ui.main.products.base.ProductTab;
import ru.fenrivex.physical.ui.widgets.PmProgressDialog;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

import spike.views.Singletoast;

public class ProductActionsTab<T> extends NestedScrollView implements PresenterView, ProductTab {

    private final CompositeSubscription subs = new CompositeSubscription();

    /**
     * Mirrors the rows currently shown, so that onDetachedFromWindow can cancel each action.
     */
    private final List<ProductAction<T>> actions = new ArrayList<>(0);

    private final LinearLayout root;
    private final LayoutInflater inflater;
    protected final T product;
    private PmProgressDialog progressDialog;

    public ProductActionsTab(Context context, T product, List<ProductAction<T>> actions) {
        super(context, null, 0);
        this.product = product;
        // Stretches the row container to the viewport height when the rows are shorter than the
        // screen.
        setFillViewport(true);

        inflater = LayoutInflater.from(context);

        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setDividerDrawable(ContextCompat.getDrawable(context, R.drawable.divider_list_1dp));
        // Draws dividers only between rows, not above the first or below the last.
        root.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);

        addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        updateActions(actions);
    }

    @Override
    public void select(boolean selected) {
        // A deselected tab is GONE, so it takes up no space.
        getTabView().setVisibility(selected ? VISIBLE : GONE);
    }

    public void updateActions(List<ProductAction<T>> actions) {
        // Both the list and the views are cleared first, so calling this again replaces the rows
        // instead of appending to them.
        this.actions.clear();
        root.removeAllViews();

        // A null list is treated like an empty one. The lce_empty layout is inflated into root
        // with the product_actions_empty text.
        if (actions == null || actions.isEmpty()) {
            final int padding = getResources().getDimensionPixelSize(R.dimen.screen_default_padding);
            root.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            root.setPadding(padding, padding, padding, padding);

            View emptyRoot = inflater.inflate(R.layout.lce_empty, root, true);
            TextView textEmpty = emptyRoot.findViewById(R.id.text_empty);
            textEmpty.setText(R.string.product_actions_empty);
        } else {
            for (ProductAction<T> action : actions) {
                addAction(action);
            }
        }
    }

    private void addAction(final ProductAction<T> action) {
        this.actions.add(action);

        // Inflated without attaching, so that the explicit MATCH_PARENT/WRAP_CONTENT params below
        // apply.
        TextView view = (TextView) inflater.inflate(R.layout.partial_product_action, root, false);

        view.setText(action.getActionTitle());
        view.setCompoundDrawablesWithIntrinsicBounds(action.getActionIcon(), 0, 0, 0);
        // The action is kept as the row's tag so that code holding the view can find it.
        view.setTag(action);
        view.setOnClickListener(v -> action.execute(getContext(), product));

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        root.addView(view, params);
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
    public void onError(String error) {
        hideProgress();
        Singletoast.show(getContext(), error);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (!actions.isEmpty())
            for (ProductAction<T> action : this.actions)
                action.cancel();

        // Subscriptions are cleared after the actions are cancelled and before the dialog is
        // closed and the view detaches.
        clearSubscriptions();
        hideProgress();

        super.onDetachedFromWindow();
    }

    protected void showProgress() {
        // Any earlier dialog is closed first, so only one is ever referenced.
        hideProgress();

        progressDialog = PmProgressDialog.fromPresenterView(this);
        progressDialog.show();
    }

    protected void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }

        // The reference is dropped even when the dialog was no longer showing.
        progressDialog = null;
    }

    @Override
    public int getTabTitle() {
        return R.string.product_tab_actions;
    }

    @Override
    public View getTabView() {
        return this;
    }
}
