/*
 * Screen where the user enters one identifier, chooses its kind through tabs, and sends it to
 * GisgmpDataPresenter as a new request. The wake_type extra ("1", "2" or "3") sets the title and
 * decides which tabs exist. Each tab carries an Integer tag: updateTabsVisibility uses it to show
 * that tab's fields, and onButtonProceedClick uses it to pick the value and document type.
 * onCreate starts a history load; onReceiveHistory stores the result and feeds suggestions into
 * the visible fields. Progress is shown before each presenter call and hidden in onError,
 * onReceiveResult and onReceiveHistory.
 */
package ru.fenrivex.physical.ui.main.payments.gisgmp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.api.params.IbankGisgmpQrUinfields;
import ru.fenrivex.physical.ui.base.ToolbarActivity;
import ru.fenrivex.physical.ui.widgets.PmEditField;
import ru.fenrivex.physical.ui.widgets.PmLceLayout;
import ru.fenrivex.physical.ui.widgets.PmSpinner;
import ru.fenrivex.physical.ui.widgets.textHistoryView.TextHistoryView;
import ru.isfront.apijson.gisgmp.http.responses.GisgmpHistoryResponse;

import spike.views.Singletoast;

public class GisgmpDataActivity extends ToolbarActivity {
    /**
     * Document type strings passed as the third argument of presenter.createRequest;
     * onButtonProceedClick picks one according to the selected tab and, on the penalty tab, the
     * filled field.
     */
    public static final String DOCUMENT_TYPE_INN = "inn";
    private static final String DOCUMENT_TYPE_SNILS = "snils";
    private static final String DOCUMENT_TYPE_UIN_TAX = "uinTax";
    private static final String DOCUMENT_TYPE_UIN_ROAD_RULES = "uinRoadRules";
    private static final String DOCUMENT_TYPE_UIN_OTHER = "uinOther";
    private static final String DOCUMENT_TYPE_DL = "driverLicense";
    private static final String DOCUMENT_TYPE_REG_NUMBER = "registrationNumber";
    private static final String DOCUMENT_TYPE_PERSON_DOC = "personDoc";
    /**
     * Intent extra key for the wake type that onCreate reads; its value selects the title and the
     * tabs.
     */
    private static final String EXTRA_WAKE_TYPE = "wake_type";

    /**
     * Starts the screen without a wake type, so onCreate falls back to "", which gives the default
     * title and adds no tabs.
     */
    public static Intent getStartIntent(Context context) {
        return new Intent(context, GisgmpDataActivity.class);
    }

    /**
     * Starts the screen for one wake type; "1", "2" and "3" are the only values getTitle and
     * createTabs recognise.
     */
    public static Intent getStartIntent(Context context, String wakeType) {
        Intent intent = new Intent(context, GisgmpDataActivity.class);
        intent.putExtra(EXTRA_WAKE_TYPE, wakeType);
        return intent;
    }

    /**
     * Set by App.injector().inject in onCreate and null before that call.
     */
    @Inject
    GisgmpDataPresenter presenter;

    @BindView(R.id.lce) PmLceLayout lce;
    @BindView(R.id.field_inn) TextHistoryView fieldInn;
    @BindView(R.id.field_uin) TextHistoryView fieldUin;
    @BindView(R.id.field_ccn) TextHistoryView fieldCcn;
    @BindView(R.id.field_dln) TextHistoryView fieldDln;
    @BindView(R.id.field_snils) TextHistoryView fieldSnils;
    /**
     * Container shown as a whole for TAB_DOC_NUMBER, instead of a single field.
     */
    @BindView(R.id.tab_doc_number) View tabDocNumber;
    @BindView(R.id.field_doc_type) PmSpinner<DocumentTypeModelView> fieldDocType;
    @BindView(R.id.field_doc_number) PmEditField fieldDocNUmber;
    @BindView(R.id.tabs) TabLayout tabs;

    /**
     * Router built with this activity as its host; used for the QR scan and for opening the
     * request list.
     */
    private final GisgmpDataActivityRouter router = new GisgmpDataActivityRouter(this);
    /**
     * Latest history from onReceiveHistory. It stays null until the first load finishes, and every
     * use checks for null first.
     */
    GisgmpHistoryResponse history;

