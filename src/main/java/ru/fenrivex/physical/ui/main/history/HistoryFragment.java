/*
 * Shows the payment history list and a collapsible filter panel above it, handing list loading to
 * HistoryPresenter and navigation to HistoryFragmentRouter. The presenter holds the confirmed
 * filter values, and the panel's widgets are only a draft. Confirm copies the draft into the
 * presenter and reloads the list, and cancel copies the presenter's values back into the widgets.
 * Choosing a preset period fills both date fields, and the calendar buttons open a date picker
 * whose result goes to the field named by the view tag. Amount and date fields are reformatted as
 * the user types, and app bar scrolling shifts the open panel's bottom margin.
 */
package ru.fenrivex.physical.ui.main.history;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.base.BaseActivity;
import ru.fenrivex.physical.ui.base.ModelView;
import ru.fenrivex.physical.ui.base.TabPagerFragment;
import ru.fenrivex.physical.ui.base.list.AbstractListAdapter;
import ru.fenrivex.physical.ui.base.list.AbstractListFragment;
import ru.fenrivex.physical.ui.base.list.AbstractListPresenter;
import ru.fenrivex.physical.ui.widgets.PmEditField;
import ru.fenrivex.physical.ui.widgets.PmSpinner;
import ru.fenrivex.physical.ui.widgets.PmWidget;
import ru.fenrivex.physical.utils.Format;
import ru.fenrivex.physical.utils.formatters.AmountFormatter;
import ru.fenrivex.physical.utils.formatters.NumberFormatter;
import ru.fenrivex.physical.utils.formatters.SimpleTextFormatter;
import ru.fenrivex.physical.utils.formatters.TextFormatter;
import ru.isfront.api.model.TemplateControl;

import spike.utils.ResUtils;

