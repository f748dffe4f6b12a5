/*
 * Shows the customer's notification settings as a vertical list inside the template container and
 * turns them into a petition save request. The constructor copies the given items into an adapter
 * and registers this model as its click listener. A row click opens a settings dialog that redraws
 * that row when it reports back, and detaching the container dismisses any open dialog.
 * getPaymentObject reads each item's flag bits back from the adapter into per-channel maps keyed
 * by the item type.
 */
package ru.fenrivex.physical.templates.models;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.fenrivex.physical.templates.TemplateBuilder;
import ru.fenrivex.physical.ui.main.settings.notifications.NtfsItem;
import ru.fenrivex.physical.ui.main.settings.notifications.NtfsItemAdapter;
import ru.fenrivex.physical.ui.main.settings.notifications.NtfsUtils;
import ru.fenrivex.physical.ui.widgets.ItemSeparatorDecoration;
import ru.isfront.api.http.EditPaymentTemplateRequest;
import ru.isfront.api.model.TemplateBlock;
import ru.isfront.api.model.TemplateField;
import ru.isfront.apijson.petitions.http.requests.PetitionsSaveRequest;

public class CustomerNotificationsModel extends AbstractTemplateModel implements NtfsItemAdapter.Listener {

    /**
     * Used both as the request itemCode in getPaymentObject and as the value of getPetitionCode.
     */
    public static final String PETITION_CODE = "customerNf_schema";

    private static final String FIELD_EMAIL = "email";
    private static final String FIELD_PUSH = "push";
    private static final String FIELD_SMS = "sms";

    /**
     * Holds this model's own copy of the items, so the flags changed through the dialog are the
     * ones read back in getPaymentObject.
     */
    private final NtfsItemAdapter adapter;
    /**
     * The last dialog opened by onItemClick, or null once the container has detached.
     */
    private AlertDialog dialog;
    /**
     * Built once in the constructor so that the same instance is the one added to the container in
     * onLayoutCreated.
     */
    private final View.OnAttachStateChangeListener detachListener;

    protected CustomerNotificationsModel(Context context, List<TemplateBlock> blocks, List<TemplateField> fields, Bundle defaults, List<NtfsItem> items) {
        super(context, blocks, fields, defaults);
        // A null list gives an empty adapter, and a non-null list is copied, so later adds or
        // removes on the caller's list do not reach the adapter (the items themselves are shared).
        if (items == null) {
            adapter = new NtfsItemAdapter(context, new ArrayList<>());
        } else {
            adapter = new NtfsItemAdapter(context, new ArrayList<>(items));
        }
        adapter.setListener(this);

        detachListener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Dismisses only a dialog that is still showing, then drops the reference either
                // way so no dialog is held after the view is gone.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                dialog = null;
            }
        };
    }

    @Override
    protected void onLayoutCreated(ViewGroup container) {
        super.onLayoutCreated(container);
        // Added each time a layout is created, so the dialog is always tied to the lifetime of the
        // current container.
        container.addOnAttachStateChangeListener(detachListener);
        // With zero items no list view is added and the container keeps only what the base class
        // put in it.
        if (adapter.getItemCount() != 0) {
            final RecyclerView recyclerView = new RecyclerView(getContext());
            recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            recyclerView.addItemDecoration(new ItemSeparatorDecoration(getContext()));
            recyclerView.setAdapter(adapter);
            container.addView(recyclerView);
        }
    }

    @Override
    public PetitionsSaveRequest getPaymentObject() {

        final PetitionsSaveRequest request = new PetitionsSaveRequest();
        request.itemCode = PETITION_CODE;

        Map<String, Boolean> fieldsEmail = new HashMap<>();
        Map<String, Boolean> fieldsPush = new HashMap<>();

        // Each item becomes one key in both maps; for example an item whose flags contain
        // FLAG_EMAIL but not FLAG_SMS puts true into the email map and false into the push map
        // under its type.
        for (NtfsItem item : adapter.getDataset()) {
            fieldsEmail.put(item.type, (item.flags & NtfsItem.FLAG_EMAIL) > 0);
            fieldsPush.put(item.type, (item.flags & NtfsItem.FLAG_SMS) > 0);
        }

        // The same fieldsPush map object is stored under both the push and the sms keys, so those
        // two entries always carry identical values.
        request.fields = new HashMap<>();
        request.fields.put(FIELD_EMAIL, fieldsEmail);
        request.fields.put(FIELD_PUSH, fieldsPush);
        request.fields.put(FIELD_SMS, fieldsPush);

        return request;
    }

    @Override
    public void onItemClick(NtfsItem item, int position) {
        // The dialog is kept in a field so it can be dismissed later. Its callback ignores
        // changedItem and only redraws the clicked row.
        dialog = NtfsUtils.createDialog(getContext(), item, changedItem -> adapter.notifyItemChanged(position));
        dialog.show();
    }

    @Override
    public EditPaymentTemplateRequest.Template getEditPaymentTemplate() {
        // No edit template is produced for this model; callers get null.
        return null;
    }

    @Override
    public String getPetitionCode() {
        return PETITION_CODE;
    }

    @Override
    public boolean validateFields() {
        // Performs no checks, so the save request can always be built.
        return true;
    }

    public static class Builder extends AbstractTemplateModel.Builder<CustomerNotificationsModel> {

        private List<NtfsItem> items;

        public Builder(Context context) {
            super(context);
        }

        public void setItems(List<NtfsItem> items) {
            this.items = items;
        }

        @Override
        public CustomerNotificationsModel build() {
            // The template holds a single block with no fields added here; the visible content
            // comes from the list view added in onLayoutCreated.
            final TemplateBuilder builder = new TemplateBuilder(context)
                    .addBlock(0)
                    .buildBlock()
                    .build();

            return new CustomerNotificationsModel(context, builder.getBlocks(), builder.getFields(), defaultValues, items);
        }
    }
}
