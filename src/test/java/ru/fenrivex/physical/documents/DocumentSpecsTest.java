/*
 * Builds one Case per document spec, all from the same defaults holding a purpose. For each case
 * it starts the hosting activity from an Intent that has been written to a Parcel and read back,
 * so the document must survive parcelling. It then checks the fragment in the container and the
 * toolbar title. It also checks that the opened document is a different object that keeps the same
 * purpose default, and the server document type its spec names. Each activity is taken down before
 * the next case starts on the same logged-in session.
 */
package ru.fenrivex.physical.documents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

import ru.fenrivex.physical.AppRunner;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.documents.specs.*;
import ru.fenrivex.physical.templates.models.P2pTransferModel;
import ru.fenrivex.physical.ui.main.payments.docs.DocumentActivity;
import ru.fenrivex.physical.ui.main.payments.docs.create.AbstractDocumentFragment;
import ru.fenrivex.physical.ui.main.payments.docs.create.p2p.P2pTransferFragment;
import ru.fenrivex.physical.ui.main.payments.docs.create.petitions.*;
import ru.fenrivex.physical.ui.main.payments.docs.create.sbp.SbpQrTransferFragment;
import ru.fenrivex.physical.ui.main.payments.docs.create.sbp.SbpTransferFragment;
import ru.fenrivex.physical.ui.main.payments.docs.create.sbp.SbpaySettingsFragment;
import ru.fenrivex.physical.ui.main.payments.docs.create.templates.BankTemplateFragment;
import ru.fenrivex.physical.ui.main.payments.docs.create.templates.LombardTemplateFragment;
import ru.fenrivex.physical.ui.main.payments.docs.create.transfers.*;
import ru.fenrivex.physical.ui.sbp.SbpActivity;
import ru.fenrivex.physical.ui.sbp.SbpBankSettingsFragment;
import ru.fenrivex.physical.ui.sbp.SbpSettingsFragment;
import ru.fenrivex.physical.ui.main.settings.sbp.SbpayAccountsFragment;

