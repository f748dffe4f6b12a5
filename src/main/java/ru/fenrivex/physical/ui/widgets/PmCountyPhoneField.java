/*
 * A phone-number input with a country selector: the user picks a country in a searchable dialog,
 * or one is inferred from a full number, and the field then shows that country's dial code and
 * flag. Typed text is reduced to digits and reformatted with the selected country's length limit
 * and mask, and the value read back is the dial code followed by the digits. Typing goes through
 * afterTextChanged, which reads the dialog's selected country and the per-country maps, and a new
 * selection comes back through onItemSelected, which updates the code and flag and reformats.
 * Picking a contact runs a permission request, then a contact picker, then onActivityResult,
 * setCurrentValue and dialog.selectByPhone, which matches a country on a background thread. The
 * ignore flag is shared by these paths to keep programmatic text changes from being reformatted
 * again.
 */
package ru.fenrivex.physical.ui.widgets;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DialerKeyListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.rx.RxFilter;
import ru.fenrivex.physical.ui.base.BaseActivity;
import ru.fenrivex.physical.ui.dictionary.DictionaryDialog;
import ru.fenrivex.physical.ui.dictionary.DictionaryDialogAdapter;
import ru.fenrivex.physical.ui.dictionary.DictionaryDialogPresenter;
import ru.fenrivex.physical.ui.dictionary.DictionaryViewHolder;
import ru.fenrivex.physical.utils.CountryDictionary;
import ru.isfront.api.model.TemplateField;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import spike.i.I;
import spike.utils.ResUtils;

/**
 * The widget is its own text watcher, focus listener, dialog listener and permission and
 * activity-result listener, so every callback lands on this instance and shares its fields.
 */
@SuppressWarnings({"WeakerAccess", "unused", "UnusedAssignment"})
public class PmCountyPhoneField extends LinearLayoutCompat implements PmWidget<String>, TextWatcher, DictionaryDialog.Listener<CountryDictionary>, View.OnFocusChangeListener, BaseActivity.OnRequestPermissionResultListener, BaseActivity.OnActivityResultListener {

    // Request codes picked out by the switch statements in onRequestPermissionsResult and
    // onActivityResult; each callback handles only its own code.
    private static final int REQUEST_CODE_PERMISSION = 78;
    private static final int REQUEST_CODE_PICK_CONTACT = 13;

    @BindView(R.id.phone_ic)
    protected ImageView phoneIc;
    @BindView(R.id.code_view)
    protected AppCompatTextView codeView;
    @BindView(R.id.country_icon)
    protected ImageView countryIcon;
    @BindView(R.id.edit_text)
    protected PmEditText editText;
    @BindView(R.id.error)
    protected TextView error;
    @BindView(R.id.label)
    protected TextView label;
    @BindView(R.id.example)
    protected TextView example;
    @BindView(R.id.root)
    protected ViewGroup root;
    @BindView(R.id.country_container)
    protected View countryContainer;
    @BindView(R.id.underline)
    protected View underline;
    @BindView(R.id.pick_contact)
    protected ImageView pickContactIc;

    // Prefix of the flag-image URL; a country's two-letter id is appended, so the id RU gives the
    // prefix followed by RU.
    protected String endpoint;

    protected CountryDictionaryDialog dialog;

    protected Picasso picasso;

    // Masks keyed by two-letter country code; an X marks a digit position and any other character
    // is inserted as a literal. Stays null until the first setMask call.
    protected Map<String, String> countryMasks = null;
    // Maximum digit count per country. It is applied before the mask, so mask literals do not
    // count toward it.
    protected Map<String, Integer> countryMaxLengths = null;

    // Raised while this class edits the text itself, so afterTextChanged skips its formatting and
    // does not act on its own replace and insert calls.
    protected boolean ignore;
    // Marks that the text holds a whole number including its dial code, so the next onItemSelected
    // strips the code digits once.
    protected boolean isFromContactPicker = false;

