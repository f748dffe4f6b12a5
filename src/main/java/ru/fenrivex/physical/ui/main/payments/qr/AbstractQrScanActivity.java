/*
 * Base screen for scanning QR codes with an injected camera widget. Lifecycle callbacks are
 * forwarded to the widget, while onResume runs prepareForScan, which checks the camera feature and
 * permission before startScan subscribes the subclass to scanResultSubject and starts the camera.
 * Decoded text arrives through the widget callback onResult and is pushed into that subject, so
 * subclasses react in subscribeForCodes rather than in the callback. Default values put in the
 * start intent survive the restart that follows a permission grant.
 */
package ru.fenrivex.physical.ui.main.payments.qr;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.IOException;

import javax.inject.Inject;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.base.ToolbarActivity;
import ru.fenrivex.physical.ui.widgets.AbstractQrCameraWidget;
import ru.fenrivex.physical.ui.widgets.PmLceLayout;
import ru.fenrivex.physical.utils.PermissionUtils;

import rx.Subscription;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

import timber.log.Timber;

public abstract class AbstractQrScanActivity extends ToolbarActivity
        implements AbstractQrCameraWidget.Callback {

    protected static final String EXTRA_DEFAULT_VALUES = "default_values";
    /**
     * Request code that separates the camera permission result from other requests, which are
     * passed to the superclass.
     */
    private static final int REQUEST_CODE = 231;

    private static final String PERMISSION = Manifest.permission.CAMERA;
    /**
     * Serialized so that results pushed from several threads reach subscribers one at a time; as a
     * PublishSubject it keeps no value for a later subscriber.
     */
    protected final Subject<String, String> scanResultSubject = PublishSubject.<String>create().toSerialized();
    protected Subscription codesSub;
    @BindView(R.id.lce)
    PmLceLayout lce;
    @Inject
    protected AbstractQrCameraWidget qrCameraWidget;
    private Bundle savedInstanceState;
    /**
     * Limits the automatic permission request in prepareForScan to once per activity instance.
     */
    private boolean requested = false;
    protected boolean canStartScan = true;


    protected static <T extends AbstractQrScanActivity> Intent getStartIntent(Context context,
                                                           @Nullable Bundle defValues, Class<T> clazz) {
        Intent intent = new Intent(context, clazz);
        if (defValues != null) {
            intent.putExtra(EXTRA_DEFAULT_VALUES, defValues);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
        setContentView(R.layout.activity_qr_payment);

        ButterKnife.bind(this);
        // Index 0 places the widget first among the layout's children. The widget must already be
        // injected when this runs.
        lce.addView(qrCameraWidget, 0);
        qrCameraWidget.initialize();
        qrCameraWidget.setCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (canStartScan) {

            qrCameraWidget.onResume();
            prepareForScan();
        }
    }

    protected void prepareForScan() {
        // check feature
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            lce.showError(R.string.qr_payment_error_camera);
            lce.setOnErrorReloadClickListener(null);
            return;
        }

        // check permission
        if (ActivityCompat.checkSelfPermission(this, PERMISSION)
                == PackageManager.PERMISSION_GRANTED) {
            startScan();

        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, PERMISSION)) {
            // The user denied before and a rationale is due, so the error is shown with a retry
            // that asks again.
            lce.setOnErrorReloadClickListener(v -> requestCameraPermission());
            lce.showError(R.string.qr_payment_error_permission);

        } else if (!requested) {
            // After this first request, a later call with no rationale due does nothing and leaves
            // the screen as it was.
            requested = true;
            requestCameraPermission();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        qrCameraWidget.onPause();
        stopScan();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopScan();
        qrCameraWidget.destroyScan();
        qrCameraWidget.onDestroy();
        qrCameraWidget= null;

        if (codesSub != null && !codesSub.isUnsubscribed()) {
            codesSub.unsubscribe();
        }
    }

    private void requestCameraPermission() {
        ActivityCompat.requestPermissions(this, new String[]{PERMISSION},
                REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE) {
            if (PermissionUtils.grantedAll(grantResults)) {
                // On grant the activity finishes and restarts itself as the same concrete class
                // with the original default values, so the camera starts from a fresh onCreate.
                finish();
                startActivity(getStartIntent(this,
                        getIntent().getBundleExtra(EXTRA_DEFAULT_VALUES),
                        getClass()));
            } else {
                lce.setOnErrorReloadClickListener(view -> requestCameraPermission());
                lce.showError(R.string.qr_payment_error_permission);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onError(String msg) {
        // Scanning restarts before the progress is hidden and the message shown, so the user can
        // scan again after a failed lookup.
        startScan();
        hideProgress();
        super.onError(msg);
    }

    protected void startScan() {
        Timber.d("startScan");
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        try {
            // Subscribing before the camera starts matters because the subject replays nothing; a
            // code decoded before the subscription would be lost.
            subscribeForCodes();
            qrCameraWidget.startScan(size, savedInstanceState);
            lce.showContent();
        } catch (IOException e) {
            lce.showError(R.string.qr_payment_error_camera);
        }
    }

    protected void stopScan() {
        Timber.d("stopScan");
        qrCameraWidget.stopScan();
    }

    protected abstract void subscribeForCodes();

    @Override
    public void onResult(String s) {
        scanResultSubject.onNext(s);
    }

    @Override
    protected void onStart() {
        super.onStart();
        qrCameraWidget.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        qrCameraWidget.onStop();
    }
}
