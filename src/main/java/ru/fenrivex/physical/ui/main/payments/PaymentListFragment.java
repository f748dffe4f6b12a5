/*
 * Payments tab screen that asks an injected presenter for the payment list and shows it through
 * PaymentListAdapter inside a loading/content/error layout. Each click becomes navigation through
 * PaymentListFragmentRouter. The presenter is attached when the activity attaches and detached in
 * onDetach, and it answers loadData through onReceiveResult or onError. Item clicks are resolved
 * first by a document spec on the item, then by its itemId. Known ids open transfer menus, forms,
 * the SBP flow or the QR scanner, and any other id is treated as a template category. The fragment
 * arguments are passed on to every started document or screen that takes them.
 */
package ru.fenrivex.physical.ui.main.payments;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.documents.specs.AccountTransferSpec;
import ru.fenrivex.physical.documents.specs.ExternalTransferSpec;
import ru.fenrivex.physical.documents.specs.InternalTransferSpec;
import ru.fenrivex.physical.documents.specs.InternalTransferSpecLegacy;
import ru.fenrivex.physical.documents.specs.TransferByCardSpec;
import ru.fenrivex.physical.documents.specs.TransferByPhoneSpec;
import ru.fenrivex.physical.templates.models.P2pTransferModel;
import ru.fenrivex.physical.ui.base.BaseActivity;
import ru.fenrivex.physical.ui.base.BaseFragment;
import ru.fenrivex.physical.ui.base.TabPagerFragment;
import ru.fenrivex.physical.ui.main.payments.views.RecentPaymentsView;
import ru.fenrivex.physical.ui.widgets.ActionPopupMenu;
import ru.fenrivex.physical.ui.widgets.PmLceLayout;
import ru.fenrivex.physical.utils.PermissionUtils;

import spike.utils.expandablelist.ExpandableList;
import spike.views.Singletoast;

