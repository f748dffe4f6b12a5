/*
 * Shows a payment document draft for review before signing and handles the confirmation-code step.
 * onCreateView inflates and binds the layout, then prepareUi fills the field list, the payer and
 * payee account blocks, the amounts, the fees and the icon from documentDraft, which must already
 * be set because it is read without a null check. Subclasses supply the presenter and the two
 * button handlers. The presenter reports back through onPreSignComplete or onPreSignError, then
 * through onSignComplete, onSignError or onSignFatalError. Once a code number is known, incoming
 * codes are taken from the presenter and placed in the code field only when their number matches.
 */
package ru.fenrivex.physical.ui.main.payments.docs.sign;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.util.List;

import javax.inject.Inject;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.api.AuthCodeManager;
import ru.fenrivex.physical.documents.DocumentDraft;
import ru.fenrivex.physical.documents.IDocumentSignFragment;
import ru.fenrivex.physical.documents.specs.AccountTransferSpec;
import ru.fenrivex.physical.documents.specs.CurrencyExchangeSpec;
import ru.fenrivex.physical.service.SmsRetrieverStarter;
import ru.fenrivex.physical.ui.base.BaseActivity;
import ru.fenrivex.physical.ui.base.BaseFragment;
import ru.fenrivex.physical.ui.main.payments.docs.IFeesPopulator;
import ru.fenrivex.physical.ui.main.payments.docs.views.AmountFieldInfoView;
import ru.fenrivex.physical.ui.main.payments.docs.views.AssetInfoView;
import ru.fenrivex.physical.ui.main.payments.docs.views.FieldInfoView;
import ru.fenrivex.physical.ui.utils.CircleBitmapDrawable;
import ru.fenrivex.physical.ui.utils.PmLayoutBuilder;
import ru.fenrivex.physical.ui.widgets.PmEditField;
import ru.fenrivex.physical.ui.widgets.PmLceLayout;
import ru.fenrivex.physical.utils.Format;
import ru.isfront.api.model.TemplateControl;

import rx.Subscription;

import spike.views.Singletoast;

public abstract class AbstractDocumentSignFragment extends BaseFragment implements IDocumentSignFragment, IFeesPopulator {

    /**
     * Host activity, cast on attach and cleared on detach, that is told when signing succeeds.
     */
    protected Callbacks callbacks;

    @Inject
    Picasso picasso;

    @BindView(R.id.lce) protected PmLceLayout lce;
    @BindView(R.id.field_name) protected FieldInfoView fieldName;
    @BindView(R.id.asset_info) AssetInfoView assetInfo;
    @BindView(R.id.asset_info_payee) AssetInfoView payeeAssetInfo;
    @BindView(R.id.layout_fields) protected ViewGroup layoutFields;
    @BindView(R.id.field_amount) AmountFieldInfoView fieldAmount;
    @BindView(R.id.feesInfo) LinearLayout feesBlock;
    @BindView(R.id.field_debit_amount) FieldInfoView fieldDebitAmount;
    @BindView(R.id.field_code) protected PmEditField fieldCode;
    @BindView(R.id.btn_code_retry) protected TextView btnCodeRetry;
    @BindView(R.id.btn_pay) protected Button btnPay;

    protected DocumentDraft documentDraft;
    protected String codeNumber;
    /**
     * Picasso keeps only a weak reference to a Target, so this field holds the anonymous target
     * strongly until the load finishes.
     */
    private Target iconTarget;

    @Inject SmsRetrieverStarter smsRetrieverStarter;

    @Override
    protected void onActivityAttach(BaseActivity activity) {
        // The host activity must implement Callbacks, otherwise this cast throws a
        // ClassCastException at attach time.
        this.callbacks = (Callbacks) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancels icon loads tagged with this fragment in prepareUi, so the target cannot set an
        // icon after the fragment is detached.
        picasso.cancelTag(this);
        this.callbacks = null;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_document_sign, parent, false);
        bind(layout);

        // Runs after bind so that every bound view is non-null when it is filled.
        prepareUi();

