/*
 * Base screen shown after a document is signed. A newInstance factory sets the draft first; on
 * attach the fragment injects dependencies, attaches the presenter and takes the activity as
 * Callbacks. startRequest turns the DocumentDraft into views: rows of signed fields, payer and
 * payee asset cards, amount, debit amount, fees, the save-template button, and the title with a
 * Picasso-loaded icon. Subclasses override startRequest or populateSignedFields to hide parts or
 * change the result text. The completion button hands control back to the activity through
 * Callbacks.
 */
package ru.fenrivex.physical.ui.main.payments.docs.verify;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.documents.DocumentDraft;
import ru.fenrivex.physical.documents.IDocumentSignedFragment;
import ru.fenrivex.physical.documents.specs.AccountTransferSpec;
import ru.fenrivex.physical.documents.specs.CurrencyExchangeSpec;
import ru.fenrivex.physical.ui.base.BaseActivity;
import ru.fenrivex.physical.ui.base.BaseFragment;
import ru.fenrivex.physical.ui.main.payments.docs.IFeesPopulator;
import ru.fenrivex.physical.ui.main.payments.docs.views.AmountFieldInfoView;
import ru.fenrivex.physical.ui.main.payments.docs.views.AssetInfoView;
import ru.fenrivex.physical.ui.main.payments.docs.views.FieldInfoView;
import ru.fenrivex.physical.ui.utils.CircleBitmapDrawable;
import ru.fenrivex.physical.ui.utils.PmLayoutBuilder;
import ru.fenrivex.physical.ui.widgets.PmEditTextDialog;
import ru.fenrivex.physical.utils.Format;

import spike.views.Singletoast;

public class SignedDocumentFragment extends BaseFragment implements IFeesPopulator, IDocumentSignedFragment {

    @Inject
    SignedDocumentPresenter presenter;
    @Inject
    Picasso picasso;

    @BindView(R.id.layout_fields) ViewGroup layoutFields;
    @BindView(R.id.field_debit_amount) FieldInfoView fieldDebitAmount;
    @BindView(R.id.field_name) FieldInfoView fieldName;
    @BindView(R.id.asset_info) AssetInfoView assetInfo;
    @BindView(R.id.asset_info_payee) AssetInfoView payeeAssetInfo;
    @BindView(R.id.field_amount) AmountFieldInfoView fieldAmount;
    @BindView(R.id.btn_payment_info) View btnPaymentInfo;
    @BindView(R.id.btn_payment_save_template) View btnPaymentSaveTemplate;
    @BindView(R.id.layout_info) View layoutInfo;
    @BindView(R.id.result_text_view) TextView resultTextView;
    @BindView(R.id.feesInfo) LinearLayout feesBlock;
    /**
     * Set from the host activity on attach and cleared on detach; the activity must implement
     * Callbacks or the cast throws ClassCastException.
     */
    private Callbacks callbacks;
    /**
     * Picasso holds targets only weakly, so this field keeps the anonymous Target alive until the
     * icon load ends.
     */
    private Target iconTarget;

    /**
     * Set by the newInstance factories of this class and its subclasses; startRequest and
     * populateSignedFields read it.
     */
    protected DocumentDraft documentDraft;

    public static SignedDocumentFragment newInstance(DocumentDraft draft) {
        SignedDocumentFragment fragment = new SignedDocumentFragment();
        fragment.documentDraft = draft;
        return fragment;
    }

