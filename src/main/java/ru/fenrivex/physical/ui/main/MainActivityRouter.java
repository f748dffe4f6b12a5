/*
 * Builds the side-drawer item list for the main screen and turns drawer clicks and banner keys
 * into navigation. That navigation means starting activities, opening blank document forms,
 * showing the invite dialog, or asking for the camera permission before the QR payment screen.
 * createDrawerList records the notifications flag in pushServiceEnabled, and the all-services
 * click later passes that flag on, so the list must be built before such a click. Clicks enter
 * through onDrawerItemClick. It sends bank messaging and logout straight to onDrawerItemClicked
 * and hands every other item to the host's required-message check. Later drawer changes, such as
 * the notifications item and badge counts, are pushed to the host instead of rebuilding the list.
 */
package ru.fenrivex.physical.ui.main;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.documents.IDocument;
import ru.fenrivex.physical.documents.specs.AccountTransferSpec;
import ru.fenrivex.physical.documents.specs.CardIssuePetitionSpec;
import ru.fenrivex.physical.documents.specs.CurrencyExchangeSpec;
import ru.fenrivex.physical.documents.specs.CustomerDetailsSpec;
import ru.fenrivex.physical.documents.specs.ExternalTransferSpec;
import ru.fenrivex.physical.documents.specs.LoanOpeningPetitionSpec;
import ru.fenrivex.physical.documents.specs.P2pTransferSpec;
import ru.fenrivex.physical.documents.specs.ServicesDetailsSpec;
import ru.fenrivex.physical.ui.base.BaseActivity;
import ru.fenrivex.physical.ui.common.aboutbank.AboutBankActivity;
import ru.fenrivex.physical.ui.common.banknotes.BanknotesActivity;
import ru.fenrivex.physical.ui.common.invite.InviteFriendDialog;
import ru.fenrivex.physical.ui.common.offers.OffersActivity;
import ru.fenrivex.physical.ui.main.drawer.DrawerItem;
import ru.fenrivex.physical.ui.main.drawer.DrawerItemType;
import ru.fenrivex.physical.ui.main.messaging.RequiredMessageActivity;
import ru.fenrivex.physical.ui.main.payments.PaymentListFragment;
import ru.fenrivex.physical.ui.main.payments.docs.DocumentActivity;
import ru.fenrivex.physical.ui.main.payments.photodesk.PhotodeskActivity;
import ru.fenrivex.physical.ui.main.payments.qr.QrPaymentActivity;
import ru.fenrivex.physical.ui.main.payments.search.bank.BankTemplateCategoryActivity;
import ru.fenrivex.physical.ui.main.payments.search.customer.CustomerTemplatesActivity;
import ru.fenrivex.physical.ui.main.products.deposits.opening.DepositSettingsActivity;
import ru.fenrivex.physical.ui.main.products.deposits.opening.helper.DepositSettingsHelper;
import ru.fenrivex.physical.ui.main.products.loans.calc.LoanCalcActivity;
import ru.fenrivex.physical.ui.main.products.loans.petitions.LoanPetitionsActivity;
import ru.fenrivex.physical.ui.main.questionnaires.QuestionaryListActivity;
import ru.fenrivex.physical.ui.main.services.AllServicesActivity;
import ru.isfront.api.model.BankMessage;

import spike.views.Singletoast;

import timber.log.Timber;

class MainActivityRouter extends BaseMainActivityRouter {

    /**
     * Request code passed to host.requestPermissions when openQrScanActivity asks for the camera.
     */
    private static final int REQUEST_PERMISSION_CAMERA = 5;
    /**
     * Package-visible request code used when showRequiredMessageOffer starts the required-message
     * screen for a result.
     */
    static final int REQUEST_CODE_OFFER_MESSAGE = 13;


    /**
     * Boxed and null until createDrawerList first runs. It keeps the notifications flag from that
     * call, and setDrawerNtfsState does not change it.
     */
    private Boolean pushServiceEnabled;

    MainActivityRouter(MainActivity host) {
        super(host);
    }

