/*
 * Shows a titled value row that opens a ListPopupWindow of items and keeps one selected item of
 * type T. setItems stores the list, reconciles the selection with it and then passes the list to
 * the adapter. Popup clicks, both setCurrentValue overloads and onAttachedToWindow all go through
 * setCurrentValueInternal. That method checks the item against the list, refreshes the value text
 * and notifies listeners. The adapter supplies both the popup rows and the title shown for the
 * selection, while error, hint, sub text and icon state live in the child views bound from
 * widget_spinner.
 */
package ru.fenrivex.physical.ui.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.utils.ViewUtils;

public class PmSpinner<T> extends RelativeLayout implements PmWidget<T> {

    /**
     * Sentinel index for no selection: setCurrentValue(int) maps it to null and
     * getSelectedItemIndex returns it.
     */
    public static final int NO_POSITION = -1;
    /**
     * Placeholder shown when the list has items but none is selected; the constructor loads a
     * string resource and the no_select_text attribute may replace it.
     */
    protected String textNotSelected;
    /**
     * Placeholder shown when the list is empty, whatever the selection.
     */
    protected String textEmptyList;
    /**
     * Anchored to textValue and resized to its width on each show.
     */
    private final ListPopupWindow popup;
    @BindView(R.id.text_title)
    TextView textTitle;

    @BindView(R.id.text_sub)
    TextView textSub;

    @BindView(R.id.text_hint)
    TextView textHint;

    @BindView(R.id.text_value)
    TextView textValue;

    @BindView(R.id.text_error)
    TextView textError;

    @BindView(R.id.image_icon)
    ImageView imageIcon;
    /**
     * Read-only view of the caller's list, or the empty list; it starts empty so the getters and
     * updateValueText never see null.
     */
    private List<T> items = Collections.emptyList();
    /**
     * Current selection, null when none; setCurrentValueInternal only stores null or an element
     * found in items.
     */
    private T selected;
    /**
     * When true, every selection change that passes setCurrentValueInternal clears the error line.
     */
    private boolean clearErrorOnChange = true;
    private final List<ValueChangeListener<T>> valueChangeListeners = new ArrayList<>();
    /**
     * When true, setItems selects the only element of a one-item list.
     */
    private boolean autoSelect = true;
    /**
     * Holds the default Adapter from the constructor until setAdapter replaces it; updateValueText
     * and setItems both read it.
     */
    private IAdapter<T> adapter;