    /**
     * Injection must come first, because presenter is null until then.
     */
    @Override
    protected void onActivityAttach(BaseActivity activity) {
        App.injector().inject(this);
        presenter.attach(this);
        callbacks = (Callbacks) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        presenter.detach();
        // Cancels the icon load tagged with this fragment, so the Target does not touch views
        // after detach.
        picasso.cancelTag(this);
        callbacks = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_signed_document, container, false);
        // bind comes from BaseFragment; the @BindView fields are filled from this view, so they
        // are usable only after onCreateView.
        bind(v);
        return v;
    }

    @Override
    protected void startRequest() {
        // Signed field rows go in first and the schedule date row last; nothing is rendered until
        // build().
        PmLayoutBuilder layoutBuilder = new PmLayoutBuilder(layoutFields);
        populateSignedFields(layoutBuilder);
        if (documentDraft.scheduleDate != null) {
            layoutBuilder.add(R.string.payments_schedule_date, Format.toHumanDate(documentDraft.scheduleDate));
        }
        layoutBuilder.build();
        // A currency exchange hides the amount. Any other spec shows the amount in the payer
        // asset's currency. With no payer asset, both the card and the amount are hidden.
        if (documentDraft.payerAsset != null) {
            assetInfo.setAsset(documentDraft.payerAsset);
            if (documentDraft.document.getDocumentSpec() instanceof CurrencyExchangeSpec) {
                fieldAmount.setVisibility(View.GONE);
            } else {
                String currency = documentDraft.payerAsset.currency();
                fieldAmount.setAmountValue(documentDraft.amount, currency);
            }
        } else {
            assetInfo.setVisibility(View.GONE);
            fieldAmount.setVisibility(View.GONE);
        }
        if (documentDraft.payeeAsset != null) {
            payeeAssetInfo.setAsset(documentDraft.payeeAsset);
            payeeAssetInfo.setAssetTitle(getContext().getString(R.string.asset_info_account_payee));
        } else {
            payeeAssetInfo.setVisibility(View.GONE);
        }
        // The first "currency" field overrides the amount's currency: a RUB payer asset with
        // currency "USD" shows the amount in USD. It sets the value even when the amount view was
        // hidden.
        for (DocumentDraft.Field f : documentDraft.fields) {
            if ("currency".equals(f.name)) {
                fieldAmount.setAmountValue(documentDraft.amount, f.value);
                break;
            }
        }
        if (documentDraft.debitAmount != null) {
            // The debit amount is always formatted as RUB.
            fieldDebitAmount.setFieldValue(Format.amount(documentDraft.debitAmount, "RUB"));
        } else {
            fieldDebitAmount.setVisibility(View.GONE);
        }

        if (documentDraft.isShowFee) {
            populateFeesBlock(documentDraft, feesBlock, getContext());
        }
        // Shown only when template data exists and the user is not foreign; otherwise the layout's
        // default visibility stays.
        if (documentDraft.editPaymentTemplate != null && !presenter.isForeignUser()) {
            btnPaymentSaveTemplate.setVisibility(View.VISIBLE);
        }
        // A URL takes priority over a resource. The icon is resized to a square of
        // payment_icon_size, center-cropped, and tagged with this fragment so onDetach can cancel
        // it.
        fieldName.setFieldValue(documentDraft.document.getTitle(getContext()));
        (documentDraft.icon.url != null
                ? picasso.load(documentDraft.icon.url)
                : picasso.load(documentDraft.icon.resource))
                .resizeDimen(R.dimen.payment_icon_size, R.dimen.payment_icon_size)
                .centerCrop()
                .tag(this)
                .into(iconTarget = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        // The loaded bitmap is shown clipped to a circle.
                        fieldName.setIcon(new CircleBitmapDrawable(bitmap));
                    }

                    @Override
                    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                        fieldName.setIcon(errorDrawable);
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                        fieldName.setIcon(placeHolderDrawable);
                    }
                });
    }

    /**
     * Adds one labelled row per field. Fields with an empty name are skipped, and so is
     * payee.account when the payee card already shows it for an exchange or account transfer.
     * payee.account values go through Format.accountNumber; the rest use prettyValue. A null draft
     * adds no rows.
     */
    protected void populateSignedFields(PmLayoutBuilder layoutBuilder) {
        if (documentDraft != null) {
            if (!documentDraft.fields.isEmpty()) {
                for (DocumentDraft.Field field : documentDraft.fields) {
                    if (TextUtils.isEmpty(field.name)) {
                        continue;
                    }
                    if (field.name.equals("payee.account") && documentDraft.payeeAsset != null &&
                            (documentDraft.document.getDocumentSpec() instanceof CurrencyExchangeSpec ||
                                    documentDraft.document.getDocumentSpec() instanceof AccountTransferSpec)) {
                        continue;
                    }
                    String value = field.prettyValue;
                    if (field.name.equals("payee.account")) {
                        value = Format.accountNumber(value);
                    }
                    layoutBuilder.add(field.label, value);
                }
            }
        }
    }

    @OnClick(R.id.btn_payment_save_template)
    void onButtonPaymentSaveTemplateClick() {
        // The save button shows progress and subscribes to presenter.saveTemplate with the entered
        // name; addSubscription from BaseFragment tracks it. Cancel just closes the dialog.
        showDialog(new PmEditTextDialog.Builder(getContext())
                .setTitle(R.string.save_payment_template_title)
                .setHint(R.string.save_payment_template_hint)
                .setPositiveButton(R.string.save_payment_template_save, (dialog, text) -> {
                    showProgress();
                    addSubscription(presenter.saveTemplate(documentDraft, text));
                })
                .setNegativeButton(R.string.cancel, null)
                .build());
    }

    @OnClick(R.id.btn_payment_info)
    void onButtonPaymentInfoClick(View v) {
        // Toggles the details block and keeps the button's selected state equal to the new
        // visibility: a visible block becomes hidden and the button unselected.
        boolean isShown = layoutInfo.getVisibility() == View.VISIBLE;
        v.setSelected(!isShown);
        if (isShown) {
            layoutInfo.setVisibility(View.GONE);
        } else {
            layoutInfo.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.btn_payment_complete)
    protected void onButtonPaymentCompleteClick() {
        callbacks.onPaymentCompleteClick();
    }

    /**
     * Hides the button after success, so the same template cannot be saved again from this screen.
     */
    public void onSavePaymentTemplateCompleted() {
        hideProgress();
        Singletoast.show(getContext(), R.string.save_payment_template_completed);
        btnPaymentSaveTemplate.setVisibility(View.GONE);
    }

    @Override
    public void onError(@Nullable String errorMessage) {
        // Clears the progress started by the save dialog before the base error handling runs.
        hideProgress();
        super.onError(errorMessage);
    }

    /**
     * Must be implemented by any activity that hosts this fragment.
     */
    public interface Callbacks {
        void onPaymentCompleteClick();
    }
}
