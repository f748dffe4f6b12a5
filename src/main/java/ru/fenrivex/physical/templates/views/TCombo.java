/*
 * Binds a template field to a dropdown. The entries come from the field's control items: each
 * item's value is stored, and its description is shown, or "value - description" for combo-type
 * controls. Items arrive through setComboItems, either from setupInitialValues when the field
 * defines them or later from outside. Until then the loading state replaces the list with a single
 * placeholder. Picking an item, through the spinner popup or, in search mode, through a filterable
 * dialog, fires the value-change listener, which clears the error and notifies the model's
 * updater. Reads of the selection map the spinner index back into items, so the displayed labels
 * must stay in the same order as that list.
 */
package ru.fenrivex.physical.templates.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import java.util.Collections;
import java.util.List;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.templates.TemplateModel;
import ru.fenrivex.physical.templates.TemplateView;
import ru.fenrivex.physical.templates.TemplateViewBlock;
import ru.fenrivex.physical.ui.utils.TextWatcherAdapter;
import ru.fenrivex.physical.ui.widgets.PmSpinner;
import ru.isfront.api.model.TemplateControl.Item;
import ru.isfront.api.model.TemplateField;

import spike.i.I;

public class TCombo extends PmSpinner<String> implements TemplateView {

    protected final TemplateModel model;
    protected final TemplateField field;
    protected final TemplateViewBlock block;

    private final Context context;

    private final TemplateModel.ValueUpdater updater;

    /**
     * Backing list for the displayed labels, where spinner index i maps to items.get(i). Never
     * null, because null input becomes an empty list.
     */
    private List<Item> items = Collections.emptyList();

    private boolean loading = false;
    /**
     * When true, showPickerPopup opens the search dialog instead of the inherited popup.
     */
    private boolean searchMode = false;
    /**
     * Passed to the search dialog as its hint text. selectionText is passed as its title and stays
     * null until setSelectionText is called.
     */
    private String selectionKey = "";
    private String selectionText = null;

    public TCombo(Context context, TemplateModel model, TemplateViewBlock block, TemplateField field) {
        super(context);
        this.context = context;
        this.model = model;
        this.field = field;
        this.block = block;

        updater = new TemplateModel.ValueUpdater(this, 0);
        // Runs on every selection change, so a stale validation error disappears as soon as the
        // user picks another item.
        addValueChangedListener(((value) -> {
            clearError();
            updater.update();
        }));

        setIcon(null); // no icon by default
    }

    /**
     * Set search mode.
     * @param mode - true, if items should be searchable
     */
    public void setSearchMode(boolean mode) {
        searchMode = mode;
    }

    @Override
    public void showPickerPopup() {
        if (!searchMode) {
            super.showPickerPopup();
            return;
        }

        // The dialog is built from the current items list, so it only offers what setComboItems
        // last stored.
        showAlertSearchDialog(selectionKey, selectionText);
    }

