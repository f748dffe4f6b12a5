/*
 * Base activity for session-bound screens. It locks orientation by layout size, reports each
 * opening to analytics, and keeps a CompositeSubscription, one progress dialog and the last shown
 * dialog for presenters. When session-aware, it checks the session on every resume and listens for
 * a local broadcast that either closes the app to InfoActivity or warns that the session expires
 * soon. Every touch pings a running session controller. Permission and activity results for
 * callback requests are matched by request codes shifted left 8 bits, and each callback runs once
 * and is then removed.
 */
package ru.fenrivex.physical.ui.base;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.collection.SparseArrayCompat;
import androidx.core.app.ActivityCompat;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.analytics.AnalyticsManager;
import ru.fenrivex.physical.api.SessionController;
import ru.fenrivex.physical.ui.info.InfoActivity;
import ru.fenrivex.physical.ui.widgets.PmProgressDialog;
import ru.fenrivex.physical.utils.DeferredQueue;
import ru.fenrivex.physical.utils.PermissionUtils;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

import spike.views.Singletoast;

public abstract class BaseActivity extends AppCompatActivity implements PresenterView {

    public interface OnActivityResultListener {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    public interface OnRequestPermissionResultListener {
        void onRequestPermissionsResult(int requestCode, boolean granted);
    }

    //do not modify
    public static final int REQUEST_CODE_SHIFT = 8;
    /**
     * Equals 255, so custom request codes must lie in [1,255]. They are stored shifted: 3 becomes
     * 768.
     */
    public static final int REQUEST_CODE_MASK = (1 << REQUEST_CODE_SHIFT) - 1;

    /**
     * Created on first addSubscription and cleared in onDestroy.
     */
    private CompositeSubscription subscriptions;

    /**
     * Registered by checkSession on resume and removed and nulled in onPause. The flag records
     * whether it is currently registered.
     */
    protected BroadcastReceiver finishReceiver;
    protected boolean isFinishReceiverRegistered;

    /**
     * The most recent dialog from showDialog, dismissed in onDestroy if it is still showing.
     */
    private Dialog activeDialog;

    private PmProgressDialog activeProgressDialog;

    /**
     * Read from resources in setupOrientation. When true, the screen is locked to landscape,
     * otherwise to portrait.
     */
    protected boolean largeLayout;

    private AnalyticsManager analyticsManager;

    private final DeferredQueue deferredQueue;
    /**
     * Keyed by the shifted request code. Each entry is removed when its result arrives.
     */
    private final SparseArrayCompat<OnActivityResultListener> customResultListeners;
    private final SparseArrayCompat<OnRequestPermissionResultListener> customPermRequestListeners;

    {
        deferredQueue = new DeferredQueue();
        customResultListeners = new SparseArrayCompat<>(1);
        customPermRequestListeners = new SparseArrayCompat<>(1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupOrientation();

        // A touch outside the window of a dialog-styled activity does not finish it.
        setFinishOnTouchOutside(false);

        analyticsManager = App.core().getAnalyticsManager();
        analyticsManager.reportActivityOpen(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume because onPause unregisters the receiver and nulls it.
        checkSession();
    }

    /**
     * Does nothing for activities that are not session-aware. An inactive session closes the app
     * at once; an active one gets the receiver, created only if none exists yet.
     */
    protected void checkSession() {
        if (!isSessionAware()) return;

        if (!App.core().getSession().isActive()) {
            closeApp();
        } else if (finishReceiver == null) {
            finishReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // A "message" extra closes the app and shows that message. Otherwise a
                    // positive "timeout" brings up a warning that cannot be dismissed by
                    // cancelling and whose button pings the session. A missing or non-positive
                    // timeout closes the app.
                    if (intent.hasExtra("message")) {
                        closeApp(intent.getStringExtra("message"));
                    } else {
                        int timeout = intent.getIntExtra("timeout", -1);
                        if (timeout > 0) {
                            Resources res = getResources();
                            final AlertDialog.Builder builder =
                                    new AlertDialog.Builder(BaseActivity.this,
                                            R.style.Pervomay_AlertDialog)
                                            .setCancelable(false)
                                            .setTitle(res.getString(R.string.session_expire_soon_title))
                                            .setMessage(String.format(
                                                    res.getString(R.string.session_expire_soon_message),
                                                    timeout))
                                            .setPositiveButton(R.string.cancel, (dialog, which) ->
                                                    resetSessionTimer());
                            showDialog(builder);
                        } else {
                            closeApp();
                        }
                    }
                }
            };
            App.core().getLocalBroadcastManager()
                    .registerReceiver(finishReceiver,
                            new IntentFilter("ru.bankvl.physical.intent.FINISH_FORCED"));
            isFinishReceiverRegistered = true;
        }
    }

