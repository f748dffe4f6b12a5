/*
 * Shows a deposit closing petition read-only. It loads the petition by the id in its start intent
 * and fills the account, payee and fee fields that the response contains. When the petition is
 * editable, the next button continues to the closing document with the first step skipped. The
 * presenter calls back into onResultPetitionInfo, which also keeps the response fields for that
 * button.
 */
package ru.fenrivex.physical.ui.main.products.deposits.petitionList;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.LinkedHashMap;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.documents.specs.DepositClosingPetitionSpec;
import ru.fenrivex.physical.ui.base.ToolbarActivity;
import ru.fenrivex.physical.ui.main.payments.docs.DocumentActivity;
import ru.fenrivex.physical.ui.main.products.deposits.DepositUtils;
import ru.fenrivex.physical.ui.widgets.PmEditField;
import ru.fenrivex.physical.ui.widgets.PmLceLayout;
import ru.isfront.apijson.petitions.http.dto.CustomDocumentField;
import ru.isfront.apijson.petitions.http.responses.PetitionInfoResponse;

import spike.views.Singletoast;

public class CloseDepositViewActivity extends ToolbarActivity {
    private static final String FIELD_ID = "id";

    @BindView(R.id.lce)
    PmLceLayout lce;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.name)
    PmEditField name;
    @BindView(R.id.deposit_account)
    PmEditField depositAccount;
    @BindView(R.id.payee_number)
    PmEditField payeeNumber;
    @BindView(R.id.fee)
    PmEditField fee;
    @BindView(R.id.btn_next)
    Button buttonNext;

    @Inject
    CloseDepositViewPresenter presenter;

    /**
     * Set from the intent extra in onCreate, and -1 when the extra is absent.
     */
    private Long id;
    private boolean isEditState = false;
    /**
     * Raw petition fields from the last response. It is null until onResultPetitionInfo runs, and
     * onCreateButtonClick reads it.
     */
    private LinkedHashMap<String, Object> fields;

    public static Intent getStartIntent(Context context, Long id) {
        Intent intent = new Intent(context, CloseDepositViewActivity.class);
        intent.putExtra(FIELD_ID, id);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.injector().inject(this);

        presenter.attach(this);

        setContentView(R.layout.activity_close_deposit_view);
        ButterKnife.bind(this);

        // getLongExtra yields -1 when no id was passed. A negative id only shows the general error
        // toast and starts no request.
        id = getIntent().getLongExtra(FIELD_ID, -1L);
        if (id < 0L) {
            Singletoast.show(getContext(), getString(R.string.err_general), Toast.LENGTH_LONG);
        } else {
            lce.showProgress();
            addSubscription(presenter.getPetitionInfo(id));
        }
    }

    public void onResultPetitionInfo(PetitionInfoResponse response) {
        fields = response.fields;
        // Only a state equal to editable, ignoring case, keeps the next button: EDITABLE keeps it,
        // while any other value or a null state hides it.
        isEditState = "editable".equalsIgnoreCase(response.state);
        if (!isEditState) {
            buttonNext.setVisibility(View.GONE);
        }

        // The name field is only disabled here; this method sets no value in it.
        name.setEnabled(false);

        // Each optional field is shown only when its key maps to a non-null value, and that value
        // must be a CustomDocumentField or the cast throws. Every field shown is disabled, so the
        // screen stays read-only.
        CustomDocumentField field = (fields.get("account") != null) ? (CustomDocumentField) fields.get("account") : null;
        if (field != null) {
            depositAccount.setVisibility(View.VISIBLE);
            depositAccount.setEnabled(false);
            depositAccount.setCurrentValue(field.value);
        }

        field = (fields.get("account1") != null) ? (CustomDocumentField) fields.get("account1") : null;
        if (field != null) {
            payeeNumber.setVisibility(View.VISIBLE);
            payeeNumber.setEnabled(false);
            payeeNumber.setCurrentValue(field.value);
        }

        field = (fields.get("feeAmount") != null) ? (CustomDocumentField) fields.get("feeAmount") : null;
        if (field != null) {
            fee.setVisibility(View.VISIBLE);
            fee.setEnabled(false);
            fee.setCurrentValue(field.value);
        }

        lce.showContent();
    }

    @OnClick(R.id.btn_next)
    void onCreateButtonClick() {
        // Rebuilds the closing document's input from the stored petition fields and adds the
        // petition id as text under @@payment_id. The skip_first_step extra is set to true for
        // DocumentActivity to read.
        Bundle data = DepositUtils.getBundleFromPetitionInfoCloseDeposit(fields);
        data.putString("@@payment_id", id.toString());
        Intent intent = DocumentActivity.fromDocument(
                this, new DepositClosingPetitionSpec().createDocument(data));

        intent.putExtra("skip_first_step", true);
        startActivity(intent);
    }
}