    public PmSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);

        textNotSelected = getResources().getString(R.string.spinner_not_selected);
        textEmptyList = getResources().getString(R.string.spinner_empty_list);

        final LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with attachToRoot true makes this view the parent, so ButterKnife.bind(this)
        // can find the children; every bound field is null before that call.
        inflater.inflate(R.layout.widget_spinner, this, true);
        ButterKnife.bind(this);

        popup = new ListPopupWindow(context);
        popup.setAnchorView(textValue);
        popup.setModal(true);
        // A tapped row's position indexes items directly, so the adapter's rows must keep the same
        // order as items.
        popup.setOnItemClickListener((parent, view, position, id) -> {
            setCurrentValue(position);
            hidePickerPopup();
        });
        popup.setAdapter(adapter=new Adapter<T>(context));
        // Undoes what showPickerPopup set, the icon's selected state and focusability, so focus
        // leaves the widget after any dismissal, including taps outside the popup.
        popup.setOnDismissListener(() -> {
            imageIcon.setSelected(false);
            setFocusable(false);
            setFocusableInTouchMode(false);
            clearFocus();
        });

        textValue.setOnClickListener(view -> {
            if (popup.isShowing()) {
                hidePickerPopup();
            } else {
                showPickerPopup();
            }
        });

        // getIndexCount covers only attributes actually given in XML, so attributes left out keep
        // the view's defaults instead of being reset.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PmSpinner);
        try {
            int count = ta.getIndexCount();
            for (int i = 0; i < count; i++) {
                int id = ta.getIndex(i);
                switch (id) {
                    case R.styleable.PmSpinner_title:
                        setTitle(ta.getText(id));
                        break;
                    case R.styleable.PmSpinner_hint:
                        setHint(ta.getString(id));
                        break;
                    case R.styleable.PmSpinner_isIconVisible:
                        setIconEnabled(ta.getBoolean(id, true));
                        break;
                    case R.styleable.PmSpinner_icon:
                        setIcon(ta.getDrawable(id));
                        break;
                    case R.styleable.PmSpinner_no_select_text:
                        // Replaces the placeholder loaded above; it reaches the screen only when
                        // updateValueText runs later.
                        textNotSelected = ta.getString(id);
                        break;
                    case R.styleable.PmSpinner_visibility_flags:
                        setVisibilityFlags(ta.getInt(id,PmWidget.DEFAULT_VISIBILITY_FLAGS));
                        break;
                }
            }
        } finally {
            ta.recycle();
        }
    }

    public PmSpinner(Context context) {
        this(context, null);
    }

    private boolean selectRandomItem(View view) {
        Random r = new Random();
        setCurrentValue(r.nextInt(items.size()));
        return true;
    }

    /**
     * The new adapter receives items only on the next setItems call, so set it before supplying
     * items.
     */
    public void setAdapter(IAdapter<T> adapter){
        popup.setAdapter(this.adapter = adapter);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Until setItems or a selection change runs, textValue has no text. With selected null
        // this call fills in the placeholder, notifies listeners with null and, if enabled, clears
        // the error. A non-null selection is the same reference and is skipped.
        setCurrentValue(selected);
    }

    @Override
    public void setTitle(CharSequence title) {
        textTitle.setText(title);
    }

    public void setTitleVisibility(int visibility) {
        textTitle.setVisibility(visibility);
    }

    public void setTitle(int titleId) {
        textTitle.setText(titleId);
    }

    public void setTitleColor(int color) {
        // color is a color resource id, not a color value.
        textTitle.setTextColor(getContext().getResources().getColor(color));
    }

    @Override
    public void setHint(CharSequence hint) {
        textHint.setText(hint);
    }

    public void setHint(int hint) {
        setHint(getContext().getString(hint));
    }

    public void setHintColor(int color) {
        // color is a color resource id, not a color value.
        textHint.setTextColor(getContext().getResources().getColor(color));
    }

    @Override
    public void setError(CharSequence error) {
        // A null error clears it; the widget shows either the error line or the hint, never both.
        final boolean hasError = error != null;
        // The selected state of the value and sub text views marks the error for their styling.
        textValue.setSelected(hasError);
        textSub.setSelected(hasError);
        textError.setText(hasError ? error : "");
        textError.setVisibility(hasError ? VISIBLE : GONE);
        textHint.setVisibility(hasError ? GONE : VISIBLE);
    }

    public void setError(int error) {
        // 0 counts as no resource and clears the error.
        setError(error == 0 ? null : getContext().getString(error));
    }

    @Override
    public void setIcon(Drawable icon) {
        imageIcon.setImageDrawable(icon);
    }

    public void setIcon(int iconId) {
        setIcon(ContextCompat.getDrawable(getContext(), iconId));
    }

    @Override
    public void setSubText(CharSequence subText) {
        // Any sub text also forces the sub line visible, overriding visibility flags that hid it.
        textSub.setVisibility(VISIBLE);
        textSub.setText(subText);
    }

    public TextView getTextSub() {
        return textSub;
    }

    public void setSubText(int subText) {
        setSubText(getContext().getString(subText));
    }

    public void setAutoSelect(boolean autoSelect) {
        this.autoSelect = autoSelect;
    }

    @Override
    public void addValueChangedListener(ValueChangeListener<T> listener) {
        // Duplicates are judged by equals, so an equal listener added twice is registered once.
        if (valueChangeListeners.indexOf(listener) == -1) {
            valueChangeListeners.add(listener);
        }
    }

    @Override
    public void removeValueChangedListener(ValueChangeListener<T> listener) {
        if (valueChangeListeners.indexOf(listener) != -1) {
            valueChangeListeners.remove(listener);
        }
    }

    public void setIconEnabled(boolean visible) {
        // Runs only when the requested visibility differs from the current one; INVISIBLE counts
        // as not visible. Title, error and hint get edit_field_icon_margin as left margin while
        // the icon shows, and zero otherwise.
        if (imageIcon.getVisibility() == View.VISIBLE != visible) {
            final Resources resources = getContext().getResources();
            imageIcon.setVisibility(visible ? VISIBLE : GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) textTitle.getLayoutParams();
            params.leftMargin = visible ? resources.getDimensionPixelSize(R.dimen.edit_field_icon_margin) : 0;
            textTitle.setLayoutParams(params);
            params = (RelativeLayout.LayoutParams) textError.getLayoutParams();
            params.leftMargin = visible ? resources.getDimensionPixelSize(R.dimen.edit_field_icon_margin) : 0;
            textError.setLayoutParams(params);
            params = (RelativeLayout.LayoutParams) textHint.getLayoutParams();
            params.leftMargin = visible ? resources.getDimensionPixelSize(R.dimen.edit_field_icon_margin) : 0;
            textHint.setLayoutParams(params);
        }
    }

    public void setClearErrorOnChange(boolean clearErrorOnChange) {
        this.clearErrorOnChange = clearErrorOnChange;
    }

    public void setItems(List<T> items) {
        // The wrapper is a read-only view, so later changes to the caller's list show through
        // items and the adapter.
        this.items = items == null ? Collections.emptyList() : Collections.unmodifiableList(items);
        // Example with autoSelect true: items [a, b] with c selected clears the selection, and
        // items [a] with nothing selected selects a. Items [a, b] with a selected keeps a,
        // refreshes the text and notifies listeners with a even though nothing changed.
        if (this.items.isEmpty() ||
                (selected != null && this.items.indexOf(selected) == -1)) {
            setCurrentValueInternal(null);
        } else if(autoSelect && this.items.size() == 1){
            setCurrentValueInternal(this.items.get(0));
        }else {
            updateValueText();
            notifyValueChanged(selected);
        }

        // The dataset is updated after the selection, so listeners fired above run while the popup
        // adapter still holds the previous list.
        if(adapter!=null){
            adapter.setDataset(this.items);
        }

    }

    @Override
    public void setCurrentValue(T value) {
        setCurrentValueInternal(value);
    }


    /**
     * Any other index must be within items or List.get throws; popup clicks pass the row position
     * here.
     */
    public void setCurrentValue(int index) {
        if (index == NO_POSITION) {
            setCurrentValueInternal(null);
        } else {
            setCurrentValueInternal(items.get(index));
        }
    }

    @Override
    public T getCurrentValue() {
        return selected;
    }


    public List<T> getItems() {
        return items;
    }

    public int getSelectedItemIndex() {
        // Returns NO_POSITION (-1) when nothing is selected.
        return selected == null ? NO_POSITION : items.indexOf(selected);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        ViewUtils.enableDescendants(this, enabled);
    }

    @Override
    public void setVisibilityFlags(@VisibilityFlags int flags){
        // Each bit shows its view when set and hides it when clear. FLAG_ICON_VISIBLE is not read,
        // so the icon follows setIconEnabled alone. Example: DEFAULT_VISIBILITY_FLAGS (15) shows
        // all three lines, while FLAG_HINT_VISIBLE alone (2) hides error and sub.
        textHint.setVisibility((flags&FLAG_HINT_VISIBLE)>0? VISIBLE:GONE);
        textError.setVisibility((flags&FLAG_ERROR_VISIBLE)>0? VISIBLE:GONE);
        textSub.setVisibility((flags&FLAG_SUB_VISIBLE)>0? VISIBLE:GONE);
    }

    public TextView getTextTitle() {
        return textTitle;
    }

    protected void setCurrentValueInternal(T item) {
        // The reference check skips the same non-null object, so there is no repeat notification
        // or error clearing; null always passes and notifies again.
        if (item != selected || item == null) {
            // Membership uses equals. An item not in items, such as one from an older list, resets
            // the selection to null, and listeners receive null instead of the requested item.
            if (item == null || items.indexOf(item) != -1) {
                selected = item;
                updateValueText();
                notifyValueChanged(selected);
            } else {
                selected = null;
                updateValueText();
                notifyValueChanged(null);
            }
            if (clearErrorOnChange) {
                setError(null);
            }
        }
    }

    private void updateValueText() {
        if (selected != null) {
            // Uses the adapter's title so the value row matches the popup entries; toString is
            // only the fallback.
            if(adapter!=null){
                textValue.setText(adapter.getItemTitle(selected));
            }else {
                textValue.setText(selected.toString());
            }

        } else {
            // The empty-list text takes precedence over the not-selected text.
            textValue.setText(items.isEmpty() ? textEmptyList : textNotSelected);
        }
    }

    private void notifyValueChanged(T value) {
        for (ValueChangeListener<T> listener : valueChangeListeners) {
            listener.onValueChanged(value);
        }
    }

    public void showPickerPopup() {
        // Tapping the value does nothing while there are no items.
        if (items.isEmpty()) {
            return;
        }
        // Hides any open soft keyboard before the popup appears.
        App.core().getInputMethodManager().hideSoftInputFromWindow(getWindowToken(), 0);
        // Width is read at show time because textValue has no width until it is laid out.
        popup.setWidth(textValue.getWidth());
        popup.show();
        imageIcon.setSelected(true);
        // Focus is taken while the popup is open and released by the dismiss listener.
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
    }

    private void hidePickerPopup() {
        popup.dismiss();
    }

    /**
     * Beyond ListAdapter, the spinner needs to hand over the current items and get the display
     * title of one item for the value text.
     */
    public interface IAdapter<T> extends ListAdapter{
        void setDataset(List<T> items);

        CharSequence getItemTitle(T item);
    }

    /**
     * Default adapter that shows each item's toString in item_widget_spinner rows.
     */
    public static class Adapter<T> extends BaseAdapter implements IAdapter<T>{
        private final LayoutInflater inflater;
        private List<T> dataset = Collections.emptyList();

        public Adapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public void setDataset(List<T> dataset) {
            // null becomes an empty list so getCount never sees null.
            this.dataset = dataset==null? Collections.emptyList():dataset;
            notifyDataSetChanged();
        }

        @Override
        public CharSequence getItemTitle(T item) {
            return item.toString();
        }

        @Override
        public int getCount() {
            return dataset.size();
        }

        @Override
        public T getItem(int position) {
            return dataset.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids come from hashCode, so equal items report the same id.
            return dataset.get(position).hashCode();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // Recycled rows are reused; the Holder tag caches the text view so findViewById runs
            // once per row.
            if(convertView==null){
                convertView = inflater.inflate(R.layout.item_widget_spinner, parent, false);
                holder = new Holder();
                holder.text = convertView.findViewById(R.id.item_widget_spinner_txt);
                // Limits each popup row to two lines.
                holder.text.setMaxLines(2);
                convertView.setTag(holder);
            }else{
                holder = (Holder) convertView.getTag();
            }

            T item = dataset.get(position);
            holder.text.setText(getItemTitle(item));
            return convertView;
        }

        protected static class Holder{
            TextView text;
        }
    }
}