/**
 * Each spec creates its document: after the document, with the default values it was made with,
 * has travelled in the Intent, the screen that hosts it (DocumentActivity, or SbpActivity for the
 * SBP ones) opens the spec's form under the document's title; the spec names the server type the
 * document is signed under.
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentSpecsTest {

    /**
     * One expected outcome per spec: the document to open, whether SbpActivity hosts it, the form
     * fragment class, the toolbar title and the server type.
     */
    private static final class Case {
        final IDocument document;
        final boolean sbp;
        final Class<? extends Fragment> form;
        final String title;
        final String type;

        Case(IDocument document, boolean sbp, Class<? extends Fragment> form, String title, String type) {
            this.document = document;
            this.sbp = sbp;
            this.form = form;
            this.title = title;
            this.type = type;
        }
    }

    @Test
    public void everySpecOpensItsFormUnderItsTitle() {
        Activity main = Screens.loginAsIvanov();
        // A single Bundle passed to every spec. purpose is its only key, read back afterwards to
        // see that defaults cross the Parcel.
        Bundle defaults = new Bundle();
        defaults.putString("purpose", "Из шаблона");
        // Some specs take extra arguments: a template id, a currency pair, nulls, or a P2P type.
        // The two BankTemplateSpec cases show a template id giving its own title instead of the
        // generic one. Pairs with one title, such as the two internal transfer specs or the two
        // SBP settings specs, differ only in form class.
        List<Case> cases = Arrays.asList(
                new Case(new AccountTransferSpec().createDocument(defaults), false, AccountTransferFragment.class, "Между своими счетами", "payment"),
                new Case(new BankTemplateSpec().createDocument("101", defaults), false, BankTemplateFragment.class, "МТС", "payment"),
                new Case(new BankTemplateSpec().createDocument(defaults), false, BankTemplateFragment.class, "Оплата услуг", "payment"),
                new Case(new BudgetTransferSpec().createDocument(defaults), false, BudgetTransferFragment.class, "Платёж в бюджет", "payment"),
                new Case(new CardIssuePetitionSpec().createDocument(defaults), false, CardIssuePetitionFragment.class, "Заказ карты", "custom_petition"),
                new Case(new ChangeCredentialsSpec().createDocument(defaults), false, ChangeCredentialsFragment.class, "Логин и пароль", "change_login"),
                new Case(new CurrencyExchangeSpec().createDocument("USD", "RUB", defaults), false, CurrencyExchangeFragment.class, "Обмен валюты", "currency_exchange"),
                new Case(new CustomerDetailsSpec().createDocument(defaults), false, CustomerDetailsFragment.class, "Личные данные", "customer_details"),
                new Case(new CustomerNotificationsSpec().createDocument(defaults), false, CustomerNotificationsFragment.class, "Уведомления", "customerNf_schema"),
                new Case(new DepositClosingPetitionSpec().createDocument(defaults), false, CloseDepositPetitionFragment.class, "Закрытие вклада", "custom_petition"),
                new Case(new DepositOpeningPetitionSpec().createDocument(defaults), false, DepositOpeningPetitionFragment.class, "Открытие вклада", "opening_deposit_petition"),
                new Case(new ExternalTransferSpec().createDocument(defaults), false, ExternalTransferFragment.class, "Перевод в другой банк", "payment"),
                new Case(new InternalTransferSpec().createDocument(defaults), false, InternalTransferFragment.class, "Перевод по номеру счёта", "payment"),
                new Case(new InternalTransferSpecLegacy().createDocument(defaults), false, InternalTransferFragmentLegacy.class, "Перевод по номеру счёта", "payment"),
                new Case(new LoanOpeningPetitionSpec().createDocument(defaults), false, LoanOpeningPetitionFragment.class, "Заявка на кредит", "custom_petition"),
                new Case(new LombardSpec().createDocument(defaults), false, LombardTemplateFragment.class, "Погашение займа в ломбарде", "payment"),
                new Case(new MetalExchangeSpec().createDocument(null, null, defaults), false, MetalExchangeFragment.class, "Покупка и продажа металлов", "currency_exchange"),
                new Case(new P2pTransferSpec().createDocument(P2pTransferModel.Type.BANK_FOREIGN, defaults), false, P2pTransferFragment.class, "Перевод с карты на карту", "payment"),
                new Case(new ServicesDetailsSpec().createDocument(defaults), false, ServicesDetailsFragment.class, "Данные для поиска начислений", "update_gisgmp"),
                new Case(new TransferByCardSpec().createDocument(defaults), false, TransferByCardFragment.class, "Перевод по номеру карты", "payment"),
                new Case(new TransferByPhoneSpec().createDocument(defaults), false, TransferByPhoneFragment.class, "Перевод по номеру телефона", "payment"),
                new Case(new UserNotificationsSpec().createDocument(defaults), false, UserNotificationsFragment.class, "Настройки уведомлений", "userNf_schema"),
                new Case(new SbpTransferSpec().createDocument(defaults), true, SbpTransferFragment.class, "Перевод через СБП", "payment"),
                new Case(new SbpQrTransferSpec().createDocument(defaults), true, SbpQrTransferFragment.class, "Оплата через СБП по QR-коду", "payment"),
                new Case(new SbpSettingsSpec().createDocument(defaults), true, SbpSettingsFragment.class, "Настройки СБП", "custom_petition"),
                new Case(new SbpBankSettingsSpec().createDocument(defaults), true, SbpBankSettingsFragment.class, "Настройки СБП", "custom_petition"),
                new Case(new SbpayAccountsSpec().createDocument(defaults), true, SbpayAccountsFragment.class, "Счета SBPay", "custom_petition"),
                new Case(new SbpaySettingsSpec().createDocument(defaults), true, SbpaySettingsFragment.class, "Подключение SBPay", "sbp_pay_add_wallet"));

        for (Case c : cases) {
            // The spec's simple class name is the message of every assertion, so a failure says
            // which case broke.
            String name = c.document.getDocumentSpec().getClass().getSimpleName();
            // SBP documents are started through SbpActivity's own start Intent, the rest through
            // DocumentActivity.fromDocument.
            Intent intent = c.sbp ? SbpActivity.getStartIntent(main, c.document) : DocumentActivity.fromDocument(main, c.document);
            // The bounded wildcard means SbpActivity must extend DocumentActivity, so both hosts
            // are handled alike below.
            Class<? extends DocumentActivity> host = c.sbp ? SbpActivity.class : DocumentActivity.class;
            // setup runs create, start, post-create, resume and visible. Because the Intent was
            // parcelled, the document is unmarshalled as a new object here.
            ActivityController<? extends DocumentActivity> screen = Robolectric.buildActivity(host, parcelled(intent)).setup();
            // Gives the fragment transaction and any posted work time to run before the container
            // is read.
            AppRunner.run(300);

            Fragment form = screen.get().getSupportFragmentManager().findFragmentById(R.id.container);
            assertEquals(name, c.form, form.getClass());
            TextView title = screen.get().findViewById(R.id.toolbar_title);
            assertEquals(name, c.title, title.getText().toString());
            // The cast holds only while every form in the list extends AbstractDocumentFragment;
            // otherwise ClassCastException ends the loop.
            IDocument opened = ((AbstractDocumentFragment) form).getDocument();
            // A different object proves the document came through the Parcel and was not handed
            // over by reference.
            assertNotSame(name, c.document, opened);
            // Equal purposes show the default values survived parcelling. Both sides give null
            // when a document keeps no defaults.
            assertEquals(name, purpose(c.document), purpose(opened));
            // The type is read from the opened document's spec, so the spec too must be restored
            // from the Parcel.
            assertEquals(name, c.type, opened.getDocumentSpec().getDocumentType());
            // Pause, stop and destroy run in lifecycle order before the next case builds its
            // screen.
            screen.pause().stop().destroy();
        }
    }

    /** The default value the document was created with; null when it keeps none. */
    private static String purpose(IDocument document) {
        // The cast requires every document to extend AbstractDocument.
        Bundle defaults = ((AbstractDocument) document).getDefaultValues();
        return defaults == null ? null : defaults.getString("purpose");
    }

    /** The Intent as another screen receives it: written to a parcel and read back. */
    private static Intent parcelled(Intent intent) {
        // A pooled Parcel. recycle in finally returns it to the pool even when reading throws.
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            // Writing leaves the position at the end. Without this rewind, reading would start
            // past the data.
            parcel.setDataPosition(0);
            // createFromParcel rebuilds the Intent and its extras, so parcelable extras come back
            // as new objects.
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }
}