    /**
     * Foreign users get the petitions entry, while others get all services, requisites, services
     * and settings. The notifications entry is added only when ntfs is true, and five common
     * entries follow in either case. Example: foreign=true with ntfs=false yields 1+5=6 items,
     * while foreign=false with ntfs=true yields 4+1+5=10.
     */
    List<DrawerItem> createDrawerList(boolean foreign, boolean ntfs) {
        pushServiceEnabled = ntfs;
        // Capacity 10 matches the largest list this method can build (four non-foreign items,
        // notifications and five common items).
        List<DrawerItem> drawerItems = new ArrayList<>(10);
        if (foreign) {
            drawerItems.add(new DrawerItem.Builder(host)
                    .setType(DrawerItemType.ID_FOREIGN_USER_PETITIONS)
                    .setTitle(R.string.loan_petitions_title)
                    .setIcon(R.drawable.ic_menu_questionaries)
                    .build());
        } else {
            drawerItems.add(new DrawerItem.Builder(host)
                    .setType(DrawerItemType.ID_ALL_SERVICES)
                    .setTitle(R.string.main_drawer_all_services)
                    .setIcon(R.drawable.ic_menu_services).build());
            drawerItems.add(new DrawerItem.Builder(host)
                    .setType(DrawerItemType.ID_REQUISITES)
                    .setTitle(R.string.main_drawer_requisites)
                    .setIcon(R.drawable.ic_menu_requisites)
                    .build());
            drawerItems.add(new DrawerItem.Builder(host)
                    .setType(DrawerItemType.ID_SERVICES)
                    .setTitle(R.string.main_drawer_services)
                    .setIcon(R.drawable.ic_nalog)
                    .build());
            drawerItems.add(new DrawerItem.Builder(host)
                    .setType(DrawerItemType.ID_SETTINGS)
                    .setTitle(R.string.main_drawer_settings)
                    .setIcon(R.drawable.ic_menu_settings)
                    .build());
        }
        if (ntfs) {
            drawerItems.add(new DrawerItem.Builder(host)
                    .setType(DrawerItemType.ID_NOTIFICATIONS)
                    .setTitle(R.string.main_drawer_notifications)
                    .setIcon(R.drawable.ic_menu_notifications)
                    .build());
        }
        drawerItems.add(new DrawerItem.Builder(host)
                .setType(DrawerItemType.ID_BANK_MESSAGING)
                .setTitle(R.string.main_drawer_bank_messaging)
                .setIcon(R.drawable.ic_menu_bank_messaging)
                .build());
        drawerItems.add(new DrawerItem.Builder(host)
                .setType(DrawerItemType.ID_OFFERS)
                .setTitle(R.string.main_drawer_offers)
                .setIcon(R.drawable.ic_tab_main_selected)
                .build());
        drawerItems.add(new DrawerItem.Builder(host)
                .setType(DrawerItemType.ID_ABOUT_BANK)
                .setTitle(R.string.main_drawer_about_bank)
                .setIcon(R.drawable.ic_menu_about)
                .build());
        drawerItems.add(new DrawerItem.Builder(host)
                .setType(DrawerItemType.ID_BANKNOTES)
                .setTitle(R.string.main_drawer_banknotes)
                .setIcon(R.drawable.bbr)
                .build());
        drawerItems.add(new DrawerItem.Builder(host)
                .setType(DrawerItemType.ID_LOGOUT)
                .setTitle(R.string.main_drawer_logout)
                .setIcon(R.drawable.ic_menu_logout)
                .build());
        // Display order comes from DrawerItem's natural ordering, not from the order of the add
        // calls above.
        Collections.sort(drawerItems);
        return drawerItems;
    }

    /**
     * Bank messaging and logout skip the required-message check. Every other item goes to
     * host.checkRequiredMessage with a null second argument.
     */
    void onDrawerItemClick(DrawerItem drawerItem) {
        if (DrawerItemType.ID_BANK_MESSAGING == drawerItem.getDrawerItemType() ||
                DrawerItemType.ID_LOGOUT == drawerItem.getDrawerItemType()) {
            onDrawerItemClicked(drawerItem);
        } else {
            host.checkRequiredMessage(drawerItem, null);
        }
    }

