package ru.fenrivex.physical.ui.main.payments.docs.create;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.Optional;

import java.util.Calendar;
import java.util.Date;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.documents.DocumentDraft;
import ru.fenrivex.physical.documents.IDocument;
import ru.fenrivex.physical.documents.IDocumentFragment;
import ru.fenrivex.physical.templates.models.AbstractTemplateModel;
import ru.fenrivex.physical.ui.base.BaseActivity;
import ru.fenrivex.physical.ui.base.BaseFragment;
import ru.fenrivex.physical.ui.widgets.PmDateField;
import ru.fenrivex.physical.ui.widgets.PmLceLayout;

import rx.Subscription;

import spike.views.Singletoast;

/**
 * Base for each document's first-step form. It loads the template, optionally offers a scheduled
 * date, validates through the presenter and reports the draft to the host activity.
 */
public abstract class AbstractDocumentFragment extends BaseFragment implements IDocumentFragment {

    protected static final String ARG_DEFAULT_VALUES = "default_values";
    /**
     * These keys match the item keys IFeesPopulator looks for in fee controls.
     */
    public static final String NAME = "name";
    public static final String AMOUNT = "amount";
    public static final String CURRENCY = "currency";
    public static final String ERROR = "error";

    @SuppressWarnings("WeakerAccess")
    @BindView(R.id.lce) public PmLceLayout lce;
    @BindView(R.id.layout_content) public ViewGroup layoutContent;
    @SuppressWarnings("WeakerAccess")
    @BindView(R.id.checkbox_schedule) public CheckBox checkboxSchedule;
    @SuppressWarnings("WeakerAccess")
    @BindView(R.id.field_schedule_date) public PmDateField fieldScheduleDate;
    @SuppressWarnings("WeakerAccess")
    @BindView(R.id.btn_create_payment) public Button btnCreatePayment;

    /**
     * The host activity, set on attach and cleared on detach. Results reach the activity only
     * while attached.
     */
    protected Callbacks callbacks;
    protected IDocument document;

    /**
     * Must be called before the view is created, because onCreateView reads the document's spec.
     * DocumentActivity does this before committing the transaction.
     */
    public final void setDocument(IDocument document) {
        this.document = document;
    }

    public final IDocument getDocument() {
        return document;
    }

    @Override
    public final String getTitle() {
        return document.getTitle(App.core().getContext());
    }

    @Override protected void onActivityAttach(BaseActivity activity) {
        super.onActivityAttach(activity);
        // The host must implement Callbacks, or this cast throws.
        callbacks = (Callbacks) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callbacks = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutRes(), container, false);

        bind(view);
        setBackground();

        // The LCE layout's reload action reruns the template request.
        lce.setOnReloadClickListener(v -> AbstractDocumentFragment.this.startRequest());

        // The earliest schedulable date is tomorrow. Example: opened on the 10th, the first
        // selectable day is the 11th.
        final Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        // Scheduling is offered only when a document with a spec is present and that spec allows
        // it. Otherwise the checkbox keeps its layout visibility.
        boolean allowScheduledPayment =
                document != null
                        && document.getDocumentSpec() != null
                        && document.getDocumentSpec().allowScheduledPayment();

        if (allowScheduledPayment) {
            fieldScheduleDate.setMinDate(calendar.getTime());
            checkboxSchedule.setVisibility(View.VISIBLE);
        }

        // Sets the initial state: the date field stays hidden unless the checkbox is both visible
        // and checked.
        updateFieldScheduleVisibility();
        return view;
    }

    protected void setBackground() {}

    protected int getLayoutRes() {
        return R.layout.fragment_document;
    }

    protected abstract Subscription loadTemplate();
    protected abstract AbstractDocumentPresenter<?, ?> getPresenter();

    @Override protected void startRequest() {
        lce.showProgress();
        // The subscription is registered with the base fragment's addSubscription.
        addSubscription(loadTemplate());
    }

    @OnClick(R.id.btn_create_payment) void onButtonCreatePaymentClick() {
        createPayment();
    }

    /**
     * Invalid input only shows a toast. Valid input starts the presenter's create request with the
     * optional schedule date. The result comes back through onPaymentCreated or
     * onCreatePaymentError.
     */
    public void createPayment() {
        if (getPresenter().validateModel()) {
            showProgress();
            addSubscription(getPresenter().createPayment(getScheduleDate()));
        } else {
            Singletoast.show(getContext(), R.string.payments_error_validation);
        }
    }

    /**
     * Null when the layout has no date field or the field is hidden. The payment is then created
     * without a scheduled date.
     */
    private Date getScheduleDate() {
        if (fieldScheduleDate == null) return null;
        return fieldScheduleDate.getVisibility() == View.VISIBLE
                ? fieldScheduleDate.getSelectedDate()
                : null;
    }

    /**
     * Optional, because a subclass layout may leave out the schedule checkbox.
     */
    @Optional
    @OnCheckedChanged(R.id.checkbox_schedule) void onCheckboxScheduleCheckedChanged() {
        updateFieldScheduleVisibility();
    }

    public void onReceiveModel(AbstractTemplateModel model) {
        // The template's form goes first in the content area, above the views already there.
        layoutContent.addView(model.getLayout(), 0);
        lce.showContent();

        Bundle bundle = getArguments();
        if (bundle == null) bundle = new Bundle();
        // When the activity passed the skip flag, a draft is built at once from the loaded model
        // and the preset payment id. onDocumentRestored then moves the activity to step two
        // without the user pressing create.
        if (bundle.getBoolean("skip_first_step", false)) {
            String docId = getArguments().getBundle(ARG_DEFAULT_VALUES).getString("@@payment_id");
            DocumentDraft draft = getPresenter().createDocumentDraft(docId, model, getScheduleDate());
            callbacks.onDocumentRestored(draft);
        }
    }

    public void onPaymentCreated(DocumentDraft draft) {
        callbacks.onDocumentCreated(draft);
    }

    @Override
    public void onError(String error) {
        lce.showError(error);
    }

    public void onCreatePaymentError(String error, boolean serviceUnavailable) {
        // Only the create progress is hidden and the error is shown as a long toast. The form
        // stays so it can be corrected and sent again.
        hideProgress();
        Singletoast.show(getContext(), error, Toast.LENGTH_LONG);
    }

    private void updateFieldScheduleVisibility() {
        if (checkboxSchedule == null || fieldScheduleDate == null) return;
        // The date field shows only while the checkbox is visible and checked, so a hidden
        // checkbox never enables scheduling.
        boolean visible = checkboxSchedule.getVisibility() == View.VISIBLE
                && checkboxSchedule.isChecked();
        fieldScheduleDate.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Implemented by the host activity, which moves to the next step on either call.
     */
    public interface Callbacks {
        void onDocumentCreated(DocumentDraft draft);
        void onDocumentRestored(DocumentDraft draft);
    }
}