    //настройки вкладок
    private static final int TAB_UIN = 0;
    /**
     * These are tags stored on the tabs, not tab positions. For wake type "1" the INN tab sits at
     * position 0 and UIN at 1, so the code reads the selected tab's tag rather than its index.
     */
    private static final int TAB_INN = 1;
    private static final int TAB_PENALTY_DRIVE = 2;
    private static final int TAB_SNILS = 4;
    private static final int TAB_DOC_NUMBER = 5;

    /**
     * Wake type from the start intent; the title, tab and proceed logic all read it.
     */
    String wakeType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before presenter.attach, because presenter is null until then.
        App.injector().inject(this);
        presenter.attach(this);

        setContentView(R.layout.activity_gisgmp_data);
        // Binding needs the layout to be set first; every @BindView field is null until this line
        // runs.
        ButterKnife.bind(this);

        // QR icon added to the UIN field. Its scan callback writes the "QR" string extra of any
        // non-null result Intent into fieldUin.
        ImageView iconQr = new ImageView(getContext());
        iconQr.setImageResource(R.drawable.ic_payment_qr);
        iconQr.setOnClickListener(v -> router.scanUin(
                (requestCode, resultCode, data) -> {
                    if (data != null) {
                        String qr = data.getStringExtra("QR");
                        fieldUin.setCurrentValue(qr);
                    }
                },
                App.core().getIsFrontParams().get(IbankGisgmpQrUinfields.class).value()));
        fieldUin.addCustomButton(iconQr);

        wakeType = getIntent().getStringExtra(EXTRA_WAKE_TYPE);
        // A missing extra becomes "" because a switch on a null String, or wakeType.equals, would
        // throw NullPointerException.
        if (wakeType == null) wakeType = "";
        // Builds the tabs and shows the first tab's fields. history is still null here, so no
        // suggestions are shown yet.
        setupTabs(wakeType);

