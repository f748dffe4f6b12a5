/*
 * Shows a list of notification settings in a RecyclerView instead of ordinary template fields, and
 * sends the chosen channels as a petition with item code userNf_schema. Clicking a row opens a
 * dialog that edits that item, and the adapter then redraws that row. The last dialog opened is
 * kept in a field shared with a detach listener, which dismisses it when the list leaves the
 * window. getPaymentObject reads the adapter's current items, so it reflects every edit made
 * through these dialogs.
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

import ru.fenrivex.physical.templates.TemplateBuilder;
import ru.fenrivex.physical.ui.main.settings.notifications.NtfsItem;
import ru.fenrivex.physical.ui.main.settings.notifications.NtfsItemAdapter;
import ru.fenrivex.physical.ui.main.settings.notifications.NtfsUtils;
import ru.fenrivex.physical.ui.widgets.ItemSeparatorDecoration;
import ru.isfront.api.http.EditPaymentTemplateRequest;
import ru.isfront.api.model.TemplateBlock;
import ru.isfront.api.model.TemplateField;
import ru.isfront.apijson.petitions.http.requests.PetitionsSaveRequest;

public class UserNotificationsModel extends AbstractTemplateModel implements NtfsItemAdapter.Listener {

    public static final String PETITION_CODE = "userNf_schema";

    private static final String FIELD_SMS_LOGON = "smsLogon";
    private static final String FIELD_PUSH_LOGON = "pushLogon";
    private static final String FIELD_EMAIL_LOGON = "emailLogon";
    private static final String FIELD_SMS_IP = "smsIp";
    private static final String FIELD_PUSH_IP = "pushIp";
    private static final String FIELD_EMAIL_IP = "emailIp";

    /**
     * Owns its own list: the constructor copies the given items, so edits go to the copy and not
     * to the caller's list.
     */
    private final NtfsItemAdapter adapter;
    /**
     * Only the most recently opened dialog is held; each click replaces it.
     */
    private AlertDialog dialog;
    private View.OnAttachStateChangeListener detachListener;

    protected UserNotificationsModel(Context context, List<TemplateBlock> blocks, List<TemplateField> fields, Bundle defaultValues, List<NtfsItem> items) {
        super(context, blocks, fields, defaultValues);
        // A null item list becomes an empty adapter, so the screen shows no rows instead of
        // failing.
        if (items == null)
            adapter = new NtfsItemAdapter(context, new ArrayList<>());
        else
            adapter = new NtfsItemAdapter(context, new ArrayList<>(items));
        adapter.setListener(this);
        detachListener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Dismisses a dialog that is still open when the list is removed from the window,
                // then drops the reference so it is not kept after the view is gone.
                if(dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                dialog = null;
            }
        };
    }

    @Override
    protected void onLayoutCreated(ViewGroup content) {
        // The template block is laid out by the base class first, and the list is then appended to
        // the same content container.
        super.onLayoutCreated(content);
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new ItemSeparatorDecoration(getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnAttachStateChangeListener(detachListener);
        content.addView(recyclerView);
    }

    @Override
    public PetitionsSaveRequest getPaymentObject() {
        PetitionsSaveRequest request = new PetitionsSaveRequest();
        request.itemCode = PETITION_CODE;
        request.fields = new HashMap<>();
        // Only items whose type is logon or ipChanged, matched ignoring case, set fields. Each
        // value is a boolean from a bit test on the item's flags, so a flags value of 0 gives
        // false for every channel.
        for(NtfsItem item:adapter.getDataset()){ // послать обновленные ntfs item
            if("logon".equalsIgnoreCase(item.type)){
                request.fields.put(FIELD_SMS_LOGON, (item.flags & NtfsItem.FLAG_SMS) > 0);
                request.fields.put(FIELD_PUSH_LOGON, (item.flags & NtfsItem.FLAG_SMS) > 0);
                request.fields.put(FIELD_EMAIL_LOGON, (item.flags & NtfsItem.FLAG_EMAIL) > 0);
            }else if("ipChanged".equalsIgnoreCase(item.type)){
                request.fields.put(FIELD_SMS_IP, (item.flags & NtfsItem.FLAG_SMS) > 0);
                request.fields.put(FIELD_PUSH_IP, (item.flags & NtfsItem.FLAG_SMS) > 0);
                request.fields.put(FIELD_EMAIL_IP, (item.flags & NtfsItem.FLAG_EMAIL) > 0);
            }
        }
        return request;
    }

    @Override
    public String getPetitionCode() {
        return PETITION_CODE;
    }

    @Override
    public boolean validateFields() {
        // There is no user-entered text to check, so validation always passes.
        return true;
    }

    @Override
    public void onItemClick(NtfsItem item, int position) {

        // The callback refreshes only the clicked position; the position is captured at click
        // time.
        dialog = NtfsUtils.createDialog(getContext(), item, changedItem -> adapter.notifyItemChanged(position));
        dialog.show();
    }

    @Override
    public EditPaymentTemplateRequest.Template getEditPaymentTemplate() {
        return null;
    }

    public static class Builder extends AbstractTemplateModel.Builder<UserNotificationsModel> {

        private List<NtfsItem> items;

        public Builder(Context context) {
            super(context);
        }

        public void setItems(List<NtfsItem> items) {
            this.items = items;
        }

        @Override
        public UserNotificationsModel build() {
            // The template has one empty block, since all content comes from the list added in
            // onLayoutCreated.
            TemplateBuilder builder = new TemplateBuilder(context)
                    .addBlock(0)
                    .buildBlock()
                    .build();
            // Items may be null here; the constructor handles that case.
            return new UserNotificationsModel(context, builder.getBlocks(), builder.getFields(), defaultValues, items);
        }
    }

}
