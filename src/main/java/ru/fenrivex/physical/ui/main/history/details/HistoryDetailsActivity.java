/*
 * Shows the details screen for one payment history entry. onCreate reads a serialized Payment from
 * the launching intent and titles the toolbar from the document built for it. fillPaymentData then
 * fills the status, amount and date views and appends blocks of rows to root. The payer and payee
 * blocks depend on whether the payment is an Inpayment and whether it carries sbpData. The tax and
 * signature blocks depend on their own fields. Button handlers reread the same Payment from the
 * intent and pass work to the router or the presenter; onDownloadCompleted,
 * onSavePaymentTemplateCompleted and onActionError hide the progress indicator those handlers
 * show.
 */
package ru.fenrivex.physical.ui.main.history.details;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.api.assets.AccountAsset;
import ru.fenrivex.physical.api.assets.CardAsset;
import ru.fenrivex.physical.documents.DocumentFactory;
import ru.fenrivex.physical.documents.IDocument;
import ru.fenrivex.physical.documents.IDocumentSpec;
import ru.fenrivex.physical.documents.specs.SbpQrTransferSpec;
import ru.fenrivex.physical.documents.specs.SbpTransferSpec;
import ru.fenrivex.physical.templates.models.AbstractTemplateModel;
import ru.fenrivex.physical.ui.Activities;
import ru.fenrivex.physical.ui.base.ToolbarActivity;
import ru.fenrivex.physical.ui.main.payments.docs.views.AssetInfoView;
import ru.fenrivex.physical.ui.main.payments.docs.views.FieldInfoView;
import ru.fenrivex.physical.ui.utils.PmLayoutBuilder;
import ru.fenrivex.physical.ui.widgets.PmEditTextDialog;
import ru.fenrivex.physical.utils.Colors;
import ru.fenrivex.physical.utils.Format;
import ru.fenrivex.physical.utils.Strings;
import ru.fenrivex.physical.utils.UriUtils;
import ru.isfront.api.http.EditPaymentTemplateRequest;
import ru.isfront.api.model.Account;
import ru.isfront.api.model.Card;
import ru.isfront.api.model.Field;
import ru.isfront.api.model.Inpayment;
import ru.isfront.api.model.Payee;
import ru.isfront.api.model.Payer;
import ru.isfront.api.model.Payment;
import ru.isfront.api.model.Signature;
import ru.isfront.api.model.TaxInfo;
import ru.isfront.api.model.Template;
import ru.isfront.api.model.TemplateBlock;

import spike.utils.ResUtils;
import spike.views.Singletoast;

/**
 * Activity that renders a single historical Payment as stacked rows and offers repeat,
 * save-as-template and share actions whose visibility depends on the payment's direction, state
 * and SBP data.
 */
public class HistoryDetailsActivity extends ToolbarActivity {
    /**
     * Intent extra keys written by getStartIntent; EXTRA_DATA carries the Payment that onCreate
     * and every button handler read back with getSerializableExtra.
     */
    private static final String EXTRA_DATA = "data";
    private static final String EXTRA_TEMPLATE = "template";
    private static final String EXTRA_BLOCKS = "blocks";

    /**
     * Built once per activity instance with this activity; only the repeat button handler uses it,
     * passing it the Payment from the intent.
     */
    private final HistoryDetailsActivityRouter router = new HistoryDetailsActivityRouter(this);

    /**
     * Container that every PmLayoutBuilder and addHeader in this class is created over or adds to;
     * createHeader casts header layout params to LinearLayout.LayoutParams, so this container must
     * supply that params type.
     */
    @BindView(R.id.root)
    ViewGroup root;

    @BindView(R.id.btn_create_template)
    Button btnCreateTemplate;

    @BindView(R.id.btn_repeat_answer)
    Button btnRepeatAnswer;

    @BindView(R.id.btn_share)
    Button btnShare;

    /**
     * Shown only when the payment has sbpData; fillPaymentData hides it explicitly for every other
     * payment.
     */
    @BindView(R.id.sbp_logo)
    View logo;

    /**
     * Filled by App.injector().inject in onCreate, so it is null until then and must not be
     * touched before injection.
     */
    @Inject
    HistoryDetailsActivityPresenter presenter;

    @BindView(R.id.text_payment_date)
    TextView textPaymentDate;

    @BindView(R.id.text_state)
    TextView textState;

    @BindView(R.id.stateIcon)
    ImageView stateIcon;

    @BindView(R.id.text_amount)
    TextView textAmount;

    @BindView(R.id.text_schedule_info)
    TextView textScheduleInfo;

    /**
     * Made visible only for cancelled or rejected payments with a non-empty stateInfo; otherwise
     * it keeps whatever visibility the layout gives it.
     */
    @BindView(R.id.text_state_info)
    TextView textStateInfo;

    /**
     * Packs the payment, the template and the template blocks as extras; this class reads back
     * only the Payment, so the other two just ride along in the intent.
     */
    public static Intent getStartIntent(Context context, Payment payment, Template originalTemplate, ArrayList<TemplateBlock> templateBlocks) {
        Intent intent = new Intent(context, HistoryDetailsActivity.class);
        intent.putExtra(EXTRA_DATA, payment);
        intent.putExtra(EXTRA_TEMPLATE, originalTemplate);
        intent.putExtra(EXTRA_BLOCKS, templateBlocks);
        return intent;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to come before attach, because presenter is the injected field and is null
        // until this line runs.
        App.injector().inject(this);
        presenter.attach(this);
        // The layout must be set before ButterKnife.bind, and binding must finish before
        // fillPaymentData touches any bound view.
        setContentView(R.layout.activity_history_details);
        ButterKnife.bind(this);

        // The Payment is deserialized from the intent here and again in each click handler rather
        // than kept in a field; setToolbarTitle checks for null, fillPaymentData reads its fields
        // directly.
        Payment payment = (Payment) getIntent().getSerializableExtra(EXTRA_DATA);
        setToolbarTitle(payment);
        fillPaymentData(payment);
    }