    // Rules collected per two-letter code, next to rules, which holds rules that do not depend on
    // a country.
    protected Map<String, List<TemplateField.ValidationRule>> countryRules = null;
    protected ArrayList<TemplateField.ValidationRule> rules = null;

    public PmCountyPhoneField(Context context) {
        this(context, null);
    }

    public PmCountyPhoneField(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    // Inflates the layout into this view, binds the views, limits key input to dialer characters
    // and creates the country dialog, whose initLoad starts loading the country list.
    public PmCountyPhoneField(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View root = LayoutInflater.from(context).inflate(R.layout.template_codable_phone, this, true);
        ButterKnife.bind(this, root);
        picasso = App.core().getPicasso();
        endpoint = String.format("%1$sjson/country/flag_icon?twoLettersCode=", App.core().getJsonApi().getEndpoint());
        editText.setKeyListener(DialerKeyListener.getInstance());
        editText.addTextChangedListener(this);
        editText.setOnFocusChangeListener(this);
        dialog = new CountryDictionaryDialog(context);
        dialog.setListener(this);
        dialog.initLoad();
    }

    /**
     * Установка маски, которая будет применена для конкретной страны
     *
     * @param mask      маска
     * @param twoLetter two letters code страны
     */
    public void setMask(String mask, String twoLetter) {
        // The first mask stored for a code wins; a later call with the same code leaves the map
        // unchanged.
        if (countryMasks == null) {
            countryMasks = new HashMap<>();
            countryMasks.put(twoLetter, mask);
        } else if (!countryMasks.containsKey(twoLetter)) {
            countryMasks.put(twoLetter, mask);
        }
        // When the mask belongs to the country already selected, the current text is reformatted
        // at once.
        CountryDictionary selected = dialog.getSelected();
        if (selected != null && selected.getId().equals(twoLetter)) {
            afterTextChanged(editText.getEditableText());
        }
    }
    /**
     * Установка максимальной длины номера телефона для конкретной страны
     *
     * @param maxLength максимальная длина номера телефона
     * @param twoLetter two letters code страны
     */
    public void setMaxLength(int maxLength, String twoLetter) {
        // Same first-wins rule and immediate reformat as setMask, applied to the length limit.
        if (countryMaxLengths == null) {
            countryMaxLengths = new HashMap<>();
            countryMaxLengths.put(twoLetter, maxLength);
        } else if (!countryMaxLengths.containsKey(twoLetter)) {
            countryMaxLengths.put(twoLetter, maxLength);
        }
        CountryDictionary selected = dialog.getSelected();
        if (selected != null && selected.getId().equals(twoLetter)) {
            afterTextChanged(editText.getEditableText());
        }
    }

    public void setRule(TemplateField.ValidationRule rule, String twoLetter) {
        List<TemplateField.ValidationRule> countryRuleList;
        // Rules accumulate per code, and adding the same rule twice stores it twice.
        if (countryRules == null) {
            countryRules = new HashMap<>();
            countryRuleList = new ArrayList<>();
        } else {
            countryRuleList = countryRules.get(twoLetter);
            if (countryRuleList == null) countryRuleList = new ArrayList<>();
        }

        countryRuleList.add(rule);
        countryRules.put(twoLetter, countryRuleList);
    }

    // Country-independent rules are appended in call order.
    public void addRule(TemplateField.ValidationRule rule) {
        if (rules == null) {
            rules = new ArrayList<>();
        }

        rules.add(rule);
    }

    @OnClick(R.id.code_view)
    void onCodeViewClick() {
        // Opens the country dialog; the user's choice comes back through onItemSelected.
        dialog.show();
    }
    /**
     * При нажатии на иконку телефонной книги запрашиваем разрешение на чтение контактов, затем обрабатываем результат в {@link #onRequestPermissionsResult(int, boolean)}
     */
    @OnClick(R.id.pick_contact)
    void onPickContactClick() {
        // The permission request needs the hosting BaseActivity; in any other context a tap does
        // nothing.
        Context context = getContext();
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).requestPermissions(REQUEST_CODE_PERMISSION, new String[]{Manifest.permission.READ_CONTACTS}, this);
        }
    }

    @Override
    public void setCurrentValue(String currentValue) {
        // An empty value is set as it is; afterTextChanged then returns early on the empty text,
        // and the country selection is left unchanged.
        if (TextUtils.isEmpty(currentValue)) {
            editText.setText(currentValue);
        } else {
            // A number such as "+7 (916) 123-45-67" becomes "79161234567". It is set with ignore
            // raised so the old country's mask is not applied, then selectByPhone picks a country,
            // and onItemSelected strips the code digits and formats the rest.
            isFromContactPicker = true;
            String digits = currentValue.replaceAll("[^0-9]", "");
            ignore = true;
            editText.setText(digits);
            ignore = false;
            dialog.selectByPhone(digits);
        }
    }

    @Override
    public String getCurrentValue() {
        // Returns an empty string when no country is selected or the text is empty; otherwise the
        // dial code plus the digits with mask characters removed, so "+7" and "916 123-45-67" give
        // "+79161234567".
        CountryDictionary selected = dialog.getSelected();
        if (selected == null) return "";
        Editable text = editText.getText();
        if (TextUtils.isEmpty(text)) return "";
        return String.format("%1$s%2$s", selected.getPhoneCode(), text.toString().replaceAll("[^0-9]", ""));
    }

    @Override
    public void setTitle(CharSequence title) {
        label.setText(title);
    }

    @Override
    public void setHint(CharSequence hint) {
        example.setVisibility(VISIBLE);
        example.setText(hint);
    }

    @Override
    public void setIcon(Drawable icon) {
    }

    @Override
    public void setSubText(CharSequence subText) {
    }

    @Override
    public void setVisibilityFlags(int visibilityFlags) {
    }

    @Override
    public void setError(CharSequence errorText) {
        // Clearing acts only while an error is shown and restores the unfocused colours; a
        // non-null text shows the error and switches the code and underline to the error colour.
        if (errorText == null && error.getVisibility() == VISIBLE) {
            error.setVisibility(GONE);
            editText.setSelected(false);
            codeView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorBlack, null));
            underline.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.grey_light, null));
        } else if (errorText != null) {
            error.setVisibility(VISIBLE);
            error.setText(errorText);
            editText.setSelected(true);
            codeView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.field_error, null));
            underline.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.field_error, null));
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Enabling shows the contact icon and gives the underline a 25dp end margin; disabling
        // hides the icon, sets the margin to 0 and greys the code. The parent's state is set last.
        root.setEnabled(enabled);
        editText.setEnabled(enabled);
        countryContainer.setEnabled(enabled);
        if (enabled) {
            pickContactIc.setVisibility(VISIBLE);
            ((ViewGroup.MarginLayoutParams) underline.getLayoutParams()).setMarginEnd(ResUtils.dp2px(getContext(), 25));
            codeView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorBlack, null));
        } else {
            pickContactIc.setVisibility(GONE);
            ((ViewGroup.MarginLayoutParams) underline.getLayoutParams()).setMarginEnd(0);
            codeView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.grey_light, null));
        }
        super.setEnabled(enabled);
    }

    @Override
    protected void onDetachedFromWindow() {
        // stop cancels the adapter's tagged flag loads and detaches the presenter from the dialog.
        super.onDetachedFromWindow();
        dialog.stop();
    }

    @Override
    public boolean isEnabled() {
        // Reports the root's state, which setEnabled keeps in step with the other views.
        return root.isEnabled();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The first edit made while focused clears a visible error. onFocusChange is then called
        // explicitly, because it skips its colour changes while the error is still visible.
        if (error.getVisibility() == VISIBLE && hasFocus()) {
            setError(null);
            onFocusChange(this, hasFocus());
        }

        // Editable.replace and insert notify the watchers again, so this check makes those nested
        // calls return without formatting.
        if (ignore) return;
        if (s == null || s.length() == 0) {
            ignore = false;
            return;
        }
        ignore = true;
        String mask = null;
        Integer maxLength = null;
        CountryDictionary selected = dialog.getSelected();
        // Strips every non-digit, including literals inserted by an earlier pass of the mask, so
        // formatting always starts from bare digits.
        s = s.replace(0, s.length(), s.toString().replaceAll("[^0-9]", ""));
        if (selected != null) {
            if (countryMaxLengths != null) maxLength = countryMaxLengths.get(selected.getId());
            if (countryMasks != null) mask = countryMasks.get(selected.getId());
            // For Russia one leading 7 or 8 is dropped, so "89161234567" becomes "9161234567".
            if ("RU".equals(selected.getId())) {
                s = s.replace(0, s.length(), s.toString().replaceFirst("(^[78])", ""));
            }
        }
        // Stripping can leave nothing; typing just "8" with Russia selected empties the field.
        if (s.length() == 0) {
            ignore = false;
            return;
        }
        // With a limit of 10, "91612345678" is cut to "9161234567".
        if (maxLength != null)
            if (s.length() > maxLength) s = s.delete(maxLength, s.length());
        // With mask "XXX XXX-XX-XX" and "9161234567", a space goes in at index 3, then a dash at 7
        // and at 10, giving "916 123-45-67". The loop stops once the mask runs past the text, so
        // no trailing literal is added to a partial number.
        if (mask != null) {
            for (int i = 0; i < mask.length(); i++) {
                if (i >= s.length()) break;
                char c = mask.charAt(i);
                if (c != 'X' && s.charAt(i) != c) {
                    s = s.insert(i, String.valueOf(c));
                }
            }
        }

        ignore = false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // While an error is visible the error colours stay, whatever the focus.
        if (error.getVisibility() == VISIBLE) return;
        if (hasFocus) {
            underline.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.colorPrimary, null));
            codeView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorPrimary, null));
        } else {
            codeView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorBlack, null));
            underline.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.grey_light, null));
        }
        phoneIc.setSelected(hasFocus);
    }

    @Override
    public void onItemSelected(@Nullable CountryDictionary item) {
        // A null item clears the code and shows the placeholder icon.
        if (item == null) {
            codeView.setText("");
            countryIcon.setImageResource(R.drawable.dummy_white_icon);
        } else {
            // For a full number the dial-code digits are removed from the start once, so
            // "79161234567" with "+7" becomes "9161234567". The change is made under ignore so the
            // old mask is not applied first.
            if (isFromContactPicker) {
                Editable editableText = editText.getText();
                if (!TextUtils.isEmpty(editableText)) {
                    ignore = true;
                    String replace = "^" + item.getPhoneCode().replaceAll("[^0-9]", "");
                    editText.setText(editableText.toString().replaceFirst(replace, ""));
                    ignore = false;
                }
            }

            codeView.setText(String.format("%1$s", item.getPhoneCode()));
            // The flag is loaded from the endpoint prefix plus the country id, with the
            // placeholder shown while loading and on failure.
            picasso.load(String.format("%1$s%2$s", endpoint, item.getId())).error(R.drawable.dummy_white_icon).placeholder(R.drawable.dummy_white_icon).into(countryIcon);
        }
        // The flag is reset in both branches, and the text is reformatted for the new country's
        // mask and length.
        isFromContactPicker = false;
        afterTextChanged(editText.getText());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, boolean success) {
        // When permission is granted, a picker limited to phone entries is started with this
        // widget as listener, so its result arrives in onActivityResult. When it is denied, a
        // toast is shown.
        switch (requestCode) {
            case REQUEST_CODE_PERMISSION:
                if (success) {
                    Context context = getContext();
                    if (context instanceof BaseActivity) {
                        Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.setDataAndType(ContactsContract.Contacts.CONTENT_URI, ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                        ((BaseActivity) context).startActivityForResult(intent, REQUEST_CODE_PICK_CONTACT, this);
                    }
                } else {
                    Toast.makeText(getContext(), R.string.contacts_read_permission_required, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void addValueChangedListener(ValueChangeListener<String> listener) {
    }

    @Override
    public void removeValueChangedListener(ValueChangeListener<String> listener) {
    }

    /**
     * После запроса разрешений и возврата из activity, устанавливаем выбранное значение в {@link #setCurrentValue(String)}
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for the contact-pick request code are handled, and only when an intent came
        // back.
        switch (requestCode) {
            case REQUEST_CODE_PICK_CONTACT:
                if (data != null) {
                    Context context = getContext();
                    // The returned URI is queried and the NUMBER column of the first row is read;
                    // an index of -1 means the column is absent and nothing is set.
                    Cursor cursor = context.getContentResolver().query(data.getData(), null, null, null, null);
                    if (cursor == null)
                        return;
                    if (cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                        if (columnIndex != -1) {
                            String number = cursor.getString(columnIndex);
                            isFromContactPicker = true;
                            setCurrentValue(number);
                        }
                    }
                    // The cursor is closed whether or not a number was read.
                    cursor.close();
                }
                break;
        }
    }

    private static class CountryDictionaryPresenter extends DictionaryDialogPresenter<CountryDictionary> {

        private CountryDictionaryPresenter(Session session) {
            super(session);
        }

        @Override
        protected Integer getMax() {
            return 600;
        }

        @Override
        protected List<CountryDictionary> getList(ArrayList<HashMap<String, String>> list) {
            // Entries with an empty phone code are skipped, and codes are given a leading plus, so
            // "44" becomes "+44".
            List<CountryDictionary> items = new ArrayList<>();
            for (HashMap<String, String> dictionary : list) {
                String phoneCode = dictionary.get("phone_code");
                if (TextUtils.isEmpty(phoneCode)) continue;
                if (phoneCode.startsWith("+")) {
                    items.add(new CountryDictionary(dictionary.get("two_letters_code"), dictionary.get("name"), phoneCode));
                } else
                    items.add(new CountryDictionary(dictionary.get("two_letters_code"), dictionary.get("name"), String.format("+%1$s", phoneCode)));
            }
            return items;
        }

        @Override
        protected List<String> getSearchFields() {
            // Names of the country-record fields, returned to the base presenter as its search
            // fields.
            ArrayList<String> list = new ArrayList<>();
            list.add("digit_code");
            list.add("name");
            list.add("three_letters_code");
            list.add("two_letters_code");
            list.add("english_name");
            list.add("phone_code");
            return list;
        }

        @Override
        protected String getDictName() {
            return "country";
        }

        /**
         * Асинхронный процесс определения подходящей страны по телефону: номера, начинающиеся с 79 или 89 (11 цифр), относятся к России,
         * иначе выбирается страна, телефонный код которой является началом номера
         */
        private Subscription selectWithPhone(final String phone, final List<CountryDictionary> countries) {
            // The matching runs on the io scheduler and its result is delivered on the main
            // thread. Errors are ignored, and a match is passed to onItemClicked only while the
            // presenter still has a dialog view. The Subscription is returned so the dialog can
            // hold it with addSubscription.
            return Observable
                    .fromCallable(() -> {
                        CountryDictionary matchedCountry = null;
                        String digits = phone.replaceAll("[^0-9]", "");
                        // A number starting with 79, or with 89 and exactly 11 digits, is taken as
                        // Russian. Otherwise countries are sorted by code length, longest first,
                        // and the first code that prefixes "+" plus the number wins. Example:
                        // "4412345" matches "+44".
                        if (digits.startsWith("79") || (digits.startsWith("89") && digits.length() == 11)) {
                            matchedCountry = I.of(countries).first(countryDictionary -> "RU".equals(countryDictionary.getId()));
                        } else {
                            String formattedPhone = String.format("+%1$s", phone);
                            matchedCountry = I.of(countries).sort((o1, o2) -> Integer.compare(o2.getPhoneCode().length(), o1.getPhoneCode().length())).first(countryDictionary -> formattedPhone.startsWith(countryDictionary.getPhoneCode()));
                        }
                        return matchedCountry;
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(selected -> {
                        DictionaryDialog<CountryDictionary> dialog = getView();
                        if (dialog != null) {
                            dialog.onItemClicked(selected);
                        }
                    }, e -> {});
        }
    }

    private static class CountryDictionaryAdapter extends DictionaryDialogAdapter<CountryDictionary> {

        private final Picasso picasso;
        private final String endpoint;

        private RxFilter<CountryDictionary> filter;

        private CountryDictionaryAdapter(Context context) {
            super(context, R.layout.list_preloader);
            picasso = App.core().getPicasso();
            // Builds the same flag URL prefix as the widget's constructor.
            endpoint = String.format("%1$sjson/country/flag_icon?twoLettersCode=", App.core().getJsonApi().getEndpoint());
        }

        @Override
        public void setData(List<CountryDictionary> data) {
            // Each new data set gets a new filter over that list.
            super.setData(data);
            filter = new RxFilter<CountryDictionary>(data) {
                @Override
                protected boolean applyFilter(CountryDictionary d, String query) {
                    // An empty query matches every country; otherwise a case-insensitive contains
                    // test runs on the name, then the id, then the phone code, so "+7" matches a
                    // country whose code is "+7".
                    if (TextUtils.isEmpty(query))
                        return true;
                    if (containsIgnoreCase(d.getName(), query)) {
                        return true;
                    }
                    if (containsIgnoreCase(d.getId(), query)) {
                        return true;
                    }
                    return containsIgnoreCase(d.getPhoneCode(), query);
                }

                @Override
                protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
                    // The adapter's list is replaced by the filter result, and a null result
                    // leaves it empty.
                    CountryDictionaryAdapter.this.data.clear();
                    if (results.values != null)
                        CountryDictionaryAdapter.this.data.addAll((List<CountryDictionary>) results.values);
                    CountryDictionaryAdapter.this.notifyDataSetChanged();
                }
            };
        }

        /**
         * Passes the query to the filter's delayed filtering.
         */
        private void search(String query) {
            filter.filterDelayed(query);
        }

        /**
         * Cancels every flag load tagged with COUNTRY_PICASSO_TAG, which covers all row loads made
         * by bind.
         */
        private void stop() {
            picasso.cancelTag(CountryDictionaryHolder.COUNTRY_PICASSO_TAG);
        }

        /**
         * Every row is inflated from the given layout and uses the adapter as its click listener.
         */
        @Override
        protected DictionaryViewHolder createHolderForType(ViewGroup parent, @LayoutRes int layout) {
            View view = getLayoutInflater().inflate(layout, parent, false);
            view.setOnClickListener(this);
            return new CountryDictionaryHolder(view);
        }

        @Override
        protected void onBindViewHolderForType(DictionaryViewHolder holder, int position, @LayoutRes int layout) {
            super.onBindViewHolderForType(holder, position, layout);
            ((CountryDictionaryHolder) holder).bind(data.get(position), endpoint, picasso);
        }

        @Override
        protected
        @LayoutRes
        int getItemViewTypeForPosition(int position) {
            // Every position uses the country row layout, so the list has a single view type.
            return R.layout.item_dictionary_country;
        }

        private static class CountryDictionaryHolder extends DictionaryViewHolder {

            /**
             * Tag shared by all row flag loads, so stop can cancel them together.
             */
            public static final String COUNTRY_PICASSO_TAG = "CountryPicassoTag";
            private final AppCompatImageView countryIcon;
            private final TextView countryName;
            private final TextView countryCode;

            private CountryDictionaryHolder(View itemView) {
                super(itemView);
                countryIcon = itemView.findViewById(R.id.country_icon);
                countryName = itemView.findViewById(R.id.country_name);
                countryCode = itemView.findViewById(R.id.country_code);
            }

            /**
             * При загрузке иконки страны, если она вернет ошибку, то больше ее не пытаемся загружать
             */
            private void bind(final CountryDictionary country, final String endpoint, final Picasso picasso) {
                // Name and dial code are set on every bind; only the icon depends on the errored
                // flag.
                countryName.setText(country.getName());
                countryCode.setText(country.getPhoneCode());
                if (country.isIconErrored()) {
                    countryIcon.setImageResource(R.drawable.dummy_white_icon);
                } else {
                    picasso.load(String.format("%1$s%2$s", endpoint, country.getId())).tag(COUNTRY_PICASSO_TAG).error(R.drawable.dummy_white_icon).placeholder(R.drawable.dummy_white_icon).into(countryIcon, new Callback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError(Exception e) {
                            // The flag is stored on the country object, so later binds of that
                            // same object skip the network and show the placeholder.
                            country.setIconErrored(true);
                        }
                    });
                }
            }

        }
    }

    // The dialog is owned by one widget; the widget's stop and selectByPhone calls rely on its
    // adapter and presenter being the country types created below.
    public static class CountryDictionaryDialog extends DictionaryDialog<CountryDictionary> {
        /**
         * A number waiting for the country list; it is matched and cleared in onDataLoaded.
         */
        private String phone;

        private CountryDictionaryDialog(Context context) {
            super(context);
        }

        /**
         * Определяет страну по номеру телефона либо сохраняет номер, чтобы определить ее в {@link #onDataLoaded(List, boolean)}
         */
        public void selectByPhone(String phone) {
            // When isInitialized is null the number is matched at once against the adapter's
            // current list; otherwise it is stored and matched once data arrives.
            if (isInitialized == null) {
                addSubscription(((PmCountyPhoneField.CountryDictionaryPresenter) presenter).selectWithPhone(phone, adapter.getData()));
            } else {
                this.phone = phone;
            }
        }

        private void stop() {
            ((PmCountyPhoneField.CountryDictionaryAdapter) adapter).stop();
            // Detaching the presenter follows the cancelling of the flag loads.
            presenter.detach();
        }

        /**
         * The adapter is created as the country adapter, which search and stop cast to.
         */
        @Override
        protected DictionaryDialogAdapter<CountryDictionary> createAdapter(Context context) {
            return new PmCountyPhoneField.CountryDictionaryAdapter(context);
        }

        @Override
        protected void attachPresenter() {
            // A country presenter is attached, and selectByPhone casts it to reach
            // selectWithPhone.
            presenter = new PmCountyPhoneField.CountryDictionaryPresenter(App.core().getSession());
            presenter.attach(this);
        }

        @Override
        public void dismiss() {
            // A non-empty search box is cleared with ignoreTextChange raised, then search runs
            // with the empty query, which matches every country, so the dialog reopens with the
            // full list.
            if (!TextUtils.isEmpty(searchEdit.getText())) {
                ignoreTextChange = true;
                searchEdit.setText(null);
                ignoreTextChange = false;
                search(searchEdit);
            }
            super.dismiss();
        }

        @Override
        public void onDataLoaded(List<CountryDictionary> data, boolean append) {
            // After the base class handles the new data, a stored number is matched and then
            // cleared so it is used only once.
            super.onDataLoaded(data, append);
            if (!TextUtils.isEmpty(phone)) {
                selectByPhone(phone);
                phone = null;
            }
        }

        /**
         * Searching goes to the adapter's delayed filter with the current text of the search box.
         */
        @Override
        protected void search(EditText searchEdit) {
            ((PmCountyPhoneField.CountryDictionaryAdapter) adapter).search(searchEdit.getText().toString());
        }

    }
}