public class HistoryFragment extends AbstractListFragment<ModelView<?>>
        implements TabPagerFragment, HistoryAdapter.Listener, AppBarLayout.OnOffsetChangedListener,
        PmWidget.ValueChangeListener<TemplateControl.Item>, View.OnClickListener, DatePickerDialog.OnDateSetListener {

    /**
     * Tags on the two calendar buttons; onClick copies them onto the date picker so onDateSet can
     * tell which field to fill.
     */
    private static final String TAG_FILTER_DATE_START = "date_start";
    private static final String TAG_FILTER_DATE_END = "date_end";
    /**
     * Item values of the period spinner; PERIOD stands for custom dates, so onValueChanged leaves
     * the date fields alone for it.
     */
    private static final String PERIOD = "period";
    private static final String PERIOD_DAY = "day";
    private static final String PERIOD_WEEK = "week";
    private static final String PERIOD_MONTH = "month";

    @BindDrawable(R.drawable.ic_filter) Drawable icFilter;
    @BindDrawable(R.drawable.ic_expand_less_grey) Drawable icExpandLessGrey;
    @BindDrawable(R.drawable.ic_expand_more_secondary) Drawable icExpandMoreSecondary;

    @BindView(R.id.filter_header) TextView filterHeader;
    @BindView(R.id.filter_content) View filterContent;
    @BindView(R.id.filter_search) EditText filterSearch;
    @BindView(R.id.filter_period) PmSpinner<TemplateControl.Item> filterPeriod;
    @BindView(R.id.filter_operation_type) PmSpinner<TemplateControl.Item> filterOperationType;
    @BindView(R.id.filter_start_date) PmEditField filterStartDate;
    @BindView(R.id.filter_end_date) PmEditField filterEndDate;
    @BindView(R.id.filter_amount_from) PmEditField filterAmountFrom;
    @BindView(R.id.filter_amount_to) PmEditField filterAmountTo;

    @Inject InputMethodManager inputMethodManager;
    @Inject HistoryPresenter presenter;
    private final HistoryFragmentRouter router = new HistoryFragmentRouter(this);

    private final Calendar calendar = Calendar.getInstance();
    /**
     * Formatter for both date fields, given the pattern XX.XX.XXXX.
     */
    private final SimpleTextFormatter filterDateFormatter = new SimpleTextFormatter("X", "0-9", "XX.XX.XXXX");
    /**
     * filterAmountFormatter is applied while typing, and filterAmountDoneFormatter when an amount
     * field loses focus or on confirm.
     */
    private final NumberFormatter filterAmountFormatter = new NumberFormatter("XXX XXX XXX XXX XXX XXX XXX XXX XXX.XX");
    private final AmountFormatter filterAmountDoneFormatter = new AmountFormatter();

    private AppBarLayout appBarLayout;
    /**
     * Last vertical offset reported by the app bar: 0 when fully expanded and negative as it
     * collapses, so adding it to margin shrinks the panel's bottom margin.
     */
    private int appBarOffset = 0;
    /**
     * Base bottom margin of the filter panel, from ResUtils.dp2px(activity, 64).
     */
    private int margin;

    /**
     * Spinner indices saved at the last confirm so cancel can restore them. NO_POSITION (-1) means
     * nothing has been confirmed yet.
     */
    private int periodIndex = PmSpinner.NO_POSITION;
    private int operationTypeIndex = PmSpinner.NO_POSITION;
    /**
     * Re-entry guard for formatValue, shared by all four edit fields.
     */
    private boolean ignore = false;

    public static HistoryFragment newInstance() {
        return new HistoryFragment();
    }

    @Override
    protected void onActivityAttach(BaseActivity activity) {
        super.onActivityAttach(activity);
        App.injector().inject(this);
        presenter.attach(this);
        margin = ResUtils.dp2px(activity, 64.0F);
        appBarLayout = activity.findViewById(R.id.appbar);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        presenter.detach();
    }

    @Override
    public String getTitle() {
        return getAppString(R.string.history_title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The filter widgets are used right after super.onCreateView, so they must be bound by the
        // time it returns.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Only the period spinner reports to this fragment's onValueChanged; the operation type
        // spinner is read only on confirm.
        filterPeriod.addValueChangedListener(this);
        filterPeriod.setAdapter(new PmSpinner.Adapter<TemplateControl.Item>(requireContext()) {
            @Override public CharSequence getItemTitle(TemplateControl.Item item) {
                return item.description;
            }
        });
        // The item values, not the shown descriptions, are what onValueChanged compares.
        filterPeriod.setItems(new ArrayList<TemplateControl.Item>() {{
            add(new TemplateControl.Item(PERIOD_DAY, "За день"));
            add(new TemplateControl.Item(PERIOD_WEEK, "За неделю"));
            add(new TemplateControl.Item(PERIOD_MONTH, "За месяц"));
            add(new TemplateControl.Item(PERIOD, "Период"));
        }});
        filterOperationType.setAdapter(new PmSpinner.Adapter<TemplateControl.Item>(requireContext()) {
            @Override public CharSequence getItemTitle(TemplateControl.Item item) {
                return item.description;
            }
        });
        // The chosen item's value is what presenter.setOperationType receives on confirm.
        filterOperationType.setItems(new ArrayList<TemplateControl.Item>() {{
            add(new TemplateControl.Item("payments", "Списание"));
            add(new TemplateControl.Item("inpayments", "Пополнение"));
            add(new TemplateControl.Item("all", "Все"));
        }});
        // Calendar button inside the start date field; its tag routes onClick and onDateSet to
        // this field.
        ImageView startDateButton = new ImageView(requireContext());
        startDateButton.setTag(TAG_FILTER_DATE_START);
        startDateButton.setImageResource(R.drawable.ic_filter_calendar);
        startDateButton.setOnClickListener(this);
        filterStartDate.addCustomButton(startDateButton);
        filterStartDate.addValueChangedListener(text -> formatValue(text, filterStartDate, filterDateFormatter));
        ImageView endDateButton = new ImageView(requireContext());
        endDateButton.setTag(TAG_FILTER_DATE_END);
        endDateButton.setImageResource(R.drawable.ic_filter_calendar);
        endDateButton.setOnClickListener(this);
        filterEndDate.addCustomButton(endDateButton);
        filterEndDate.addValueChangedListener(text -> formatValue(text, filterEndDate, filterDateFormatter));
        // The key listener allows digits and a decimal point but no sign. Typing uses the grouping
        // formatter, and leaving the field applies the done formatter.
        filterAmountFrom.getTextTitle().setText(R.string.history_filter_amount_from);
        filterAmountFrom.getEditText().setKeyListener(DigitsKeyListener.getInstance(false, true));
        filterAmountFrom.addValueChangedListener(text -> formatValue(text, filterAmountFrom, filterAmountFormatter));
        filterAmountFrom.getEditText().setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                formatValue(filterAmountFrom.getCurrentValue(), filterAmountFrom, filterAmountDoneFormatter);
            }
        });
        filterAmountTo.getTextTitle().setText(R.string.history_filter_amount_to);
        filterAmountTo.getEditText().setKeyListener(DigitsKeyListener.getInstance(false, true));
        filterAmountTo.addValueChangedListener(text -> formatValue(text, filterAmountTo, filterAmountFormatter));
        filterAmountTo.getEditText().setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                formatValue(filterAmountTo.getCurrentValue(), filterAmountTo, filterAmountDoneFormatter);
            }
        });
        // Registered here and removed in onDestroyView, so offsets only reach a live view.
        if (appBarLayout != null) {
            appBarLayout.addOnOffsetChangedListener(this);
        }
        return view;
    }

    /**
     * Reformats text through formatter and writes it back with the cursor position the formatter
     * returns. The ignore flag alternates: a formatting call sets it, and the next call only
     * clears it. If setCurrentValue reports the new text back through the value listener, that
     * echo is therefore not formatted again. Because the flag is shared, the call after any
     * formatting pass is skipped, whichever field it comes from.
     */
    private void formatValue(String text, PmEditField field, TextFormatter formatter) {
        if (this.ignore) {
            this.ignore = false;
        } else {
            this.ignore = true;
            // The current cursor position is passed in so the formatter can place the cursor
            // within the formatted text.
            TextFormatter.Result result = formatter.format(text, field.getEditText().getSelectionStart());
            field.setCurrentValue(result.getFormatted());
            field.getEditText().setSelection(result.getSelectionStart());
        }
    }

    @Override
    public void onDestroyView() {
        // Undoes the registrations made in onCreateView before the views are released.
        filterPeriod.removeValueChangedListener(this);
        if (appBarLayout != null) {
            appBarLayout.removeOnOffsetChangedListener(this);
        }
        super.onDestroyView();
    }

    @Override
    public int getTabIconRes() {
        return R.drawable.ic_tab_history;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_history;
    }

    @Override
    protected AbstractListAdapter<?, ModelView<?>> createAdapter(Context context) {
        HistoryAdapter adapter = new HistoryAdapter(context);
        adapter.setListener(this);
        return adapter;
    }

    @Override
    protected AbstractListPresenter<?, ModelView<?>> getPresenter() {
        return presenter;
    }

    @Override
    public void onItemClick(PaymentModelView modelView) {
        router.showPayment(modelView.getModel());
    }

    @OnClick(R.id.filter_header)
    void onFilterHeaderClick() {
        if (filterContent.getVisibility() == View.INVISIBLE) {
            filterContent.setVisibility(View.VISIBLE);
            filterHeader.setCompoundDrawablesWithIntrinsicBounds(icFilter, null, icExpandLessGrey, null);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) filterContent.getLayoutParams();
            params.bottomMargin = margin + appBarOffset;
            filterContent.setLayoutParams(params);
        } else { // hide
            FragmentActivity activity = getActivity();
            if (activity != null) {
                View view = activity.getCurrentFocus();
                if (view != null) {
                    view.clearFocus();
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
            filterContent.setVisibility(View.INVISIBLE);
            filterHeader.setCompoundDrawablesWithIntrinsicBounds(icFilter, null, icExpandMoreSecondary, null);
        }
    }

    @OnClick(R.id.filter_confirm)
    void onFilterConfirmClick() {
        presenter.setAdvancedSearch(filterSearch.getText().toString());
        periodIndex = filterPeriod.getSelectedItemIndex();
        operationTypeIndex = filterOperationType.getSelectedItemIndex();

        // With nothing selected, the presenter keeps its previous operation type.
        TemplateControl.Item selectedOperationType = filterOperationType.getCurrentValue();
        if (selectedOperationType != null) {
            presenter.setOperationType(selectedOperationType.value);
        }

        presenter.setStartDate(Format.parseStandard(filterStartDate.getCurrentValue()));
        if (presenter.getStartDate() == null) {
            filterStartDate.setCurrentValue(null);
        }
        presenter.setEndDate(Format.parseStandard(filterEndDate.getCurrentValue()));
        if (presenter.getEndDate() == null) {
            filterEndDate.setCurrentValue(null);
        }

        // A focused amount field has not had the done formatter yet; applying it now makes the
        // value read match what the field shows once focus leaves.
        if (filterAmountFrom.hasFocus()) {
            formatValue(filterAmountFrom.getCurrentValue(), filterAmountFrom, filterAmountDoneFormatter);
        }
        try {
            // Group spaces are stripped before parsing, so "1 234.50" becomes 1234.5. An empty
            // field throws NumberFormatException and a null value throws NullPointerException;
            // either way both the field and the presenter's bound are cleared.
            String amount = filterAmountFrom.getCurrentValue().replace(" ", "");
            presenter.setAmountFrom(Double.parseDouble(amount));
        } catch (NumberFormatException | NullPointerException ignored) {
            presenter.setAmountFrom(null);
            filterAmountFrom.setCurrentValue(null);
        }
        if (filterAmountTo.hasFocus()) {
            formatValue(filterAmountTo.getCurrentValue(), filterAmountTo, filterAmountDoneFormatter);
        }
        try {
            String amount = filterAmountTo.getCurrentValue().replace(" ", "");
            presenter.setAmountTo(Double.parseDouble(amount));
        } catch (NumberFormatException | NullPointerException ignored) {
            presenter.setAmountTo(null);
            filterAmountTo.setCurrentValue(null);
        }
        // Reloads the list with the filter just stored.
        presenter.reloadData();
    }

    @OnClick(R.id.filter_cancel)
    void onFilterCancel() {
        filterSearch.setText(presenter.getAdvancedSearch());
        filterPeriod.setCurrentValue(periodIndex);
        filterOperationType.setCurrentValue(operationTypeIndex);
        filterStartDate.setCurrentValue(Format.toStandardDate(presenter.getStartDate()));
        filterEndDate.setCurrentValue(Format.toStandardDate(presenter.getEndDate()));
        // A null bound clears the field; any other bound is shown as Format.amount renders it.
        if (presenter.getAmountFrom() == null) {
            filterAmountFrom.setCurrentValue(null);
        } else {
            filterAmountFrom.setCurrentValue(Format.amount(presenter.getAmountFrom()));
        }
        if (presenter.getAmountTo() == null) {
            filterAmountTo.setCurrentValue(null);
        } else {
            filterAmountTo.setCurrentValue(Format.amount(presenter.getAmountTo()));
        }
        onFilterHeaderClick();
    }

    @Override
    public void onValueChanged(TemplateControl.Item newValue) {
        if (newValue != null && !PERIOD.equals(newValue.value)) {
            // calendar is shared with onClick and onDateSet, so it is reset to now before each
            // use.
            calendar.setTime(new Date());
            String endDate = Format.toStandardDate(calendar.getTime());
            filterEndDate.setCurrentValue(endDate);
            if (PERIOD_WEEK.equals(newValue.value)) {
                // Calendar.add moves across year boundaries as needed. The start date is 7 days
                // before today.
                calendar.add(Calendar.WEEK_OF_YEAR, -1);
            } else if (PERIOD_MONTH.equals(newValue.value)) {
                calendar.add(Calendar.MONTH, -1);
            }
            String startDate = Format.toStandardDate(calendar.getTime());
            filterStartDate.setCurrentValue(startDate);
        }
    }

    @Override public void onClick(View v) {
        // Opens a date picker for the field whose calendar button was tapped; any tag other than
        // TAG_FILTER_DATE_START is treated as the end field. The picker starts at the field's
        // date, or at today if the text does not parse.
        Date date;
        if (TAG_FILTER_DATE_START.equals(v.getTag())) {
            date = Format.parseStandard(filterStartDate.getEditText().getText().toString());
        } else {
            date = Format.parseStandard(filterEndDate.getEditText().getText().toString());
        }
        if (date == null) {
            date = new Date();
        }
        this.calendar.setTime(date);
        DatePickerDialog dialog = new DatePickerDialog(requireContext(), R.style.Datepicker, this,
                this.calendar.get(Calendar.YEAR), this.calendar.get(Calendar.MONTH), this.calendar.get(Calendar.DAY_OF_MONTH));
        DatePicker datePicker = dialog.getDatePicker();
        // onDateSet reads this tag back to decide which field receives the date.
        datePicker.setTag(v.getTag());
        // Bounds the range so the start cannot pass the end date and the end cannot precede the
        // start, whenever the other field holds a readable date.
        if (TAG_FILTER_DATE_START.equals(v.getTag())) {
            date = Format.parseStandard(filterEndDate.getEditText().getText().toString());
            if (date != null) {
                datePicker.setMaxDate(date.getTime());
            }
        } else {
            date = Format.parseStandard(filterStartDate.getEditText().getText().toString());
            if (date != null) {
                datePicker.setMinDate(date.getTime());
            }
        }
        showDialog(dialog);
    }

    @Override public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // month is zero-based as DatePicker supplies it, matching Calendar; calendar.set changes
        // only the date and keeps the previous time of day.
        this.calendar.set(year, month, dayOfMonth);
        String date = Format.toStandardDate(this.calendar.getTime());
        if (TAG_FILTER_DATE_START.equals(view.getTag())) {
            filterStartDate.setCurrentValue(date);
        } else {
            filterEndDate.setCurrentValue(date);
        }
    }

    @Override public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Unchanged offsets are skipped. A hidden panel is left alone, but the stored offset is
        // applied when onFilterHeaderClick next shows it.
        if (this.appBarOffset == verticalOffset) {
            return;
        }
        this.appBarOffset = verticalOffset;
        if (filterContent.getVisibility() == View.VISIBLE) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) filterContent.getLayoutParams();
            params.bottomMargin = margin + this.appBarOffset;
            filterContent.setLayoutParams(params);
        }
    }
}