    /**
     * Sets the action bar title to the document title derived from the payment, falling back to
     * the generic history title when that title is empty; a null payment leaves the title
     * untouched.
     */
    private void setToolbarTitle(Payment payment) {

        if (payment != null) {
            // The document is used only to get a display title and, in the branch below, a
            // template icon.
            IDocument document = DocumentFactory.fromPayment(payment, null);
            String paymentTitle = document.getTitle(this);
            if (TextUtils.isEmpty(paymentTitle)) {
                paymentTitle = getString(R.string.activity_history_title);
            } else {
                FieldInfoView paymentTitleLayout = new FieldInfoView(this);
                if (payment.sbpData == null) {
                    paymentTitleLayout.setFieldTitle(getString(R.string.field_info_name));
                    paymentTitleLayout.setFieldValue(paymentTitle);
                    paymentTitleLayout.setIcon(document.getTemplateIcon());
                }
            }
            // getSupportActionBar can be null when the activity has no action bar, so the title is
            // applied only when one exists.
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(paymentTitle);
            }
        }
    }

    /**
     * Drives the whole screen: state text and icon, signed amount, date line, state details,
     * button visibility, then the payer/payee blocks, optional tax and signature blocks, appended
     * to root in that order.
     */
    private void fillPaymentData(Payment payment) {

        // Direction flag used throughout: an Inpayment is treated as incoming money, anything else
        // as outgoing.
        boolean inpayment = payment instanceof Inpayment;

        // State text and amount share one colour picked from the state, so both change together
        // when the state colour mapping changes.
        textState.setTextColor(getResources().getColor(Colors.getPaymentStateColor(payment.state)));

        IDocumentSpec spec = DocumentFactory.getDocumentSpec(payment);

        // Both SBP transfer specs in the processed state get a separate description; every other
        // spec or state falls back to the generic state description.
        if ((spec instanceof SbpTransferSpec || spec instanceof SbpQrTransferSpec)
                && "processed".equals(payment.state)) {
            textState.setText(Strings.getSbpProcessedPaymentStateDescRes());
        } else {
            textState.setText(Strings.getPaymentStateDescRes(payment.state));
        }
        stateIcon.setImageResource(getPaymentIcon(payment.state));

        textAmount.setTextColor(getResources().getColor(Colors.getPaymentStateColor(payment.state)));
        // Prefixes the formatted amount with a direction sign: an Inpayment gets "+" and any other
        // payment gets "-", placed directly before Format.amount's output.
        textAmount.setText(String.format("%1$s%2$s", inpayment ? "+" : "-",
                Format.amount(payment.amount, payment.currency)));

        // Picks the date source: incoming uses createDate; outgoing uses the first signature's
        // signTime if any signatures exist, else createDate for SBP payments; an outgoing non-SBP
        // payment without signatures hides the date line.
        if (inpayment) {
            textPaymentDate.setText(String.format(getString(R.string.history_details_date), payment.number,
                    Format.timestampToStandardDateTime(payment.createDate)));
        } else {
            if (payment.signatures != null && !payment.signatures.isEmpty()) {
                textPaymentDate.setText(String.format(getString(R.string.history_details_date), payment.number,
                        Format.timestampToStandardDateTime(payment.signatures.get(0).signTime)));
            } else {
                if (payment.sbpData != null) {
                    textPaymentDate.setText(String.format(getString(R.string.history_details_date), payment.number,
                            Format.timestampToStandardDateTime(payment.createDate)));
                } else {
                    textPaymentDate.setVisibility(View.GONE);
                }
            }
        }

        // Rejection details are shown only for cancelled or rejected payments; stateInfo on other
        // states is ignored.
        if (!TextUtils.isEmpty(payment.stateInfo)
                && ("cancelled".equals(payment.state) || "rejected".equals(payment.state))){
            textStateInfo.setText(getString(R.string.history_details_state_detail, payment.stateInfo));
            textStateInfo.setVisibility(View.VISIBLE);
        }

        // Parsed as (inpayment and non-SBP) or not processed. Share is hidden for any unprocessed
        // payment and for incoming non-SBP ones. The non-SBP branch below can show it again for
        // processed outgoing payments.
        if (inpayment && payment.sbpData == null || !"processed".equals(payment.state)) {
            btnShare.setVisibility(View.GONE);
        }

        // SBP payments use dedicated blocks and show the logo; the repeat and template buttons are
        // not touched on this path, so they keep their layout visibility.
        if (payment.sbpData != null) {
            logo.setVisibility(View.VISIBLE);
            addSbpPayerBlock(payment, inpayment);
            addSbpPayeeBlock(payment, inpayment);
        } else {
            // isFee and clonable are nullable Booleans; null on either counts as false, so both
            // buttons show only for outgoing payments explicitly marked as not a fee and clonable.
            if (!inpayment && payment.isFee != null && !payment.isFee
                    && payment.clonable != null && payment.clonable) {
                btnRepeatAnswer.setVisibility(View.VISIBLE);
                btnCreateTemplate.setVisibility(View.VISIBLE);
            }
            addPayerBlock(payment, inpayment);
            addPayeeBlock(payment, inpayment);
            logo.setVisibility(View.GONE);

            // Incoming payments never offer repeat or template, overriding anything set above.
            if (inpayment) {
                btnRepeatAnswer.setVisibility(View.GONE);
                btnCreateTemplate.setVisibility(View.GONE);
            } else {
                // Together with the earlier hide, share ends up visible for non-SBP payments only
                // when they are outgoing and processed.
                if ("processed".equals(payment.state)) {
                    btnShare.setVisibility(View.VISIBLE);
                }

                // Recomputes repeat on top of the earlier show: it stays visible unless the payee
                // has a card with a non-empty maskedPan and no phone. For example, payee card
                // "4276********1234" with an empty phone hides repeat, while the template button
                // stays visible.
                if (payment.isFee != null && !payment.isFee
                        && payment.clonable != null && payment.clonable
                        && (payment.payee == null || payment.payee.card == null ||
                        TextUtils.isEmpty(payment.payee.card.maskedPan) ||
                        !TextUtils.isEmpty(payment.payee.phone))) {
                    btnRepeatAnswer.setVisibility(View.VISIBLE);
                } else {
                    btnRepeatAnswer.setVisibility(View.GONE);
                }
            }
        }

        // The tax block is added for SBP and non-SBP payments alike, after the payer and payee
        // blocks.
        if (payment.taxInfo != null) {
            addTaxInfoBlock(payment);
        }
        // Signatures are listed only for non-SBP payments; SBP payments still use the first
        // signature for the date line above.
        if (payment.signatures != null && !payment.signatures.isEmpty()
                && payment.sbpData == null) {
            addSignaturesBlock(payment.signatures);
        }
    }

    @SuppressWarnings("ConstantConditions")
    private void addSbpPayerBlock(Payment payment, boolean inPayment) {
        PmLayoutBuilder builder = new PmLayoutBuilder(root);
        TextView header = createHeader(this, root);
        header.setText(inPayment ? R.string.payments_payee : R.string.payments_payer);
        builder.add(header);

        // Account takes priority over card: an account shows its masked number, a card is shown
        // only when there is no account, and with neither only the header and trailing space are
        // added.
        Account account = inPayment ? payment.payee.account : payment.payer.account;
        Card card = inPayment ? payment.payee.card : payment.payer.card;
        if (account != null) {
            builder.add(getString(R.string.history_details_account), Format.maskAccountNumber(account.number));
        } else {
            if (card != null) {
                builder.add(getString(R.string.history_details_account), Format.cardPan(card));
            }
        }
        // A small trailing space separates this block from the payee block that fillPaymentData
        // adds right after.
        builder.addSpace(getResources().getDimensionPixelSize(R.dimen.screen_default_padding_small)).build();
    }

    @SuppressWarnings("ConstantConditions")
    private void addSbpPayeeBlock(Payment payment, boolean inPayment) {
        PmLayoutBuilder builder = new PmLayoutBuilder(root);
        // MTEL decides whether typeValue is treated as a phone number to normalize and whether
        // message and operation id get the phone-transfer labels.
        boolean isMtel = "MTEL".equals(payment.sbpData.typeId);

        if (inPayment) {
            // Incoming b2c_sbp: counterparty name, with the merchant name on a second line when
            // present, then bank name, purpose and operation id.
            if ("b2c_sbp".equals(payment.sbpData.sbpType)) {
                if (!TextUtils.isEmpty(payment.sbpData.counterpartyName)) {
                    // When both names are set the row reads "counterparty\nmerchant"; a merchant
                    // name alone is never shown because the outer check already requires a
                    // counterparty name.
                    if (!TextUtils.isEmpty(payment.sbpData.merchantName)) {
                        if (!TextUtils.isEmpty(payment.sbpData.counterpartyName)) {
                            builder.add(getString(R.string.history_details_payer_title),
                                    payment.sbpData.counterpartyName + "\n" + payment.sbpData.merchantName);
                        } else {
                            builder.add(getString(R.string.history_details_payer_title), payment.sbpData.merchantName);
                        }
                    } else {
                        if (!TextUtils.isEmpty(payment.sbpData.counterpartyName)) {
                            builder.add(getString(R.string.history_details_payer_title), payment.sbpData.counterpartyName);
                        }
                    }
                }
                if (!TextUtils.isEmpty(payment.sbpData.counterpartyBankName)) {
                    builder.add(getString(R.string.history_details_payer_bank_name), payment.sbpData.counterpartyBankName);
                }
                if (!TextUtils.isEmpty(payment.sbpData.message)) {
                    builder.add(getString(R.string.history_c2b_purpose), payment.sbpData.message);
                }
                if (!TextUtils.isEmpty(payment.sbpData.sbpOperationId)) {
                    builder.add(getString(R.string.history_details_sbp_operation_id), payment.sbpData.sbpOperationId);
                }

            } else {
                // Incoming non-b2c: counterparty name, typeValue as the payer phone, bank name,
                // then message and operation id, or purpose plus typeValue, depending on MTEL.
                if (!TextUtils.isEmpty(payment.sbpData.counterpartyName)) {
                    builder.add(getString(R.string.history_details_payer_title), payment.sbpData.counterpartyName);
                }
                if (!TextUtils.isEmpty(payment.sbpData.typeValue)) {
                    // For MTEL all non-digits are stripped and one leading "00" removed: "+7 916
                    // 123-45-67" becomes "79161234567", which is 11 digits starting with 79 and
                    // goes through formatPhone; "0044 20 1234" becomes "+44201234".
                    String phone = payment.sbpData.typeValue;
                    if (isMtel) {
                        phone = phone.replaceAll("[^0-9]", "").replaceAll("^00", "");
                        if ((phone.startsWith("79") || phone.startsWith("89")) && phone.length() == 11) {
                            phone = formatPhone(phone);
                        } else {
                            phone = String.format("+%1$s", phone);
                        }
                    }
                    builder.add(getString(R.string.history_payer_phone), phone);
                }
                if (!TextUtils.isEmpty(payment.sbpData.counterpartyBankName)) {
                    builder.add(getString(R.string.history_details_payer_bank_name), payment.sbpData.counterpartyBankName);
                }
                if (isMtel) {
                    if (!TextUtils.isEmpty(payment.sbpData.message)) {
                        builder.add(getString(R.string.sbp_transfer_message_to_payee), payment.sbpData.message);
                    }
                    if (!TextUtils.isEmpty(payment.sbpData.sbpOperationId)) {
                        builder.add(getString(R.string.sbp_operation_id), payment.sbpData.sbpOperationId);
                    }
                } else {
                    // Outside MTEL, typeValue is shown under the operation id label;
                    // sbpOperationId is not used on this path.
                    if (!TextUtils.isEmpty(payment.sbpData.message)) {
                        builder.add(getString(R.string.history_details_purpose), payment.sbpData.message);
                    }
                    if (!TextUtils.isEmpty(payment.sbpData.typeValue)) {
                        builder.add(getString(R.string.sbp_operation_id), payment.sbpData.typeValue);
                    }
                }
            }
        } else {
            // Outgoing b2c_sbp shows the payer's own name and the counterparty INN; payment.payer
            // must be non-null here.
            if ("b2c_sbp".equals(payment.sbpData.sbpType)) {
                if (!TextUtils.isEmpty(payment.payer.name)) {
                    builder.add(getString(R.string.history_details_payer_name), payment.payer.name);
                }
                if (!TextUtils.isEmpty(payment.sbpData.counterpartyInn)) {
                    builder.add(R.string.history_details_payer_inn, payment.sbpData.counterpartyInn);
                }
            } else {
                // Outgoing non-b2c: same counterparty/merchant naming as the incoming b2c case,
                // but under the payee title.
                if (!TextUtils.isEmpty(payment.sbpData.counterpartyName)) {
                    if (!TextUtils.isEmpty(payment.sbpData.merchantName)) {
                        if (!TextUtils.isEmpty(payment.sbpData.counterpartyName)) {
                            builder.add(getString(R.string.history_details_payee_title),
                                    payment.sbpData.counterpartyName + "\n" + payment.sbpData.merchantName);
                        } else {
                            builder.add(getString(R.string.history_details_payee_title), payment.sbpData.merchantName);
                        }
                    } else {
                        if (!TextUtils.isEmpty(payment.sbpData.counterpartyName)) {
                            builder.add(getString(R.string.history_details_payee_title), payment.sbpData.counterpartyName);
                        }
                    }
                }
            }
            // Second pass over the outgoing case: b2c_sbp adds typeValue, purpose, operation id
            // and referenced operation id, with no fee row.
            if ("b2c_sbp".equals(payment.sbpData.sbpType)) {
                if (!TextUtils.isEmpty(payment.sbpData.typeValue)) {
                    builder.add(getString(R.string.history_details_sbp_payer_type_value), payment.sbpData.typeValue);
                }
                if (!TextUtils.isEmpty(payment.sbpData.message)) {
                    builder.add(getString(R.string.history_details_purpose), payment.sbpData.message);
                }
                if (!TextUtils.isEmpty(payment.sbpData.sbpOperationId)) {
                    builder.add(getString(R.string.sbp_operation_id), payment.sbpData.sbpOperationId);
                }
                if (!TextUtils.isEmpty(payment.sbpData.sbpRefOperationId)) {
                    builder.add(getString(R.string.sbp_ref_operation_id), payment.sbpData.sbpRefOperationId);
                }

            } else {
                // Outgoing MTEL: typeValue is normalized to a phone exactly as in the incoming
                // branch, then bank, message and operation id follow.
                if (isMtel) {
                    if (!TextUtils.isEmpty(payment.sbpData.typeValue)) {
                        String phone = payment.sbpData.typeValue.replaceAll("[^0-9]", "").replaceAll("^00", "");
                        if ((phone.startsWith("79") || phone.startsWith("89")) && phone.length() == 11) {
                            phone = formatPhone(phone);
                        } else {
                            phone = String.format("+%1$s", phone);
                        }
                        builder.add(getString(R.string.sbp_transfer_phone), phone);
                    }
                    if (!TextUtils.isEmpty(payment.sbpData.counterpartyBankName)) {
                        builder.add(getString(R.string.history_details_payee_bank_name), payment.sbpData.counterpartyBankName);
                    }
                    if (!TextUtils.isEmpty(payment.sbpData.message)) {
                        builder.add(getString(R.string.sbp_transfer_message_to_payee), payment.sbpData.message);
                    }
                    if (!TextUtils.isEmpty(payment.sbpData.sbpOperationId)) {
                        builder.add(getString(R.string.sbp_operation_id), payment.sbpData.sbpOperationId);
                    }
                } else {
                    // Outgoing c2b_sbp uses sbpOperationId; any other outgoing type shows
                    // typeValue under the operation id label instead.
                    if ("c2b_sbp".equals(payment.sbpData.sbpType)) {
                        if (!TextUtils.isEmpty(payment.sbpData.counterpartyBankName)) {
                            builder.add(getString(R.string.history_details_payee_bank_name), payment.sbpData.counterpartyBankName);
                        }
                        if (!TextUtils.isEmpty(payment.sbpData.message)) {
                            builder.add(R.string.history_c2b_purpose, payment.sbpData.message);
                        }
                        if (!TextUtils.isEmpty(payment.sbpData.sbpOperationId)) {
                            builder.add(getString(R.string.sbp_operation_id), payment.sbpData.sbpOperationId);
                        }
                    } else {
                        if (!TextUtils.isEmpty(payment.sbpData.message)) {
                            builder.add(getString(R.string.history_details_purpose), payment.sbpData.message);
                        }
                        if (!TextUtils.isEmpty(payment.sbpData.typeValue)) {
                            builder.add(getString(R.string.sbp_operation_id), payment.sbpData.typeValue);
                        }
                    }
                }
                // Fee defaults to 0.0 when missing, so a shown fee row reads "0.00 RUB" rather
                // than being skipped; a fee of 15 is shown as "15.00 RUB", with Locale.US fixing
                // the dot as decimal separator.
                double fee = 0.0;
                if (payment.fee != null && payment.fee.amount != null) {
                    fee = payment.fee.amount.doubleValue();
                }

                // Phone transfers show the fee only for transfers between own accounts
                if (!isMtel || "sbp_me2me".equals(payment.sbpData.sbpType)) {
                    builder.add(getString(R.string.field_info_fee), String.format(Locale.US, "%.2f RUB", fee));
                }
            }
        }
        // build is called with no trailing space, unlike the SBP payer block.
        builder.build();
    }

    /**
     * Adds the payer header and rows for non-SBP payments: the name for incoming payments only,
     * then either the payer card or the payer account. The card wins when both are present;
     * payment.payer must be non-null.
     */
    private void addPayerBlock(Payment payment, boolean inPayment) {
        PmLayoutBuilder builder = new PmLayoutBuilder(root);
        TextView header = createHeader(this, root);
        header.setText(R.string.payments_payer);
        builder.add(header);
        Payer payer = payment.payer;

        // For incoming payments the name is shown, with the surname hidden when the payer account
        // number passes isPhysical.
        if (inPayment && !TextUtils.isEmpty(payer.name)) {
            String payerName = payer.name;
            if (payer.account != null && AbstractTemplateModel.isPhysical(payer.account.number)) {
                payerName = Strings.hideSurname(payer.name);
            }
            builder.add(getString(R.string.history_details_payer_name), payerName)
                    .addSpace(getResources().getDimensionPixelSize(R.dimen.screen_default_padding_small));
        }

        // A card id is looked up among the session's cards. A known card is shown as an
        // AssetInfoView with its icon hidden and extra space before it; an unknown one falls back
        // to its masked PAN.
        if (payer.card != null && !TextUtils.isEmpty(payer.card.id)) {
            Card card = App.core().getSession().cards().findById(payer.card.id);
            if (card == null) {
                builder.add(getString(R.string.history_details_payer_card), payer.card.maskedPan)
                        .addSpace(getResources().getDimensionPixelSize(R.dimen.screen_default_padding_small));
            } else {
                AssetInfoView view = new AssetInfoView(this);
                view.setAsset(new CardAsset(card));
                view.setVisibilityIcon(View.GONE);
                builder.addSpace(getResources().getDimensionPixelSize(R.dimen.screen_default_padding_small));
                builder.add(view)
                        .addSpace(getResources().getDimensionPixelSize(R.dimen.screen_default_padding_small));
            }
        } else if (payer.account != null && !TextUtils.isEmpty(payer.account.number)) {
            // The account is looked up by its number through findById. A match is shown as an
            // asset view; otherwise the number is shown masked.
            Account account = App.core().getSession().accounts().findById(payer.account.number);
            if (account != null) {
                AssetInfoView view = new AssetInfoView(this);
                view.setAsset(new AccountAsset(account));
                view.setVisibilityIcon(View.GONE);
                builder.add(view)
                        .addSpace(getResources().getDimensionPixelSize(R.dimen.screen_default_padding_small));
            } else {
                builder.add(getString(R.string.history_details_payer_account),
                        Format.maskAccountNumber(payer.account.number))
                        .addSpace(getResources().getDimensionPixelSize(R.dimen.screen_default_padding_small));
            }
        }

        builder.build();
    }

    @SuppressWarnings("ConstantConditions")
    private void addPayeeBlock(Payment payment, boolean inPayment) {
        PmLayoutBuilder builder = new PmLayoutBuilder(root);
        TextView header = createHeader(this, root);
        header.setText(R.string.payments_payee);
        builder.add(header);
        Payee payee = payment.payee;

        // Field-driven layout: a field with text becomes a label/text row, and a field without
        // text becomes a header only when downloadFields is set and the field has no name.
        if (!TextUtils.isEmpty(payment.paymentTypeId) && payment.paymentFields != null
                && !payment.paymentFields.isEmpty()) {
            for (Field field : payment.paymentFields) {
                if (TextUtils.isEmpty(field.text)) {
                    // addHeader adds the label header to root immediately, outside the builder,
                    // unlike the rows queued on builder.
                    if (payment.downloadFields && TextUtils.isEmpty(field.name)) {
                        TextView textView = addHeader(this, root);
                        textView.setText(field.label);
                    }
                } else {
                    // A null label is shown as an empty string rather than passed through, so the
                    // row still renders with just the value.
                    builder.add(field.label == null ? "" : field.label, field.text)
                            .addSpace(getResources().getDimensionPixelSize(R.dimen.screen_default_padding_small));
                }
            }
        } else {
            // Structured layout; payment.payee must be non-null on this path. pc_payment payments
            // skip the payee account here, and for outgoing payments also INN, KPP and bank
            // details.
            if (payee.account != null && !TextUtils.isEmpty(payee.account.number)) {
                if (!isPcPayment(payment)) {
                    builder.add(getString(R.string.history_details_payee_account),
                            Format.maskAccountNumber(payee.account.number))
                            .addSpace(getResources().getDimensionPixelSize(R.dimen.screen_default_padding_small));
                }
            }
            if (!TextUtils.isEmpty(payee.name)) {
                String payeeName = payee.name;
                // Same surname hiding as the payer block, applied whenever the payee account
                // number passes isPhysical, regardless of direction.
                if (payee.account != null && AbstractTemplateModel.isPhysical(payee.account.number)) {
                    payeeName = Strings.hideSurname(payee.name);
                }
                builder.add(getString(R.string.history_details_payee_name), payeeName)
                        .addSpace(getResources().getDimensionPixelSize(R.dimen.screen_default_padding_small));
            }

            // Incoming payments show INN, KPP, BIC and bank name whenever present, with no
            // pc_payment check.
            if (inPayment) {
                if (!TextUtils.isEmpty(payee.inn)) {
                    builder.add(getString(R.string.history_details_payee_inn), payee.inn)
                            .addSpace(getResources().getDimensionPixelSize(R.dimen.screen_default_padding_small));
                }

                if (!TextUtils.isEmpty(payee.kpp)) {
                    builder.add(getString(R.string.history_details_payee_kpp), payee.kpp)
                            .addSpace(getResources().getDimensionPixelSize(R.dimen.screen_default_padding_small));
                }

                if (payee.account != null && payee.account.bank != null) {
                    if (!TextUtils.isEmpty(payee.account.bank.bic)) {
                        builder.add(getString(R.string.history_details_payee_bank_bic), payee.account.bank.bic)
                                .addSpace(getResources().getDimensionPixelSize(R.dimen.screen_default_padding_small));
                    }
                    if (!TextUtils.isEmpty(payee.account.bank.name)) {
                        builder.add(getString(R.string.history_details_payee_bank_name), payee.account.bank.name)
                                .addSpace(getResources().getDimensionPixelSize(R.dimen.screen_default_padding_small));
                    }
                }

            } else {
                // Outgoing payments show the same requisites unless isPcPayment is true, and
                // additionally the payee type through Payee.getTypeDescription.
                if (!TextUtils.isEmpty(payee.inn) && !isPcPayment(payment)) {
                    builder.add(getString(R.string.history_details_payee_inn), payee.inn)
                            .addSpace(getResources().getDimensionPixelSize(R.dimen.screen_default_padding_small));
                }

                if (!TextUtils.isEmpty(payee.kpp) && !isPcPayment(payment)) {
                    builder.add(getString(R.string.history_details_payee_kpp), payee.kpp)
                            .addSpace(getResources().getDimensionPixelSize(R.dimen.screen_default_padding_small));
                }
                if (payee.account != null && !isPcPayment(payment)) {
                    if (payee.account.bank != null) {
                        if (!TextUtils.isEmpty(payee.account.bank.bic)) {
                            builder.add(getString(R.string.history_details_payee_bank_bic), payee.account.bank.bic)
                                    .addSpace(getResources().getDimensionPixelSize(R.dimen.screen_default_padding_small));
                        }
                        if (!TextUtils.isEmpty(payee.account.bank.name)) {
                            builder.add(getString(R.string.history_details_payee_bank_name), payee.account.bank.name)
                                    .addSpace(getResources().getDimensionPixelSize(R.dimen.screen_default_padding_small));
                        }
                    }
                }

                if (!TextUtils.isEmpty(payment.payee.type)) {
                    builder.add(getString(R.string.transfer_payee_type), Payee.getTypeDescription(payment.payee.type))
                            .addSpace(getResources().getDimensionPixelSize(R.dimen.screen_default_padding_small));
                }
            }

            if (!TextUtils.isEmpty(payment.uin)) {
                builder.add(getString(R.string.transfer_code), payment.uin)
                        .addSpace(getResources().getDimensionPixelSize(R.dimen.screen_default_padding_small));
            }

            // Purpose is added without an emptiness check, so the row appears even when purpose is
            // null or empty.
            builder.add(getString(R.string.history_details_purpose), payment.purpose)
                    .addSpace(getResources().getDimensionPixelSize(R.dimen.screen_default_padding_small));
        }

        // The fee is printed with String.valueOf, with no currency or rounding, unlike the SBP fee
        // row.
        if (payment.fee != null && payment.fee.amount != null) {
            builder.addSpace(getResources().getDimensionPixelSize(R.dimen.screen_default_padding_small))
                    .add(getString(R.string.field_info_fee), String.valueOf(payment.fee.amount));
        }

        builder.build();
    }

    /**
     * Lists each non-empty tax field as its own row with a small space before it; precondition is
     * a non-null taxInfo, which fillPaymentData checks.
     */
    private void addTaxInfoBlock(Payment payment) {

        PmLayoutBuilder builder = new PmLayoutBuilder(root);
        // A taxInfo with every field empty produces a block with no rows.
        TaxInfo taxInfo = payment.taxInfo;

        if (!TextUtils.isEmpty(taxInfo.status)) {
            builder.addSpace(getResources().getDimensionPixelSize(R.dimen.screen_default_padding_small))
                    .add(getString(R.string.history_details_tax_status), taxInfo.status);
        }
        if (!TextUtils.isEmpty(taxInfo.kbk)) {
            builder.addSpace(getResources().getDimensionPixelSize(R.dimen.screen_default_padding_small))
                    .add(getString(R.string.history_details_tax_bkb), taxInfo.kbk);
        }
        if (!TextUtils.isEmpty(taxInfo.okato)) {
            builder.addSpace(getResources().getDimensionPixelSize(R.dimen.screen_default_padding_small))
                    .add(getString(R.string.history_details_tax_oktmo), taxInfo.okato);
        }
        if (!TextUtils.isEmpty(taxInfo.reasonCode)) {
            builder.addSpace(getResources().getDimensionPixelSize(R.dimen.screen_default_padding_small))
                    .add(getString(R.string.history_details_tax_reason_code), taxInfo.reasonCode);
        }
        if (!TextUtils.isEmpty(taxInfo.period)) {
            builder.addSpace(getResources().getDimensionPixelSize(R.dimen.screen_default_padding_small))
                    .add(getString(R.string.history_details_tax_period), taxInfo.period);
        }
        if (!TextUtils.isEmpty(taxInfo.documentNumber)) {
            builder.addSpace(getResources().getDimensionPixelSize(R.dimen.screen_default_padding_small))
                    .add(getString(R.string.history_details_tax_doc_number), taxInfo.documentNumber);
        }
        if (!TextUtils.isEmpty(taxInfo.documentDate)) {
            builder.addSpace(getResources().getDimensionPixelSize(R.dimen.screen_default_padding_small))
                    .add(getString(R.string.history_details_tax_doc_date), taxInfo.documentDate);
        }

        builder.build();
    }

    /**
     * Adds one row per signature, in list order, each preceded by a small space; an empty list is
     * never passed because fillPaymentData checks for that first.
     */
    private void addSignaturesBlock(List<Signature> signatures) {
        PmLayoutBuilder builder = new PmLayoutBuilder(root);
        int count = signatures.size();

        for (int i = 0; i < count; ++i) {
            Signature signature = signatures.get(i);
            // The row title embeds the signature type and the value combines the formatted
            // signTime with the signer.
            String text = getString(R.string.history_details_signature_text,
                    Format.timestampToStandardDateTime(signature.signTime), signature.signer);
            builder.addSpace(getResources().getDimensionPixelSize(R.dimen.screen_default_padding_small))
                    .add(getString(R.string.history_details_signature, signature.type), text);
        }

        builder.build();
    }

    /**
     * Inflates a header without attaching it (attachToRoot false) so the caller can hand it to
     * PmLayoutBuilder.add, and indents it by 16dp converted to pixels for the current density.
     */
    private static TextView createHeader(Context context, ViewGroup container) {
        TextView textView = (TextView) LayoutInflater.from(context)
                .inflate(R.layout.partial_history_block_header, container, false);
        // Inflating with container as parent gives the view params generated by that container,
        // which are cast to LinearLayout.LayoutParams and would fail with a different container
        // type.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) textView.getLayoutParams();
        params.leftMargin = ResUtils.dp2px(context, 16);
        textView.setLayoutParams(params);
        return textView;
    }

    /**
     * Repeat button: rereads the Payment from the intent and hands it to the router.
     */
    @OnClick(R.id.btn_repeat_answer)
    void onClick() {
        Payment payment = (Payment) getIntent().getSerializableExtra(EXTRA_DATA);
        router.openPayment(payment);
    }

    /**
     * Asks for a template name in a text dialog, then saves a template built from the current
     * Payment.
     */
    @OnClick(R.id.btn_create_template)
    void onClickTemplate() {

        final Payment payment = (Payment) getIntent().getSerializableExtra(EXTRA_DATA);

        PmEditTextDialog dialog = new PmEditTextDialog.Builder(getContext())
                .setTitle(R.string.save_payment_template_title)
                .setHint(R.string.save_payment_template_hint)
                .setPositiveButton(R.string.save_payment_template_save, (dialog1, value) -> {
                    // Progress is shown before the save request; onSavePaymentTemplateCompleted or
                    // onActionError hides it along with the dialog.
                    showProgress();
                    // The entered dialog text becomes the template name.
                    EditPaymentTemplateRequest.Template template = getTemplate(payment, value);
                    addSubscription(presenter.saveTemplate(template));
                })
                .setNegativeButton(R.string.cancel, null)
                .build();

        showDialog(dialog);
    }

    @OnClick(R.id.btn_share)
    void onShareClick() {
        // Progress stays up until onDownloadCompleted or onActionError hides it.
        showProgress();
        addSubscription(presenter.exportDocument((Payment) getIntent().getSerializableExtra(EXTRA_DATA)));
    }

    /**
     * Shares the exported file as a PDF through an ACTION_SEND chooser-less intent, then hides the
     * progress shown by onShareClick.
     */
    public void onDownloadCompleted(File file) {
        final Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("application/pdf");
        // The file is wrapped in a URI from UriUtils.getPublicUri so other apps get a content
        // reference rather than a raw file path.
        share.putExtra(Intent.EXTRA_STREAM, UriUtils.getPublicUri(getContext(), file));
        // The grant flags let the receiving app read and write the attached URI;
        // FLAG_ACTIVITY_NEW_TASK starts the receiver in its own task.
        share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // Progress is hidden before the share intent is launched.
        hideProgress();
        Activities.safeStart(this, share);
    }

    @SuppressWarnings("ConstantConditions")
    private EditPaymentTemplateRequest.Template getTemplate(Payment payment, String name) {
        EditPaymentTemplateRequest.Template tpl = new EditPaymentTemplateRequest.Template();
        if (payment == null) {
            return tpl;
        }

        tpl.name = name;
        tpl.amount = payment.amount;
        tpl.fields = payment.paymentFields;
        tpl.purpose = payment.purpose;
        tpl.priority = payment.priority;
        tpl.paymentKind = payment.paymentKind;
        tpl.paymentTypeId = payment.paymentTypeId;
        tpl.incomeKind = payment.incomeKind;

        // Payee
        tpl.payee = new EditPaymentTemplateRequest.Template.Payee();

        if (payment.payee != null) {
            tpl.payee.inn = payment.payee.inn;
            tpl.payee.kpp = payment.payee.kpp;
            tpl.payee.account = payment.payee.account;
            tpl.payee.name = payment.payee.name;
            // A Bank object is always created when the payee exists, but is filled only when the
            // payee account has bank data, so it can be sent empty.
            tpl.payee.bank = new EditPaymentTemplateRequest.Template.Payee.Bank();
            tpl.payee.type = payment.payee.type;

            // BIC, bank name and correspondent account all come from the payee account's bank; the
            // payee block itself only displays the first two.
            if (payment.payee.account != null && payment.payee.account.bank != null) {
                tpl.payee.bank.bic = payment.payee.account.bank.bic;
                tpl.payee.bank.name = payment.payee.account.bank.name;
                tpl.payee.bank.corrAcc = payment.payee.account.bank.getCorrAccount();
            }
        }

        // Payer
        tpl.payer = new EditPaymentTemplateRequest.Template.Payer();
        // The payer and tax sections are created even when their source data is missing, so a
        // saved template always has non-null payer and tax objects.
        if (payment.payer != null) {
            tpl.payer.kpp = payment.payer.kpp;
            tpl.payer.inn = payment.payer.inn;
            tpl.payer.card = payment.payer.card;
            tpl.payer.account = payment.payer.account;
        }

        // Tax
        tpl.tax = new EditPaymentTemplateRequest.Template.Tax();
        // The tax period, document data and paymentType are copied as strings; okato goes into the
        // oktmo slot.
        if (payment.taxInfo != null) {
            tpl.tax.kbk = payment.taxInfo.kbk;
            tpl.tax.oktmo = payment.taxInfo.okato;
            tpl.tax.status = payment.taxInfo.status;
            tpl.tax.period = payment.taxInfo.period;
            tpl.tax.docDate = payment.taxInfo.documentDate;
            tpl.tax.docNumber = payment.taxInfo.documentNumber;
            tpl.tax.reasonCode = payment.taxInfo.reasonCode;
            tpl.tax.paymentType = payment.taxInfo.paymentType;
        }

        // NDS percent is stored as text: a percent of 20 becomes "20.0", and a null percent
        // becomes "0.0" while the NDS type is still copied.
        if (payment.nds != null) {
            tpl.calcNdsKind = payment.nds.type;
            tpl.ndsValue = Double.toString(payment.nds.percent != null ? payment.nds.percent.doubleValue() : 0.0);
        }

        return tpl;
    }

    /**
     * Closes the template dialog and progress, then shows a confirmation toast.
     */
    public void onSavePaymentTemplateCompleted() {
        hideActiveDialog();
        hideProgress();
        Singletoast.show(getContext(), R.string.save_payment_template_completed);
    }

    /**
     * Shared failure path for save and share: closes any active dialog and progress and shows the
     * given message as a toast.
     */
    public void onActionError(String errorMessage) {
        hideActiveDialog();
        hideProgress();
        Singletoast.show(getContext(), errorMessage);
    }

    /**
     * Maps a payment state to its status icon; cancelled and rejected share one icon.
     */
    private int getPaymentIcon(String state) {
        switch (state) {
            case "processed":
                return R.drawable.ic_details_state_complete;
            case "accepted":
                return R.drawable.ic_details_state_accepted;
            case "cancelled":
            case "rejected":
                return R.drawable.ic_details_state_rejected;
            case "editable":
                return R.drawable.ic_payment_state_draft;
        }
        // Any other state returns 0, which leaves stateIcon with no image.
        return 0;
    }

    /**
     * Unlike createHeader, inflates a header and adds it straight to container with default
     * margins, returning it so the caller can set the text.
     */
    private static TextView addHeader(Context context, ViewGroup container) {
        TextView textView = (TextView) LayoutInflater.from(context)
                .inflate(R.layout.partial_history_block_header, container, false);
        container.addView(textView);

        return textView;
    }

    /**
     * Lays digits over the mask "+X (XXX) XXX-XX-XX": each X takes the next digit and other mask
     * characters are copied. "79161234567" becomes "+7 (916) 123-45-67", and "89161234567" becomes
     * "+8 (916) 123-45-67".
     */
    private String formatPhone(String source) {
        StringBuilder out = new StringBuilder();
        String format = "+X (XXX) XXX-XX-XX";
        int maxSymbols = 18;
        int sIndex = 0;
        for (int i = 0; i < maxSymbols; i++) {
            // Output stops as soon as the digits run out, trailing mask characters included. The
            // 18-character loop consumes at most 11 digits, so extra digits are dropped.
            if (sIndex < source.length()) {
                String mask = Character.toString(format.charAt(i));
                if (mask.equals("X")) {
                    out.append(source.charAt(sIndex));
                    sIndex++;
                } else {
                    out.append(mask);
                }
            }
        }
        return out.toString();
    }

    /**
     * Case-insensitive check of typeCode against "pc_payment"; a null typeCode gives false.
     */
    private boolean isPcPayment(Payment payment) {
        return "pc_payment".equalsIgnoreCase(payment.typeCode);
    }
}