    /**
     * Клик по пункту меню боковой панели
     *
     * @param drawerItem {@link DrawerItem} пункт
     */
    void onDrawerItemClicked(DrawerItem drawerItem) {
        // Types without a case, if any reach here, do nothing.
        switch (drawerItem.getDrawerItemType()) {
            case ID_REQUISITES:
                // Requisites and services open a freshly created spec document (null argument)
                // through the fromDocument overload that takes two flags, here false and true.
                // openDocument uses the plain overload instead.
                Intent intent = DocumentActivity.fromDocument(host,
                        new CustomerDetailsSpec().createDocument(null), false, true);
                startActivity(intent);
                break;
            case ID_SERVICES:
                Intent servicesIntent = DocumentActivity.fromDocument(host,
                        new ServicesDetailsSpec().createDocument(null), false, true);
                startActivity(servicesIntent);
                break;
            case ID_NOTIFICATIONS:
                showNotifications();
                break;
            case ID_BANK_MESSAGING:
                // Both arguments are null, so the message list opens without a preselected
                // message.
                showBankMessages(null, null);
                break;
            case ID_TEMPLATES:
                startActivity(CustomerTemplatesActivity.getStartIntent(host));
                break;
            case ID_ALL_SERVICES:
                // Passes the flag captured by the last createDrawerList call, which may be null if
                // none has happened.
                startActivity(AllServicesActivity.getStartIntent(host, pushServiceEnabled));
                break;
            case ID_QUESTIONAIRES:
                startActivity(QuestionaryListActivity.getStartIntent(host));
                break;
            case ID_SETTINGS:
                showSettings();
                break;
            case ID_LOGOUT:
                host.logout();
                break;
            case ID_INVITE_FRIEND:
                inviteFriend();
                break;
            case ID_OFFERS:
                showOffers();
                break;
            case ID_FOREIGN_USER_PETITIONS:
                showForeignUserPetitions();
                break;
            case ID_ABOUT_BANK:
                showAboutBank();
                break;
            case ID_BANKNOTES:
                showBanknotes();
                break;
        }
    }

    void showAboutBank() {
        startActivity(AboutBankActivity.getStartIntent(host));
    }

    void showBanknotes() {
        startActivity(BanknotesActivity.getStartIntent(host));
    }

    void showForeignUserPetitions() {
        startActivity(LoanPetitionsActivity.getStartIntent(host));
    }

    void showOffers() {
        startActivity(OffersActivity.getStartIntent(host));
    }

    /**
     * Started for a result under REQUEST_CODE_OFFER_MESSAGE, so the outcome comes back through the
     * host's onActivityResult.
     */
    void showRequiredMessageOffer(BankMessage bankMessage) {
        Intent intent = RequiredMessageActivity.getStartIntent(host, bankMessage);
        host.startActivityForResult(intent, REQUEST_CODE_OFFER_MESSAGE);
    }

    /**
     * When enabled, this adds the notifications item through the host, passing ID_BANK_MESSAGING
     * as the second argument. When disabled, it removes the item by type. pushServiceEnabled is
     * left as it was.
     */
    void setDrawerNtfsState(boolean enabled) {
        if (enabled) {
            host.addDrawerItem(new DrawerItem.Builder(host)
                    .setType(DrawerItemType.ID_NOTIFICATIONS)
                    .setTitle(R.string.main_drawer_notifications)
                    .setIcon(R.drawable.ic_menu_notifications)
                    .build(), DrawerItemType.ID_BANK_MESSAGING);
        } else {
            host.removeDrawerItem(DrawerItemType.ID_NOTIFICATIONS);
        }
    }

    /**
     * Sets the badge on the bank messaging item and logs the value.
     */
    void updateBankMessagingBadgeCount(int count) {
        host.updateDrawerItemCount(DrawerItemType.ID_BANK_MESSAGING, count);
        Timber.d("ID_BANK_MESSAGING: count=%d", count);
    }

