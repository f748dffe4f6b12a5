/*
 * Builds a fixed, ordered list of Service entries, each a title, an icon and a Runnable, and shows
 * it in a RecyclerView where a tap runs that entry's Runnable. Some actions create a blank
 * document from a spec and open it in DocumentActivity. Others start a screen or show a dialog,
 * and the QR entry checks the camera permission first. The push flag is read from the start intent
 * when onCreate builds the list and stays fixed while the screen is open.
 */
package ru.fenrivex.physical.ui.main.services;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.documents.IDocument;
import ru.fenrivex.physical.documents.specs.AccountTransferSpec;
import ru.fenrivex.physical.documents.specs.CardIssuePetitionSpec;
import ru.fenrivex.physical.documents.specs.CurrencyExchangeSpec;
import ru.fenrivex.physical.documents.specs.ExternalTransferSpec;
import ru.fenrivex.physical.documents.specs.P2pTransferSpec;
import ru.fenrivex.physical.ui.base.ToolbarActivity;
import ru.fenrivex.physical.ui.common.invite.InviteFriendDialog;
import ru.fenrivex.physical.ui.common.rates.CurrencyRatesActivity;
import ru.fenrivex.physical.ui.main.payments.docs.DocumentActivity;
import ru.fenrivex.physical.ui.main.payments.gisgmp.GisgmpCategoryActivity;
import ru.fenrivex.physical.ui.main.payments.photodesk.PhotodeskActivity;
import ru.fenrivex.physical.ui.main.payments.qr.QrPaymentActivity;
import ru.fenrivex.physical.ui.main.payments.search.bank.BankTemplateCategoryActivity;
import ru.fenrivex.physical.ui.main.payments.search.customer.CustomerTemplatesActivity;
import ru.fenrivex.physical.ui.main.products.deposits.opening.DepositSettingsActivity;
import ru.fenrivex.physical.ui.main.products.loans.calc.LoanCalcActivity;
import ru.fenrivex.physical.ui.main.products.loans.petitions.LoanPetitionsActivity;
import ru.fenrivex.physical.ui.main.questionnaires.QuestionaryListActivity;
import ru.fenrivex.physical.ui.ntfs.list.NtfsListActivity;
import ru.fenrivex.physical.ui.ntfs.register.NtfsRegistrationActivity;

import spike.views.Singletoast;

/**
 * Every service of the app on one list: transfers, payments, QR and photo payments, deposits,
 * cards and loans, questionnaires, notifications, rates, inviting a friend. Notifications open the
 * inbox when push is on and the registration otherwise.
 */
public class AllServicesActivity extends ToolbarActivity {

    /**
     * Intent extra key shared by getStartIntent and onCreate.
     */
    private static final String EXTRA_PUSH_SERVICE_ENABLED = "push_service_enabled";
    /**
     * Request code for the camera permission request in openQrPayment.
     */
    private static final int REQUEST_PERMISSION_CAMERA = 5;

    public static Intent getStartIntent(Context context, Boolean pushServiceEnabled) {
        Intent intent = new Intent(context, AllServicesActivity.class);
        // A null Boolean is stored as false; e.g. getStartIntent(ctx, null) makes the
        // notifications entry open registration rather than the inbox.
        intent.putExtra(EXTRA_PUSH_SERVICE_ENABLED, pushServiceEnabled != null && pushServiceEnabled);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the product list layout, but only its list view is used here.
        setContentView(R.layout.activity_product_list);
        setTitle(R.string.main_drawer_all_services);

        RecyclerView list = findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        // A missing extra defaults to false, which matches a null flag in getStartIntent.
        list.setAdapter(new Adapter(createServices(getIntent().getBooleanExtra(EXTRA_PUSH_SERVICE_ENABLED, false))));
    }