public class PaymentListFragment extends BaseFragment
        implements TabPagerFragment, PaymentListAdapter.Listener {

    /**
     * Known values of Payments.Item.itemId matched in onItemClick; any other non-null id is opened
     * as a template category.
     */
    final static String ID_TRANSFER_CLIENT = "transfer_client";
    final static String ID_TRANSFER_INTERNAL = "transfer_internal";
    final static String ID_TRANSFER_EXTERNAL = "transfer_external";
    final static String ID_GISGMP = "gisgmp";
    final static String ID_PHOTODESK = "photodesk";
    final static String ID_SBP = "sbp";
    final static String ID_QR = "qr";
    final static String ID_ALL_COUNTERPARTIES = "all_counterparties";
    /**
     * Ties the camera permission request in openQrScanActivity to its answer in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_PERMISSION_CAMERA = 133;

    public static PaymentListFragment newInstance() {
        return newInstance(null);
    }

    /**
     * params become the fragment arguments and may be null; they are read back with getArguments()
     * and passed to each router call that takes them.
     */
    public static PaymentListFragment newInstance(Bundle params) {
        PaymentListFragment fragment = new PaymentListFragment();
        fragment.setArguments(params);
        return fragment;
    }

    @Inject
    PaymentListPresenter presenter;
    /**
     * Built with this fragment as host, so all navigation starts activities from the fragment and
     * its context.
     */
    private final PaymentListFragmentRouter router = new PaymentListFragmentRouter(this);
    @BindView(R.id.lce)
    PmLceLayout lce;
    @BindView(R.id.list)
    RecyclerView list;

    @Override
    protected void onActivityAttach(BaseActivity activity) {
        super.onActivityAttach(activity);

        // Injection must come before presenter.attach, since presenter is null until then.
        App.injector().inject(this);
        presenter.attach(this);

        addSubscription(presenter.subscribeOnTemplatesUpdate());
    }

    @Override
    public void onDetach() {
        super.onDetach();

        presenter.detach();
    }

    @Override
    public String getTitle() {
        return getAppString(R.string.payments_title);
    }

    @Override
    public int getTabIconRes() {
        return R.drawable.ic_tab_payments;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payment_list, container, false);
        // Views must be bound before lce is used below and before startRequest or onReceiveResult
        // reach lce or list.
        bind(view);

        lce.setOnReloadClickListener(v -> startRequest());
        return view;
    }

    @Override
    protected void startRequest() {
        // Shows the progress state first; loadData(false) then ends in onReceiveResult or onError,
        // while reloadData passes true instead.
        lce.showProgress();

        addSubscription(presenter.loadData(false));
    }

    @Override
    public void onHeaderItemClick(@NonNull Payments.Header header) {
        presenter.saveHeaderState(header);
    }

    @Override
    public void onItemClick(@NonNull View view, @NonNull Payments.Item item) {
        // Arguments are null when the fragment was created through newInstance() with no params.
        final Bundle params = getArguments();
        // A document spec on the item takes precedence over its itemId.
        if (item.documentSpec != null) {
            router.createDocument(item.documentSpec, params);
            return;
        }

        // An item with neither a spec nor an id does nothing.
        if (item.itemId == null) {
            return;
        }
        switch (item.itemId) {
            case ID_TRANSFER_CLIENT:
                // Transfer to the customer's own account is always offered; the foreign-card P2P
                // entry is added only when the presenter enables P2P.
                ActionPopupMenu.Builder builder = ActionPopupMenu.Builder.from(getContext(), view)
                        .add(R.string.payments_transfer_account_self, item1 -> router.createDocument(new AccountTransferSpec(), params));

                if (presenter.isP2pEnabled()) {
                    builder.add(R.string.payments_transfer_account_foreign_card, item1 -> router.createP2pDocument(P2pTransferModel.Type.FOREIGN_BANK, params));
                }
                builder.show();
                break;

            case ID_TRANSFER_INTERNAL:
                final TransferByPhoneSpec phoneSpec = new TransferByPhoneSpec();
                final TransferByCardSpec cardSpec = new TransferByCardSpec();
                final InternalTransferSpec internalSpec = new InternalTransferSpec();
                final InternalTransferSpecLegacy legacySpec = new InternalTransferSpecLegacy();

                // Phone transfer is listed only when enabled, and card transfer is always listed.
                // The internal-transfer entry always uses internalSpec for its menu entry, but
                // when internal transfer is disabled, choosing it creates the document from
                // legacySpec.
                final ActionPopupMenu.Builder transferInternalBuilder = ActionPopupMenu.Builder.from(getContext(), view);
                if (presenter.isPhoneTransferEnabled()) {
                    transferInternalBuilder.add(phoneSpec, item2 -> router.createDocument(phoneSpec, params));
                }
                transferInternalBuilder.add(cardSpec, item2 -> router.createDocument(cardSpec, params));
                if (presenter.isInternalTransferEnabled()) {
                    transferInternalBuilder.add(internalSpec, item2 -> router.createDocument(internalSpec, params));
                } else {
                    transferInternalBuilder.add(internalSpec, item2 -> router.createDocument(legacySpec, params));
                }
                transferInternalBuilder.show();
                break;

            case ID_TRANSFER_EXTERNAL:
                final ActionPopupMenu.Builder transferExternalBuilder = ActionPopupMenu.Builder.from(getContext(), view);

                // The P2P option is listed first and only when enabled; the external account
                // transfer is always offered.
                if (presenter.isP2pEnabled()) {
                    transferExternalBuilder.add(R.string.payments_transfer_external_p2p, item1 -> router.createP2pDocument(P2pTransferModel.Type.BANK_FOREIGN, params));
                }
                transferExternalBuilder.add(R.string.payments_transfer_external_account, item1 -> router.createDocument(new ExternalTransferSpec(), params));
                transferExternalBuilder.show();
                break;

            case ID_GISGMP:
                router.showGisgmpForm();
                break;

            case ID_PHOTODESK:
                router.createPaymentFromPhoto();
                break;

            case ID_SBP:
                router.createSbpDocument(params);
                break;

            case ID_QR:
                openQrScanActivity();
                break;

            case ID_ALL_COUNTERPARTIES:
                router.showAllCounterparties(params);
                break;

            default:
                // Any unrecognised id is passed on as a template category name.
                router.showTemplateCategory(item.itemId, params);
                break;
        }
    }

    @Override
    public void onRecentsItemClick(@NonNull RecentPaymentsView.Item item) {
        // A recent entry with no template opens the customer template list. Otherwise the
        // template's use time is updated through the presenter and a document is created from that
        // template.
        if (item.template == null) {
            router.showCustomerTemplates(getArguments());
        } else {
            addSubscription(presenter.updateTemplateUseTime(item.template.id));
            router.createCustomerTemplate(item.template, getArguments());
        }
    }

    /**
     * Called with the loaded list; each call builds and sets a fresh adapter, replacing any
     * earlier one, before the content state is shown.
     */
    public void onReceiveResult(@NonNull ExpandableList dataset) {
        final PaymentListAdapter adapter = new PaymentListAdapter(getContext());
        adapter.setListener(this);
        adapter.setDataset(dataset);
        list.setAdapter(adapter);
        lce.showContent();
    }

    @Override
    public void onError(String errorMessage) {
        lce.showError(errorMessage);
    }

    @Override
    public void reloadData() {
        // Skipped while there is no view, since lce and list exist only after onCreateView.
        // Earlier subscriptions are cleared before loading again with true.
        if (getView() != null) {
            clearSubscriptions();
            lce.showProgress();
            addSubscription(presenter.loadData(true));
        }
    }

    private void openQrScanActivity() {
        // If the camera permission is already granted the QR screen opens at once; otherwise the
        // answer arrives in onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            router.createPaymentFromQr();
        } else {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Answers to other request codes are ignored. The QR screen opens only if every requested
        // permission was granted; otherwise a toast says the camera permission is required.
        if (REQUEST_PERMISSION_CAMERA == requestCode) {
            if (PermissionUtils.grantedAll(grantResults)) {
                router.createPaymentFromQr();
            } else {
                Singletoast.show(getContext(), R.string.camera_permission_required);
            }
        }
    }
}