        return layout;
    }

    protected void prepareUi() {

        //заполнение полей тела документа для просмотра перед оплатой
        PmLayoutBuilder builder = new PmLayoutBuilder(layoutFields);
        // The document fields come first and the schedule date is appended last, then build lays
        // them all out.
        populateSignFields(builder);
        builder.add(R.string.payments_schedule_date, Format.toHumanDate(documentDraft.scheduleDate));
        builder.build();

        // Ищем поля суммы зачисления и суммы списания
        int creditIndex = spike.i.I.of(documentDraft.fields).indexOf(field -> {
            return "creditAmount".equals(field.name);
        });

        // indexOf returns -1 when no field has that name; both indexes are only compared with -1
        // below.
        int debitIndex = spike.i.I.of(documentDraft.fields).indexOf(field -> {
            return "debitAmount".equals(field.name);
        });

        // отображаем информацию о счете отправителя
        if (documentDraft.payerAsset != null) {
            assetInfo.setAsset(documentDraft.payerAsset);
        } else {
            assetInfo.setVisibility(View.GONE);
            fieldAmount.setVisibility(View.GONE);
        }

        // отображаем информацию о счете получателя
        if (documentDraft.payeeAsset != null) {
            payeeAssetInfo.setAsset(documentDraft.payeeAsset);
            payeeAssetInfo.setAssetTitle(getContext().getString(R.string.asset_info_account_payee));
        } else {
            payeeAssetInfo.setVisibility(View.GONE);
        }

        // With the default populateSignFields, both amount fields are already in layoutFields, so
        // the separate amount blocks would repeat them.
        if (creditIndex != -1 && debitIndex != -1) { // если в документе есть обе суммы, скрываем блоки с суммами
            fieldAmount.setVisibility(View.GONE);
            fieldDebitAmount.setVisibility(View.GONE);
        } else {

            if (documentDraft.payerAsset != null) {
                // устанавливаем сумму в валюте счета отправителя
                fieldAmount.setAmountValue(documentDraft.amount, documentDraft.payerAsset.currency());

                // меняем валюту суммы, если в документе есть поле валюты
                for (DocumentDraft.Field field : documentDraft.fields) {
                    // The first "currency" field wins because of the break; for example, a USD
                    // payer account with a currency field of "EUR" shows the amount in EUR.
                    if (field.name.equals("currency")) {
                        fieldAmount.setAmountValue(documentDraft.amount, field.value);
                        break;
                    }
                }
            } else {
                assetInfo.setVisibility(View.GONE);
                fieldAmount.setVisibility(View.GONE);
            }

            if (documentDraft.debitAmount != null) {
                fieldDebitAmount.setFieldValue(Format.amount(documentDraft.debitAmount, "RUB"));    // сумма списания в рублях
            } else {
                fieldDebitAmount.setVisibility(View.GONE);
            }
        }

        //Заполнение полей комиссии, если её нужно показывать
        if (documentDraft.isShowFee) populateFeesBlock(documentDraft, feesBlock, getContext());

        // Runs after the shared blocks are filled, so a subclass override can change the title and
        // the button text last.
        prepareUiFromDocument();

        // Загрузка логотипа платежа
        RequestCreator requestCreator = null;

        // A URL takes precedence over a resource id, and resource 0 means none; with neither, no
        // load starts and fieldName keeps its current icon.
        if (documentDraft.icon.url != null) {
            requestCreator = picasso.load(documentDraft.icon.url);
        } else if (documentDraft.icon.resource != 0) {
            requestCreator = picasso.load(documentDraft.icon.resource);
        }

        if (requestCreator != null) {
            requestCreator
                    .resizeDimen(R.dimen.payment_icon_size, R.dimen.payment_icon_size)
                    .centerCrop()
                    .tag(this)
                    .into(iconTarget = new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            // Only the loaded bitmap is cropped to a circle; the placeholder and
                            // error drawables are passed through unchanged.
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
    }

    protected void populateSignFields(PmLayoutBuilder builder) {
        //Перебираем поля документа и добавляем их на экран
        for (DocumentDraft.Field field : documentDraft.fields) {
            String prettyValue = field.prettyValue;
            // Счет получателя при обмене валюты и переводе между счетами уже показан в блоке счета получателя
            if ("payee.account".equals(field.name)) {
                // The payee account is skipped only when a payee account block is shown and the
                // spec is a currency exchange or an account transfer; otherwise it is listed like
                // any other field.
                if (documentDraft.payeeAsset != null && (documentDraft.document.getDocumentSpec() instanceof CurrencyExchangeSpec ||
                    documentDraft.document.getDocumentSpec() instanceof AccountTransferSpec)) continue;
            }
            // Преобразуем формат номера счета
            if (field.name.equals("payee.account")) prettyValue = Format.accountNumber(prettyValue);

            // Fields appear in draft order, and the label and value are taken as they are, except
            // the reformatted payee account.
            builder.add(field.label, prettyValue);
        }
    }

    protected void prepareUiFromDocument() {
        //Заполняем поле название с описанием документа и названием кнопки
        fieldName.setFieldValue(documentDraft.document.getTitle(getContext()));
        btnPay.setText(documentDraft.document.getActionTitle());
    }

    @Override
    public void onPreSignComplete(List<TemplateControl> fee, String codeNumber) {
        // The code field is set up first, so its state is final before the content becomes
        // visible.
        setupCodeField(codeNumber);

        // The fee is stored on the draft first because populateFeesBlock reads it from the draft,
        // not from the argument.
        documentDraft.fee = fee;

        // Добавляем на экран блок с комиссиями
        if (documentDraft.isShowFee) populateFeesBlock(documentDraft, feesBlock, getContext());

        // This replaces the loading state with the filled form; a pre-sign error shows the error
        // view instead.
        lce.showContent();
        hideProgress();
    }

    protected void setupCodeField(String codeNumber) {
        // The SMS retriever starts even when no code number arrived.
        smsRetrieverStarter.startSmsRetriever(getContext());
        // Stored for onSubstituteCode, which ignores every code while this is null.
        this.codeNumber = codeNumber;
        if (codeNumber != null) {
            subscribeForCodes();

            fieldCode.setVisibility(View.VISIBLE);
            fieldCode.setTitle(getString(R.string.payments_sms_code, codeNumber));
            btnCodeRetry.setVisibility(View.VISIBLE);
        } else {
            // номер кода не получен: скрываем поле ввода кода и сообщаем об этом
            fieldCode.setVisibility(View.GONE);
            btnCodeRetry.setVisibility(View.GONE);
            Singletoast.show(getContext(), R.string.no_code_toast_message);
        }
    }

    /**
     * The current code subscription, kept so that repeated setup calls can tell whether one is
     * already active.
     */
    private Subscription subscribeForCodes;

    protected void subscribeForCodes() {
        // A new subscription is made only when none exists or the last one has ended, so calling
        // setupCodeField again does not add duplicate code listeners.
        if (subscribeForCodes == null || subscribeForCodes.isUnsubscribed()) {
            addSubscription(subscribeForCodes = getPresenter().subscribeForCodes());
        }
    }

    @Override
    public void onSubstituteCode(AuthCodeManager.Code code) {
        // Если поступившая смс с кодом не соответствует запрошенному, то ничего не делаем
        if (codeNumber == null || !codeNumber.equals(code.getNumber())) return;

        fieldCode.setCurrentValue(code.getValueAndConsume());
    }

    @Override
    public void onSignComplete() {
        hideProgress();
        // callbacks is set only between attach and detach.
        callbacks.onDocumentSigned(documentDraft);
    }

    @Override
    public void onPreSignError(String errorMessage) {
        lce.showErrorImmediately(errorMessage);
        hideProgress();
    }

    @Override
    public void onSignError(String errorMessage) {
        hideProgress();
        // An ordinary signing error leaves the form and the entered code in place and only shows a
        // toast.
        Singletoast.show(getContext(), errorMessage);
    }

    @Override
    public void onSignFatalError(String errorMessage) {
        // A fatal error clears the entered code, shows the message on the code field and calls
        // startRequest again.
        hideProgress();
        fieldCode.setCurrentValue("");
        fieldCode.setError(errorMessage);
        startRequest();
    }

    /**
     * The presenter that the subclass owns; subscribeForCodes asks it for the stream of incoming
     * codes.
     */
    protected abstract AbstractDocumentSignPresenter<?> getPresenter();

    /**
     * The binding class calls these handlers through the base-class reference, so the subclass
     * overrides receive the clicks.
     */
    @OnClick(R.id.btn_code_retry)
    protected abstract void onButtonCodeRetryClick();

    @OnClick(R.id.btn_pay)
    protected abstract void onButtonPayClick();

    /**
     * Implemented by the host activity; onDocumentSigned receives the same draft that was shown on
     * the screen.
     */
    public interface Callbacks {
        void onDocumentSigned(DocumentDraft doc);

        void restart();
    }
}