        fieldDocType.setIconEnabled(false);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getTitle(wakeType));
        }

        fieldDocType.setAdapter(new PmSpinner.Adapter<DocumentTypeModelView>(this) {
            @Override
            public CharSequence getItemTitle(DocumentTypeModelView item) {
                return item.title;
            }
        });
        // Spinner rows are labelled with each DocumentTypeModelView's title.
        fieldDocType.setItems(DocumentTypeModelView.init());

        // The history load starts last, after every view it will fill has been bound and the tabs
        // have been created.
        startRequest();
    }

    /**
     * Shows progress, then hands the presenter's history subscription to addSubscription; progress
     * is hidden again in onReceiveHistory or onError.
     */
    private void startRequest() {
        showProgress();
        addSubscription(presenter.loadHistory());
    }

    /**
     * Title per wake type. Any other value, including the "" default, gets the generic
     * gisgmp_data_title.
     */
    private String getTitle(String wakeType) {
        switch (wakeType) {
            case "1":
                return getString(R.string.gisgmp_item_fns);
            case "2":
                return getString(R.string.gisgmp_item_gibdd);
            case "3":
                return getString(R.string.gisgmp_item_duty);
            default:
                return getString(R.string.gisgmp_data_title);
        }
    }

    /**
     * Adds two tabs for each known wake type, in the order shown; the first tab added to the empty
     * TabLayout becomes the selected one. Other values add no tabs.
     */
    private void createTabs(String wakeType) {
        switch (wakeType) {
            case "1":
                createInnTab();
                createUinTab();
                break;
            case "2":
                createPenaltyDriveTab();
                createUinTab();
                break;
            case "3":
                createSnilsTab();
                createDocNumberTab();
                break;
        }
    }

    /**
     * Each create*Tab method tags its tab with a TAB_ constant, so later lookups do not depend on
     * tab position.
     */
    private void createUinTab() {
        TabLayout.Tab tabUin = tabs.newTab();
        tabUin.setText(R.string.gisgmp_data_tab_uin);
        tabUin.setTag(TAB_UIN);
        tabs.addTab(tabUin);
    }

    private void createInnTab() {
        TabLayout.Tab tabInn = tabs.newTab();
        tabInn.setText(R.string.gisgmp_data_tab_inn);
        tabInn.setTag(TAB_INN);
        tabs.addTab(tabInn);
    }

    private void createPenaltyDriveTab() {
        TabLayout.Tab tabPenaltyDrive = tabs.newTab();
        tabPenaltyDrive.setText(R.string.gisgmp_data_tab_find_penalty);
        tabPenaltyDrive.setTag(TAB_PENALTY_DRIVE);
        tabs.addTab(tabPenaltyDrive);
    }

    private void createSnilsTab() {
        TabLayout.Tab tabSnils = tabs.newTab();
        tabSnils.setText(R.string.gisgmp_data_tab_snils);
        tabSnils.setTag(TAB_SNILS);
        tabs.addTab(tabSnils);
    }

    private void createDocNumberTab() {
        TabLayout.Tab tabDocNumber = tabs.newTab();
        tabDocNumber.setText(R.string.gisgmp_data_tab_doc_number);
        tabDocNumber.setTag(TAB_DOC_NUMBER);
        tabs.addTab(tabDocNumber);
    }

    /**
     * Tabs are created before the listener is registered, so selecting the first tab fires no
     * callback. The explicit updateTabsVisibility call at the end applies that selection instead.
     */
    private void setupTabs(String wakeType) {
        createTabs(wakeType);

        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTabsVisibility();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        final int numTabs = tabs.getTabCount();
        for (int i = 0; i < numTabs; i++) {
            final TabLayout.Tab tab = tabs.getTabAt(i);
            // Every tab gets the tab_simple custom view, applied once all tabs exist.
            if (tab != null) tab.setCustomView(R.layout.tab_simple);
        }

        updateTabsVisibility();
    }

    /**
     * Hides every input, then shows the ones for the selected tab's tag and, once history has
     * loaded, fills their suggestion lists. Runs at setup, on each tab selection and when history
     * arrives. With no tabs the selected tab is null, so only the keyboard is hidden.
     */
    private void updateTabsVisibility() {
        final TabLayout.Tab tab = tabs.getTabAt(tabs.getSelectedTabPosition());
        if (tab != null) {
            // The unboxing relies on every tab carrying an Integer tag, which each create*Tab
            // method sets.
            final int selectedTab = (Integer) tab.getTag();
            switch (selectedTab) {
                case TAB_UIN:
                    hideAllFields();
                    fieldUin.setVisibility(View.VISIBLE);
                    // UIN suggestions depend on the wake type: uinTax for "1" and uinRoadRules for
                    // "2".
                    if (history != null) {
                        if (wakeType.equals("1")) {
                            fieldUin.setHistoryItems(history.uinTax);
                        }
                        if (wakeType.equals("2")) {
                            fieldUin.setHistoryItems(history.uinRoadRules);
                        }
                    }
                    break;
                case TAB_INN:
                    hideAllFields();
                    fieldInn.setVisibility(View.VISIBLE);
                    if (history != null) fieldInn.setHistoryItems(history.inn);
                    break;
                case TAB_PENALTY_DRIVE:
                    hideAllFields();
                    fieldDln.setVisibility(View.VISIBLE);
                    fieldCcn.setVisibility(View.VISIBLE);
                    if (history != null) {
                        fieldDln.setHistoryItems(history.driverLicense);
                        fieldCcn.setHistoryItems(history.registrationNumber);
                    }
                    break;
                case TAB_SNILS:
                    hideAllFields();
                    fieldSnils.setVisibility(View.VISIBLE);
                    if (history != null) fieldSnils.setHistoryItems(history.snils);
                    break;
                case TAB_DOC_NUMBER:
                    hideAllFields();
                    // This tab gets no history; only its container is shown.
                    tabDocNumber.setVisibility(View.VISIBLE);
                    break;
            }
        }
        // The keyboard is dismissed on every call, including each tab switch.
        hideSoftKeyboard();
    }

    /**
     * Hides every field and the doc-number group, so each tab case starts from a blank state.
     */
    private void hideAllFields() {
        fieldCcn.setVisibility(View.GONE);
        fieldDln.setVisibility(View.GONE);
        fieldUin.setVisibility(View.GONE);
        fieldInn.setVisibility(View.GONE);
        fieldSnils.setVisibility(View.GONE);
        tabDocNumber.setVisibility(View.GONE);
    }

    /**
     * Reads the selected tab's input, validates it, and sends (docType, value, documentType) to
     * the presenter. docType is set only on the doc-number tab. An empty value or a missing
     * documentType shows gisgmp_data_error_empty instead.
     */
    @OnClick(R.id.btn_proceed)
    void onButtonProceedClick() {
        final TabLayout.Tab tab = tabs.getTabAt(tabs.getSelectedTabPosition());
        String value = null;
        String documentType = null;
        String docType = null;

        if (tab != null) {
            int selectedTab = (int) tab.getTag();
            switch (selectedTab) {
                case TAB_UIN:
                    value = fieldUin.getCurrentValue();
                    // An empty value passes this check and is caught by the empty check below.
                    // Otherwise the length must be exactly 20 or 25: 19 characters fails, 25
                    // passes.
                    if (!(TextUtils.isEmpty(value)) && value.length() != 20 && value.length() != 25) {
                        onError("УИН состоит из 20 или 25 знаков");
                        return;
                    }
                    if (wakeType.equals("1")) {
                        documentType = DOCUMENT_TYPE_UIN_TAX;
                    }
                    if (wakeType.equals("2")) {
                        documentType = DOCUMENT_TYPE_UIN_ROAD_RULES;
                    }
                    break;
                case TAB_INN:
                    value = fieldInn.getCurrentValue();
                    documentType = DOCUMENT_TYPE_INN;
                    break;
                case TAB_PENALTY_DRIVE:
                    // Only one of fieldCcn and fieldDln may be filled. Both filled is an error;
                    // otherwise fieldCcn wins. If both are empty, the empty fieldDln value
                    // triggers the empty-input toast.
                    if (!TextUtils.isEmpty(fieldCcn.getCurrentValue()) &&
                            !TextUtils.isEmpty(fieldDln.getCurrentValue())) {
                        onError("Необходимо заполнить только одно из полей");
                        return;
                    }
                    if (!TextUtils.isEmpty(fieldCcn.getCurrentValue())) {
                        value = fieldCcn.getCurrentValue();
                        documentType = DOCUMENT_TYPE_REG_NUMBER;
                    } else {
                        value = fieldDln.getCurrentValue();
                        documentType = DOCUMENT_TYPE_DL;
                    }
                    break;
                case TAB_SNILS:
                    value = fieldSnils.getCurrentValue();
                    documentType = DOCUMENT_TYPE_SNILS;
                    break;
                case TAB_DOC_NUMBER:
                    value = fieldDocNUmber.getCurrentValue();
                    // docType stays null when the spinner has no selection; the request is still
                    // sent with personDoc.
                    if (fieldDocType.getCurrentValue() != null)
                        docType = fieldDocType.getCurrentValue().id;
                    documentType = DOCUMENT_TYPE_PERSON_DOC;
                    break;
            }
        }

        // Also reached when no tab exists, because value and documentType then stay null.
        if (TextUtils.isEmpty(value) || TextUtils.isEmpty(documentType)) {
            Singletoast.show(this, R.string.gisgmp_data_error_empty);
            return;
        }

        // Progress stays visible until onReceiveResult or onError hides it.
        showProgress();
        addSubscription(presenter.createRequest(docType, value, documentType));
    }

    /**
     * Hides progress before the base class handles the message, so a failed history load or a
     * failed request both clear the progress view.
     */
    @Override
    public void onError(String errorMsg) {
        hideProgress();
        super.onError(errorMsg);
    }

    /**
     * Hides progress and leaves for the request list through the router.
     */
    public void onReceiveResult() {
        hideProgress();
        router.showRequests();
    }

    /**
     * Stores the history and re-runs updateTabsVisibility, so the fields currently visible get
     * their suggestions at once.
     */
    public void onReceiveHistory(GisgmpHistoryResponse history) {
        hideProgress();
        this.history = history;
        updateTabsVisibility();
    }
}
