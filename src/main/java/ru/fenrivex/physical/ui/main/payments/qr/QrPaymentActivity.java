/*
 * Payment screen built on the QR scanner: a scanned code, a code read from a gallery image, or a
 * code passed in the start intent is sent to the presenter, which looks up matching payment
 * templates. The number of ids found picks the route: none creates a free payment, one creates a
 * payment from that template, and several open a template list. The canStartScan and
 * isFileInproccess flags keep the camera off while the picker is open or a file is decoded, and
 * the cancel and error paths reset both.
 */
package ru.fenrivex.physical.ui.main.payments.qr;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.utils.PermissionUtils;
import ru.isfront.api.model.Payment;

import rx.android.schedulers.AndroidSchedulers;

import spike.views.Singletoast;

import timber.log.Timber;

public class QrPaymentActivity extends AbstractQrScanActivity {
    private static final String PERMISSION_READ_EXT = Manifest.permission.READ_EXTERNAL_STORAGE;

    private static final String EXTRA_URL = "extra_url";
    private static final int REQUEST_CODE_PICK = 25;
    private static final int REQUEST_PERMISSION_READ_EXT = 49;


    private final QrPaymentActivityRouter router = new QrPaymentActivityRouter(this);
    @BindView(R.id.btn_choose_photo)
    Button btnChooseImage;

    @Inject
    QrPaymentPresenter presenter;
    private String code;
    private boolean isFileInproccess=false;


    public static Intent getStartIntent(Context context) {
        return getStartIntent(context, null);
    }

    public static Intent getStartIntent(Context context, @Nullable Bundle defValues) {
        return getStartIntent(context, defValues, QrPaymentActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection must come before super.onCreate, which adds the injected camera widget to the
        // layout.
        App.injector().inject(this);
        super.onCreate(savedInstanceState);
        presenter.attach(this);

        Bundle bundle = getIntent().getBundleExtra(EXTRA_DEFAULT_VALUES);
        if (bundle != null) {
            // A bundle without this key yields an empty string, which prepareForScan treats as no
            // code, falling back to normal scanning.
            code = bundle.getString(EXTRA_URL, "");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detach();
    }

    public void onErrorDialog() {
        AlertDialog.Builder ad = new AlertDialog.Builder(getContext(), R.style.Pervomay_AlertDialog);
        ad.setTitle(R.string.sbp_transfer_not_allowed_title);
        ad.setMessage(R.string.sbp_set_default_bank_error_timeout);
        ad.setCancelable(false);
        // Both flags are reset first, so onBackPressed takes the normal path and closes the screen
        // instead of going back to the camera.
        ad.setPositiveButton(R.string.qr_not_succes_button, (dialog, which) -> {
            isFileInproccess = false;
            canStartScan = true;
            dialog.dismiss();
            onBackPressed();
        });
        showDialog(ad);
    }

    @Override
    protected void prepareForScan() {
        // Without a preset code the gallery button is shown and the camera flow runs; with one,
        // the camera is hidden and the code is pushed right after subscribing, because the subject
        // keeps nothing for later subscribers.
        if (TextUtils.isEmpty(code)) {
            btnChooseImage.setVisibility(View.VISIBLE);
            super.prepareForScan();
        } else {
            qrCameraWidget.setVisibility(View.INVISIBLE);
            subscribeForCodes();
            scanResultSubject.onNext(code);
            // Код, переданный при запуске, обрабатывается только один раз.
            code = null;
        }
    }

    public void onReceivePayment(Payment payment) {
        hideProgress();
        router.createDocument(payment, getIntent().getBundleExtra(EXTRA_DEFAULT_VALUES));
    }

    public void onReceiveSingleItemListPayment(Payment payment, boolean isFreePayment) {
        hideProgress();
        router.createDocument(payment, isFreePayment);
    }

    public void onReceivePayments(ArrayList<String> templateIds) {
        // For example, an empty list creates a free payment, a one-id list creates the payment
        // from that template, and three ids open the list screen.
        if (templateIds.isEmpty()) {
            addSubscription(presenter.createFreePayment());

        } else if (templateIds.size() == 1) {
            addSubscription(presenter.createPaymentFromSingleItemListQr(templateIds.get(0)));

        } else {
            hideProgress();
            router.showTemplates(templateIds);
        }
    }

    @Override
    public void onError(String msg) {
        // Flags are reset before super.onError, whose startScan call would otherwise be dropped by
        // the override below while canStartScan is false.
        canStartScan = true;
        isFileInproccess = false;
        super.onError(msg);
    }

    @Override
    protected void subscribeForCodes() {
        if (codesSub != null && !codesSub.isUnsubscribed()) {
            codesSub.unsubscribe();
        }
        // first() ends the subscription after one code, so each scan starts one lookup; a new
        // subscription is made on the next startScan or preset code.
        codesSub = scanResultSubject.first()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(val -> {
                    Timber.d("scanned code: %s", val);
                    stopScan();
                    // Cancelling the progress dialog drops the pending lookup through
                    // clearSubscriptions and goes back to scanning.
                    showProgress(dialog -> {
                        canStartScan = true;
                        isFileInproccess= false;
                        clearSubscriptions();
                        prepareForScan();
                    });
                    addSubscription(presenter.findTemplates(val));
                });
    }

    @Override
    protected void startScan() {
        if (canStartScan) {
            super.startScan();
        }
    }

    @OnClick(R.id.btn_choose_photo)
    void onChoosePhotoClick() {
        if (ActivityCompat.checkSelfPermission(this, PERMISSION_READ_EXT) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{PERMISSION_READ_EXT}, REQUEST_PERMISSION_READ_EXT);
            return;
        }

        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        try {
            // Cleared before the picker opens so the onResume that follows its return does not
            // restart the camera.
            canStartScan = false;
            startActivityForResult(Intent.createChooser(intent, getString(R.string.choose_photo)), REQUEST_CODE_PICK);
        } catch (ActivityNotFoundException e) {
            Singletoast.show(this, R.string.no_app);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_PERMISSION_READ_EXT) {
            if (PermissionUtils.grantedAll(grantResults)) {
                onChoosePhotoClick();
            } else {
                Toast.makeText(this, R.string.qr_payment_no_files_permission, Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_PICK) {
            // Android delivers this result before onResume, so on cancel canStartScan is already
            // true and onResume restarts the camera; on success it stays false while the widget
            // decodes the file and reports through onResult.
            if (resultCode == Activity.RESULT_OK && data != null) {
                isFileInproccess = true;
                qrCameraWidget.scanFromFile(data.getData());
            } else {
                isFileInproccess = false;
                canStartScan = true;
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // While a picked file is being decoded, back abandons it and resumes the camera instead of
        // leaving the screen.
        if (isFileInproccess){
            isFileInproccess = false;
            canStartScan = true;
            onResume();
        }else {
            super.onBackPressed();
        }
    }
}