    private void showAlertSearchDialog(String hintText, String title) {
        View myView = LayoutInflater.from(context).inflate(R.layout.custom_search_dialog, null);
        AlertDialog alertDialog = new AlertDialog.Builder(context, R.style.Pervomay_AlertDialog)
                .setView(myView)
                .create();
        ListView listView = myView.findViewById(R.id.search_list_view);
        SearchableAdapter searchableAdapter = new SearchableAdapter(context, items, hintText, title);
        listView.setAdapter(searchableAdapter);

        // The click position refers to the adapter's list, not to items, so the item is fetched
        // from the adapter and then selected by its value.
        listView.setOnItemClickListener((parent, view1, position, id) -> {
            Item item = searchableAdapter.getItem(position);
            setCurrentValue(item.value);
            alertDialog.dismiss();
        });
        EditText editText = myView.findViewById(R.id.search_edit);
        editText.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke hands the whole current text to the adapter's filter through
                // filterDelayed.
                searchableAdapter.filter.filterDelayed(s.toString());
            }
        });

        alertDialog.show();
        // The height is set to 70% of the screen after show() and the width wraps the content. For
        // a screen 2000 pixels tall, the dialog becomes 1400 pixels high.
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        Window window = alertDialog.getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                    (int) (screenHeight * 0.7));
        }
    }

    @Override
    public void onFieldValueChanged(String fieldName, String value) {
    }

    @Override
    public void setupInitialValues() {
        setTitle(field.label);
        setHint(field.hint);

        // Without control items, only the title and hint are set. The list stays empty and no
        // default is selected until setComboItems is called.
        if (field.control.items != null) {
            setComboItems(field.control.items);
            setCurrentValue(model.getFieldDefaultValue(field));
        }
    }

    public void setComboItems(List<Item> list) {
        items = list == null ? Collections.emptyList() : list;
        // Arriving items end the loading state first, which re-enables the view, so the labels set
        // below replace the loading placeholder.
        if (isLoading()) {
            setLoading(false);
        }
        boolean keys = displayKeys();
        // For a combo control, an item with value 01 and description Moscow is shown as "01 -
        // Moscow". For any other control it is shown as just "Moscow".
        I.of(items).map(item -> keys ? item.value + " - " + item.description : item.description).withList(result -> {
            super.setItems(result);
        });
    }

    @Override
    public void setCurrentValue(String value) {
        I.of(items)
            .maybi()
            .indexOf(i -> i.value.equals(value))
            .then(this::setCurrentValue);
    }

    @Override
    public void setValue(String rawValue) {
        // null values are ignored
        if (rawValue == null) return;

        // Linear scan by value. With duplicate values the first match wins, and a value that
        // matches nothing leaves the current selection unchanged.
        int count = items.size();
        for (int i = 0; i < count; i++) {
            Item item = items.get(i);
            if (rawValue.equals(item.value)) {
                setCurrentValue(i);
                break;
            }
        }
    }

    @Override
    public String getValue() {
        Item item = getSelectedItem();
        // Returns an empty string, never null, when nothing is selected or the view is loading.
        return item != null ? item.value : "";
    }

    @Override
    public String getPrettyValue() {
        Item item = getSelectedItem();
        return item != null ? item.description : "";
    }

    public Item getSelectedItem() {
        // While loading, the spinner holds only the placeholder, so its index does not point into
        // items and no selection is reported.
        if (loading) return null;

        int index = getSelectedItemIndex();
        // An index of -1 means nothing is selected.
        return index == -1 ? null : items.get(index);
    }


    @Deprecated
    @Override
    public String getCurrentValue() {
        return super.getCurrentValue();
    }

    @Override
    public void setViewVisible(boolean visible) {
        // Only the view's own visibility is compared, so a hide request is kept even while the
        // parent block is hidden.
        if ((getVisibility() == VISIBLE) != visible) {
            setVisibility(visible ? VISIBLE : GONE);
        }
    }

    @Override
    public boolean isViewVisible() {
        // Visible only if both this view and its parent block are shown.
        return block.isBlockVisible() && getVisibility() == VISIBLE;
    }


    @Override
    public void setUserInteractionEnabled(boolean enabled) {
        setEnabled(enabled);
    }

    @Override
    public boolean isUserInteractionEnabled() {
        return isEnabled();
    }

    /**
     * Sets the loading state. While loading, the view is disabled and shows a loading item.
     *
     * @param loading - true if items are loading or false otherwise
     */
    public void setLoading(boolean loading) {
        this.loading = loading;

        setEnabled(!loading);
        clearError();

        // Turning loading off does not restore the labels, so setComboItems must follow to show
        // real items.
        if (this.loading) {
            super.setItems(Collections.singletonList(getContext().getString(R.string.tcombo_loading)));
        }
    }

    /**
     * @return true if items are loading
     */
    public boolean isLoading() {
        return this.loading;
    }

    @Override
    @Deprecated
    public void setItems(List<String> items) {
        // A direct label list would bypass items and break the index mapping that getSelectedItem
        // relies on.
        throw new UnsupportedOperationException("Use setComboItems() instead");
    }

    // -- TemplateView implementation

    protected boolean displayKeys() {
        // in combo both key and text are displayed
        return "combo".equals(field.control.type);
    }

    /**
     * Returns the stored list itself, whatever setComboItems last received, or the empty list.
     */
    public List<Item> getComboItems() {
        return items;
    }

    @Override
    public TemplateModel getModel() {
        return model;
    }

    @Override
    public TemplateField getField() {
        return field;
    }

    @Override
    public TemplateViewBlock getParentViewBlock() {
        return block;
    }

    @Override
    public boolean validate() {
        // if nothing is selected, return false
        if (getSelectedItem() == null && field.required) {
            // A required field with no selection, which includes the loading state, fails here
            // without asking the model.
            setError(R.string.tcombo_err_value);
            return false;
        }

        // other validation - use model's methods
        return model.validateField(this); // use model's validation
    }


    @Override
    public void clearError() {
        setError(null);
    }

    @Override
    public void showError(String error) {
        setError(error);
    }

    @Override
    public void requestUserFocus() {
        requestFocus();
    }

    public void setSelectionKey(String key) {
        this.selectionKey = key;
    }

    public void setSelectionText(String title) {
        this.selectionText = title;
    }

    @Override
    public View getView() {
        return this;
    }
}