    private List<Service> createServices(boolean pushServiceEnabled) {
        // The list order is the display order, because the adapter maps positions straight onto
        // this list.
        List<Service> services = new ArrayList<>();
        services.add(new Service(R.string.payments_transfer_account, R.drawable.ic_transfer_internal,
                () -> openDocument(new AccountTransferSpec().createDocument(null))));
        services.add(new Service(R.string.payments_transfer_external_p2p, R.drawable.ic_transfer_p2p,
                () -> openDocument(new P2pTransferSpec().createDocument(null))));
        services.add(new Service(R.string.payments_transfer_external, R.drawable.ic_transfer_internal,
                () -> openDocument(new ExternalTransferSpec().createDocument(null))));
        services.add(new Service(R.string.curr_exchange, R.drawable.ic_offer_currency,
                () -> openDocument(new CurrencyExchangeSpec().createDocument(null))));
        services.add(new Service(R.string.payments_all_counterparties, R.drawable.ic_payment_all_counterparties,
                () -> startActivity(BankTemplateCategoryActivity.getStartIntent(this))));
        services.add(new Service(R.string.payments_customer_templates, R.drawable.ic_menu_requisites,
                () -> startActivity(CustomerTemplatesActivity.getStartIntent(this))));
        // QR goes through openQrPayment instead of starting the screen directly, because the
        // scanner needs the camera permission.
        services.add(new Service(R.string.payments_qr, R.drawable.ic_payment_qr, this::openQrPayment));
        services.add(new Service(R.string.all_services_photodesk, R.drawable.ic_payment_all_counterparties,
                () -> startActivity(PhotodeskActivity.getStartIntent(this))));
        services.add(new Service(R.string.payments_gisgmp, R.drawable.ic_payment_taxes,
                () -> startActivity(GisgmpCategoryActivity.getStartIntent(this))));
        services.add(new Service(R.string.deposit_issue, R.drawable.ic_offer_deposits,
                () -> startActivity(DepositSettingsActivity.getStartIntent(this))));
        services.add(new Service(R.string.document_title_card_issue, R.drawable.ic_offer_debit_cards,
                () -> openDocument(new CardIssuePetitionSpec().createDocument(null))));
        services.add(new Service(R.string.all_services_loan_calc, R.drawable.ic_offer_loans,
                () -> startActivity(LoanCalcActivity.getStartIntent(this))));
        services.add(new Service(R.string.loan_petitions_title, R.drawable.ic_offer_loans,
                () -> startActivity(LoanPetitionsActivity.getStartIntent(this))));
        services.add(new Service(R.string.questionary_list_title, R.drawable.ic_menu_questionaries,
                () -> startActivity(QuestionaryListActivity.getStartIntent(this))));
        // The choice between inbox and registration is made at tap time, but from the flag
        // captured when the list was built.
        services.add(new Service(R.string.main_drawer_notifications, R.drawable.ic_menu_notifications,
                () -> startActivity(pushServiceEnabled
                        ? NtfsListActivity.getStartIntent(this)
                        : NtfsRegistrationActivity.getStartIntent(this))));
        services.add(new Service(R.string.currency_rates_title, R.drawable.ic_offer_currency,
                () -> startActivity(new Intent(this, CurrencyRatesActivity.class))));
        // A new dialog is created on each tap.
        services.add(new Service(R.string.all_services_invite_friend, R.drawable.ic_menu_about,
                () -> new InviteFriendDialog(this).show()));
        return services;
    }

    /**
     * Shared by the document entries; each call receives a newly created document from its spec.
     */
    private void openDocument(IDocument document) {
        startActivity(DocumentActivity.fromDocument(this, document));
    }

    /** The QR scanner needs the camera; without the permission it is asked for first. */
    private void openQrPayment() {
        // When the permission is already granted, the scanner opens at once without a request.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startActivity(QrPaymentActivity.getStartIntent(this));
        } else {
            // The callback receives the result: a grant opens the scanner, and a refusal shows a
            // toast and leaves the user on this list.
            requestPermissions(REQUEST_PERMISSION_CAMERA, new String[]{Manifest.permission.CAMERA}, (requestCode, granted) -> {
                if (granted) {
                    startActivity(QrPaymentActivity.getStartIntent(this));
                } else {
                    Singletoast.show(this, R.string.camera_permission_required);
                }
            });
        }
    }

    /**
     * Describes one row with a string resource id, a drawable resource id and the action to run.
     */
    private static class Service {
        @StringRes final int title;
        @DrawableRes final int icon;
        final Runnable action;

        Service(@StringRes int title, @DrawableRes int icon, Runnable action) {
            this.title = title;
            this.icon = icon;
            this.action = action;
        }
    }

    /**
     * Adapter over the services list, which is never changed after construction, so no change
     * notifications are sent.
     */
    private static class Adapter extends RecyclerView.Adapter<Adapter.Holder> {
        private final List<Service> services;

        Adapter(List<Service> services) {
            this.services = services;
        }

        @Override
        public int getItemCount() {
            return services.size();
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Rows use the settings item layout; attachToRoot is false because RecyclerView adds
            // the view itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting, parent, false);
            Holder holder = new Holder(view);
            // The listener is set once per holder and reads the adapter position at click time, so
            // a recycled holder still runs the action of the row it currently shows.
            view.setOnClickListener(v -> {
                int position = holder.getAdapterPosition();
                // NO_POSITION, as during a layout change, means the click is ignored.
                if (position != RecyclerView.NO_POSITION) {
                    services.get(position).action.run();
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            Service service = services.get(position);
            holder.textTitle.setText(service.title);
            // The icon is drawn at the left of the title at its intrinsic size; the zeros leave
            // the other sides without a drawable.
            holder.textTitle.setCompoundDrawablesWithIntrinsicBounds(service.icon, 0, 0, 0);
        }

        /**
         * Holds the title view, looked up once per row when the holder is created.
         */
        static class Holder extends RecyclerView.ViewHolder {
            final TextView textTitle;

            Holder(View itemView) {
                super(itemView);
                textTitle = itemView.findViewById(R.id.text_title);
            }
        }
    }
}