    /**
     * Sets the badge on the ID_QUESTIONAIRES item, a type that createDrawerList itself never adds.
     */
    void updateQuestionaryBadgeCount(int count) {
        host.updateDrawerItemCount(DrawerItemType.ID_QUESTIONAIRES, count);
        Timber.d("ID_QUESTIONAIRES: count=%d", count);
    }

    @Override
    void openBannerUrl(String url) {
        // Switching on a null String throws NullPointerException, so a null key returns here with
        // no navigation.
        if (url == null) return;
        switch (url) {
            // These five keys all just select the payments tab.
            case "currency_rates":
            case "payments":
            case "bank_payment_templates":
            case "e-wallet":
            case "social_networks":
                selectPage(PaymentListFragment.class);
                break;

            case "payment_types":
                startActivity(BankTemplateCategoryActivity.getStartIntent(host));
                break;

            // Each document key builds a new, empty document from its spec and opens it in
            // DocumentActivity through openDocument.
            case "create_payment":
                openDocument(new ExternalTransferSpec().createDocument(null));
                break;

            case "account_transfer":
                openDocument(new AccountTransferSpec().createDocument(null));
                break;

            case "p2p":
                openDocument(new P2pTransferSpec().createDocument(null));
                break;

            case "currency_exchange":
                openDocument(new CurrencyExchangeSpec().createDocument(null));
                break;

            case "templates":
                startActivity(CustomerTemplatesActivity.getStartIntent(host));
                break;

            case "invoice_photo":
                startActivity(PhotodeskActivity.getStartIntent(host));
                break;

            case "qr_payments":
                // Goes through the camera permission check rather than starting the QR screen
                // directly.
                openQrScanActivity();
                break;

            case "loan_calc":
                startActivity(LoanCalcActivity.getStartIntent(host));
                break;

            case "loan_issue":
            // Both loan keys open the same new loan petition document.
            case "loan_new_petition":
                openDocument(new LoanOpeningPetitionSpec().createDocument(null));
                break;

            case "loan_petitions":
                startActivity(LoanPetitionsActivity.getStartIntent(host));
                break;

            case "questionary":
                startActivity(QuestionaryListActivity.getStartIntent(host));
                break;

            case "open_deposit":
                startActivity(DepositSettingsActivity.getStartIntent(host));
                break;

            case "issue_card":
                openDocument(new CardIssuePetitionSpec().createDocument(null));
                break;

            case "open_oms":
                DepositSettingsHelper.openMetalAccount(host);
                break;

            case "invite":
                inviteFriend();
                break;

            // Matched here so these two keys do nothing instead of reaching the base router's
            // handler.
            case "loan_repayment":
            case "loan_change_limit":
                break;

            default:
                // Any key not listed above is handled by BaseMainActivityRouter.
                super.openBannerUrl(url);
                break;
        }
    }

    /**
     * With the camera already granted, the QR payment screen opens at once. Otherwise the host
     * requests the permission, and the listener opens the screen on grant or shows a toast on
     * denial. The listener ignores the requestCode it receives.
     */
    void openQrScanActivity() {
        if (ActivityCompat.checkSelfPermission(host, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            createPaymentFromQr();
        } else {
            BaseActivity.OnRequestPermissionResultListener listener = (requestCode, granted) -> {
                if (granted) {
                    createPaymentFromQr();
                } else {
                    Singletoast.show(host, R.string.camera_permission_required);
                }
            };
            host.requestPermissions(REQUEST_PERMISSION_CAMERA, new String[]{Manifest.permission.CAMERA}, listener);
        }
    }

    private void inviteFriend() {
        new InviteFriendDialog(host).show();
    }

    private void createPaymentFromQr() {
        startActivity(QrPaymentActivity.getStartIntent(host));
    }

    /**
     * Uses the fromDocument overload without flags, unlike the requisites and services items.
     */
    private void openDocument(IDocument document) {
        startActivity(DocumentActivity.fromDocument(host, document));
    }
}