    /**
     * Pings only while the controller is running, so a stopped timer is not restarted from here.
     */
    private void resetSessionTimer() {
        SessionController sessionController = App.core().getSessionController();
        if (sessionController.isRunning()) {
            sessionController.ping();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregister();
    }

    protected void unregister() {
        if (isFinishReceiverRegistered && finishReceiver != null) {
            isFinishReceiverRegistered = false;
            App.core().getLocalBroadcastManager().unregisterReceiver(finishReceiver);
            finishReceiver = null;
        }
    }

    protected void setupOrientation() {
        largeLayout = getResources().getBoolean(R.bool.large_layout);
        int orientation = largeLayout ?
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE :
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        setRequestedOrientation(orientation);
    }

    protected void closeApp() {
        closeApp(null);
    }

    /**
     * CLEAR_TASK together with NEW_TASK empties the back stack, leaving InfoActivity as the only
     * screen.
     */
    protected void closeApp(String message) {
        Intent intent;
        if (message != null) {
            intent = InfoActivity.getStartIntent(getApplicationContext(), message);
        } else {
            intent = new Intent(getApplicationContext(), InfoActivity.class);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only when the activity is really leaving, not merely stopped, are the progress dialog
        // and keyboard dismissed.
        if (isFinishing()) {
            hideProgress();
            hideSoftKeyboard();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        customResultListeners.clear();
        customPermRequestListeners.clear();
        // Unregisters a receiver still held at destroy time. After a normal onPause it is already
        // null.
        if (finishReceiver != null) {
            App.core().getLocalBroadcastManager().unregisterReceiver(finishReceiver);
        }
        clearSubscriptions();
        hideActiveDialog();
    }

    protected void hideActiveDialog() {
        if (activeDialog != null && activeDialog.isShowing()) {
            activeDialog.dismiss();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Any touch anywhere in the activity counts as user activity and keeps a running session
        // alive.
        SessionController sessionController = App.core().getSessionController();
        if (sessionController.isRunning()) {
            sessionController.ping();
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public final void addSubscription(Subscription subscription) {
        // Created lazily. CompositeSubscription.clear unsubscribes everything but leaves the
        // composite usable for later adds.
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(subscription);
    }

    @Override
    public final void removeSubscription(Subscription subscription) {
        if (subscriptions != null) {
            subscriptions.remove(subscription);
        }
    }

    @Override
    public final void clearSubscriptions() {
        if (subscriptions != null) {
            subscriptions.clear();
        }
    }

    public void hideSoftKeyboard() {
        InputMethodManager inputMethodManager = App.core().getInputMethodManager();
        // Hides the keyboard using the window token of the content root, so it does not depend on
        // which view has focus.
        if (!inputMethodManager.isActive()) return;
        View currentFocus = findViewById(android.R.id.content);
        if (currentFocus != null) {
            inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
    }

    @SuppressWarnings("UnusedReturnValue")
    public Dialog showProgress() {
        // By default, cancelling the progress dialog unsubscribes all of this activity's
        // subscriptions, which aborts pending requests.
        return showProgress(dialog -> clearSubscriptions());
    }

    public Dialog showProgress(final DialogInterface.OnCancelListener dialogCancelListener) {
        return showProgress(true, dialogCancelListener);
    }

    /**
     * Only one progress dialog exists at a time, because any earlier one is dismissed first. A
     * non-cancelable dialog ignores both back presses and outside touches.
     */
    public Dialog showProgress(boolean cancelable,
                               final DialogInterface.OnCancelListener dialogCancelListener) {
        hideSoftKeyboard();
        hideProgress();
        activeProgressDialog = PmProgressDialog.fromContext(getContext());
        if (cancelable) {
            activeProgressDialog.setCanceledOnTouchOutside(true);
            activeProgressDialog.setOnCancelListener(dialogCancelListener);
        } else {
            activeProgressDialog.setCanceledOnTouchOutside(false);
            activeProgressDialog.setCancelable(false);
        }
        activeProgressDialog.show();
        return activeProgressDialog;
    }

    public void hideProgress() {
        if (activeProgressDialog != null) {
            activeProgressDialog.dismiss();
            activeProgressDialog = null;
        }
    }

    /**
     * Only the latest dialog is remembered. An earlier one that is still open is no longer tracked
     * for dismissal in onDestroy.
     */
    protected void showDialog(Dialog dialog) {
        activeDialog = dialog;
        activeDialog.show();
    }

    protected void showDialog(AlertDialog.Builder builder) {
        showDialog(builder.create());
    }

    @Override
    public void onError(String message) {
        Singletoast.show(this, message);
    }

    public boolean isLargeLayout() {
        return largeLayout;
    }

    @Override
    public Context getContext() {
        return this;
    }

    public DeferredQueue getDeferredActions() {
        return deferredQueue;
    }

    public AnalyticsManager getAnalyticsManager() {
        return analyticsManager;
    }

    protected boolean isSessionAware() {
        return true;
    }

    /**
     * The callback later gets the original, unshifted code and whether every permission was
     * granted. The code is checked before anything is stored, so an invalid one throws without
     * side effects.
     */
    public void requestPermissions(int requestCode, String[] permissions,
                                   OnRequestPermissionResultListener callback) {
        checkRequestCode(requestCode);
        requestCode = requestCode << REQUEST_CODE_SHIFT;
        customPermRequestListeners.put(requestCode, callback);
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Shifted codes registered here go to their callback. All others go to the normal
        // framework handling.
        if (customPermRequestListeners.indexOfKey(requestCode) >= 0) {
            OnRequestPermissionResultListener listener = customPermRequestListeners.get(requestCode);
            customPermRequestListeners.remove(requestCode);
            // Shifting back restores the caller's code: 768 >> 8 = 3.
            listener.onRequestPermissionsResult(requestCode >> REQUEST_CODE_SHIFT,
                    PermissionUtils.grantedAll(grantResults));
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void startActivityForResult(Intent intent, int requestCode, OnActivityResultListener callback) {
        checkRequestCode(requestCode);
        requestCode = requestCode << REQUEST_CODE_SHIFT;
        customResultListeners.put(requestCode, callback);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass handles every result first. The stored callback runs only for codes
        // registered through the callback overload.
        super.onActivityResult(requestCode, resultCode, data);

        if (customResultListeners.indexOfKey(requestCode) >= 0) {
            OnActivityResultListener callback = customResultListeners.get(requestCode);
            customResultListeners.remove(requestCode);
            callback.onActivityResult(requestCode >> REQUEST_CODE_SHIFT, resultCode, data);
        }
    }

    private void checkRequestCode(int requestCode) {
        // Rejects zero, negatives and anything with a bit above the low 8. For example, 256 fails
        // because bit 8 is set.
        if ((requestCode <= 0) || ((requestCode & ~REQUEST_CODE_MASK) != 0)) {
            throw new IllegalArgumentException("requestCode должен быть в пределах [1,"
                    + REQUEST_CODE_MASK + "]: " + requestCode);
        }
    }
}
