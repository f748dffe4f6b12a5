package ru.fenrivex.physical.ui.widgets.textHistoryView;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.ListPopupWindow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.widgets.PmEditField;

/**
 * Text field that offers the values entered earlier (its history): while it has focus, a list
 * under it shows the history entries containing the typed text; picking one puts it in the field.
 */
public class TextHistoryView extends PmEditField {

    private final ListPopupWindow popup;
    private final ArrayAdapter<String> adapter;
    private List<String> historyItems = Collections.emptyList();

    public TextHistoryView(Context context) {
        this(context, null);
    }

    public TextHistoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        adapter = new ArrayAdapter<>(context, R.layout.item_widget_spinner, R.id.item_widget_spinner_txt, new ArrayList<>());

        popup = new ListPopupWindow(context);
        popup.setAnchorView(editValue);
        popup.setAdapter(adapter);
        // Not modal, so typing goes on in the field while the list is open.
        popup.setModal(false);
        popup.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NEEDED);
        popup.setOnItemClickListener((parent, view, position, id) -> {
            final String value = adapter.getItem(position);
            popup.dismiss();
            setCurrentValue(value);
        });

        editValue.setOnFocusChangeListener((v, hasFocus) -> {
            updateIcon(hasFocus);
            updatePopup();
        });
        addValueChangedListener(value -> updatePopup());
    }

    /**
     * null clears the history.
     */
    public void setHistoryItems(List<String> items) {
        historyItems = items == null ? Collections.emptyList() : new ArrayList<>(items);
        updatePopup();
    }

    /**
     * Entries that contain the current text (ignoring case), without the text itself and without
     * repeats, in history order.
     */
    List<String> getMatchingItems() {
        final String text = getCurrentValue().trim().toLowerCase(Locale.getDefault());
        final List<String> result = new ArrayList<>();
        for (String item : historyItems) {
            if (TextUtils.isEmpty(item) || result.contains(item)) continue;
            final String lower = item.toLowerCase(Locale.getDefault());
            if (lower.contains(text) && !lower.equals(text)) result.add(item);
        }
        return result;
    }

    private void updatePopup() {
        final List<String> matching = getMatchingItems();
        adapter.clear();
        adapter.addAll(matching);
        final boolean show = editValue.hasFocus() && !matching.isEmpty()
                && isShown() && getWindowToken() != null;
        if (show) {
            popup.setWidth(editValue.getWidth());
            popup.show();
        } else if (popup.isShowing()) {
            popup.dismiss();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        popup.dismiss();
        super.onDetachedFromWindow();
    }
}
