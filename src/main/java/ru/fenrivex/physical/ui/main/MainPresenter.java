/*
 * Drives the main screen: it reads and changes the signed-in session (current customer,
 * trusted-device state, unread counters), decides which prompts the screen should show, and sends
 * device data and message requests to the back-end APIs. Work runs as RxJava observables. Results
 * that affect the screen go to PmSub subscribers, which receive the MainActivity in callOnNext and
 * callOnError, while device data and notification sync only log their outcome. The session is
 * shared state: addTrustedDevice changes its DeviceInfo, which shouldShowAddTrustedDeviceDialog
 * reads, and changeCustomer switches the customer before refreshing customer data and unread
 * counts.
 */
package ru.fenrivex.physical.ui.main;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.fingerprint.FingerprintManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Build;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.api.SessionController;
import ru.fenrivex.physical.deps.scopes.ForApplication;
import ru.fenrivex.physical.flavor.Flavor;
import ru.fenrivex.physical.ui.base.BaseFragment;
import ru.fenrivex.physical.ui.base.Presenter;
import ru.fenrivex.physical.ui.main.drawer.DrawerItem;
import ru.fenrivex.physical.ui.ntfs.NotificationsDbHelper;
import ru.fenrivex.physical.ui.ntfs.NtfsUtils;
import ru.fenrivex.physical.utils.Store;
import ru.infosysco.push.Message;
import ru.infosysco.push.PushApiClient;
import ru.isfront.api.IsFrontApi;
import ru.isfront.api.http.CreateIsFrontSessionResponse;
import ru.isfront.api.http.SendDeviceDataRequest;
import ru.isfront.api.model.BankMessage;
import ru.isfront.api.model.Customer;
import ru.isfront.apijson.JsonApi;
import ru.isfront.apijson.JsonError;
import ru.isfront.apijson.petitions.http.responses.PetitionInfoResponse;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class MainPresenter extends Presenter<MainActivity> {
    private final IsFrontApi api;
    private final Session session;
    private final SessionController sessionController;
    private final Store store;
    private final LocationManager locationManager;
    private final Flavor flavor;
    private final Context context;
    private final PushApiClient pushApiClient;
    private final NotificationsDbHelper dbHelper;

    /**
     * Error code that getRequiredMessage treats as "no required message" rather than as a failure,
     * compared without regard to case against the first error entry only.
     */
    private static final String MESSAGE_NOT_FOUND = "MESSAGE_NOT_FOUND";
    private final JsonApi jsonApi;

    @Inject
    public MainPresenter(@ForApplication Context context, IsFrontApi api,
                         Session session, SessionController sessionController, Store store,
                         LocationManager locationManager, JsonApi jsonApi,
                         Flavor flavor, PushApiClient pushApiClient, NotificationsDbHelper dbHelper) {
        this.context = context;
        this.api = api;
        this.session = session;
        this.sessionController = sessionController;
        this.store = store;
        this.locationManager = locationManager;
        this.jsonApi = jsonApi;
        this.flavor = flavor;
        this.pushApiClient = pushApiClient;
        this.dbHelper = dbHelper;
    }


    /**
     * Does nothing for demo users. The request is built inside fromCallable, so the battery and
     * location reads run when the chain is subscribed, not at call time. Errors, including the
     * three-minute timeout, go to reportError, and nothing is sent to the activity.
     */
    public void sendDeviceData() {
        if (session.isDemoUser()) return;
        Observable.fromCallable(() -> {
            SendDeviceDataRequest.Builder builder = new SendDeviceDataRequest.Builder().setDeviceId(store.getInstallId());

            // Registering a null receiver for the sticky ACTION_BATTERY_CHANGED broadcast returns
            // its last value without subscribing to updates, so nothing needs unregistering.
            Intent batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            if (batteryStatus != null) {
                // Any missing extra is sent as -1. The values are passed raw: level is not divided
                // by EXTRA_SCALE.
                builder.setBatteryStatus(
                        batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1),
                        batteryStatus.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1),
                        batteryStatus.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1)
                );
            }

            // Location is optional, and the request is still sent without it.
            Location location = getLastKnownLocation();
            if (location != null) {
                builder.setLocation(location.getLatitude(), location.getLongitude());
            }

            return builder.build();
        })
                .compose(withIo())
                .flatMap(api::sendDeviceData)
                .timeout(3, TimeUnit.MINUTES)
                .subscribe(sendDeviceDataResponse -> {
                    Timber.d("sendDeviceData: success");
                }, e -> {
                    reportError(e, "sendDeviceData error:");
                });
    }


    /**
     * Returns the first non-null cached fix in the order getAllProviders lists the providers, not
     * the newest or most accurate one, and never requests a new fix. Returns null when no provider
     * has a fix or when the SecurityException for a missing location permission is caught.
     */
    private Location getLastKnownLocation() {
        try {
            List<String> locationProviders = locationManager.getAllProviders();
            for (String provider : locationProviders) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null) {
                    return location;
                }
            }
        } catch (SecurityException ignored) {
            // location permission not granted
        }
        return null;
    }

    /**
     * Both steps must succeed in order, switching the customer and then updating customer data,
     * before the activity hears of the change. Any failure in either step goes to
     * onCustomerChangeError. The returned Subscription lets the caller cancel.
     */
    public Subscription changeCustomer(Customer customer) {
        return session.customers().setCurrentCustomer(customer.id, false)
                .flatMap(b -> session.updateCustomerData())
                .compose(toMainThread())
                .subscribe(new PmSub<Object>() {
                    @Override
                    protected void callOnNext(MainActivity mainActivity, Object o) {
                        // Unread counts are requested again from the same unreadCount() source
                        // that questionaryCount and unreadBankMessagesCount read.
                        session.unreadCount().requestUpdate(true);
                        mainActivity.onCustomerChanged(customer);
                    }

                    @Override
                    protected void callOnError(MainActivity mainActivity, Throwable e, String s) {
                        mainActivity.onCustomerChangeError(s);
                    }
                });
    }

    /**
     * True only on API 23 or higher, where FingerprintManager exists, for a user who is neither
     * foreign nor demo, on a device with fingerprint hardware and at least one enrolled
     * fingerprint, and only while the store's pin-alert flag for this login is set.
     */
    public boolean shouldShowLoginMethodActivity() {
        boolean shouldShow = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !session.isForeignUser() && !session.isDemoUser()) {
            // getSystemService can return null, so this is checked before the hardware is queried.
            FingerprintManager fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
            shouldShow = fingerprintManager != null && fingerprintManager.isHardwareDetected()
                    && fingerprintManager.hasEnrolledFingerprints() && store.showPinAlert(session.getLogin());
        }
        return shouldShow;
    }

    /**
     * Uses the same user and store conditions as shouldShowLoginMethodActivity but checks no
     * fingerprint, so it can be true when that method is false.
     */
    public boolean shouldShowPinEnrollAlert() {
        return !session.isDemoUser() && !session.isForeignUser() && store.showPinAlert(session.getLogin());
    }

    public Customer getCurrentCustomer() {
        return session.customers().getCurrent();
    }

    public List<Customer> getCustomers() {
        return session.customers().get();
    }


    /**
     * Needs device info from the session that shows the device is not yet trusted and that the
     * server allows adding it.
     */
    public boolean shouldShowAddTrustedDeviceDialog() {
        if (session.isDemoUser()) return false;

        CreateIsFrontSessionResponse.DeviceInfo deviceInfo = session.getDeviceInfo();
        return deviceInfo != null && !deviceInfo.trusted && deviceInfo.canAddDevice;
    }


    /**
     * On success, doOnNext updates the cached DeviceInfo before results move to the main thread,
     * so shouldShowAddTrustedDeviceDialog returns false afterwards without a refetch. This relies
     * on getDeviceInfo() being non-null, which is the condition shouldShowAddTrustedDeviceDialog
     * checks.
     */
    public Subscription addTrustedDevice() {
        return api.addTrustedDevice("android", Build.MODEL, store.getInstallId())
                .doOnNext(b -> {
                    CreateIsFrontSessionResponse.DeviceInfo deviceInfo = session.getDeviceInfo();
                    deviceInfo.canAddDevice = false;
                    deviceInfo.trusted = true;
                    // Clamped at zero: 3 becomes 2, and 0 stays 0.
                    deviceInfo.trustedCountLeft = Math.max(0, deviceInfo.trustedCountLeft - 1);
                })
                .compose(toMainThread())
                .subscribe(new PmSub<Boolean>() {
                    @Override
                    protected void callOnNext(MainActivity mainActivity, Boolean b) {
                        mainActivity.onAddTrustedDeviceSuccess();
                    }

                    @Override
                    protected void callOnError(MainActivity mainActivity, Throwable e, String s) {
                        mainActivity.onAddTrustedDeviceError(s);
                    }
                });
    }

    /**
     * Both counters map the same unreadCount().stream(true), and each caller picks out only its
     * own field.
     */
    public Observable<Integer> questionaryCount() {
        return session.unreadCount().stream(true).map(d -> d.questionaryCount);
    }

    public Observable<Integer> unreadBankMessagesCount() {
        return session.unreadCount().stream(true).map(d -> d.bankMessagesCount);
    }

    public void logout() {
        sessionController.stop();
    }

    public boolean showBanners() {
        return !session.getBanners().isEmpty();
    }


    /**
     * A corporate flavor never counts as foreign, whatever the session reports.
     */
    public boolean isForeignUser() {
        return !isCorporate() && session.isForeignUser();
    }

    public boolean isCorporate() {
        return flavor.isCorporate();
    }

    public List<BaseFragment> getMainActivityFragments() {
        return flavor.getMainActivityFragments();
    }


    public boolean isPushServiceEnabled() {
        return store.isPushServiceEnabled();
    }

    public void setNtfsRegistrationOfferDisabled() {
        store.setNtfsRegistrationOfferDisabled(true);
    }

    /**
     * The messages it emits are ignored, and only errors and completion are logged. The returned
     * subscription is not kept.
     */
    public void getAndSaveNotifications() {
        NtfsUtils.getAndSaveMessages(pushApiClient, store, dbHelper)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Message>() {
                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e, "onMessageReceived:");
                    }

                    @Override
                    public void onCompleted() {
                        Timber.d("finished receiving");
                    }

                    @Override
                    public void onNext(Message message) {

                    }
                });
    }

    /**
     * drawerItem and itemId are passed back unchanged to onRequiredMessageChecked. The message can
     * be null either when createBankMessage finds no id (RxJava 1 allows null items) or when the
     * server answers MESSAGE_NOT_FOUND.
     */
    public Subscription getRequiredMessage(DrawerItem drawerItem, Integer itemId) {
        return jsonApi.getRequiredMessage()
                .map(this::createBankMessage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PmSub<BankMessage>() {
                    @Override
                    protected void callOnNext(MainActivity mainActivity, BankMessage message) {
                        mainActivity.onRequiredMessageChecked(message, drawerItem, itemId);
                    }

                    @Override
                    protected void callOnError(MainActivity mainActivity, Throwable e, String s) {
                        // MESSAGE_NOT_FOUND is handled like an empty response: the activity gets a
                        // null message, and progress is left for it to handle.
                        if (e instanceof JsonError) {
                            JsonError error = (JsonError) e;
                            if (error.errors != null && error.errors.length > 0
                                    && MESSAGE_NOT_FOUND.equalsIgnoreCase(error.errors[0].code)) {
                                mainActivity.onRequiredMessageChecked(null, drawerItem, itemId);
                                return;
                            }
                        }
                        // Any other error hides progress first and then falls back to PmSub's
                        // default error handling.
                        mainActivity.hideProgress();
                        super.callOnError(mainActivity, e, s);
                    }
                });
    }

    /**
     * Returns null when the fields are null or empty or have no "id" key, so that case is not an
     * error.
     */
    private BankMessage createBankMessage(PetitionInfoResponse response) {
        if (response.fields == null || response.fields.isEmpty() || !response.fields.containsKey("id")) {
            return null;
        }

        BankMessage message = new BankMessage();
        // %.0f needs a floating-point value: 12345.0 becomes "12345", and a non-decimal type would
        // throw. Locale.US keeps the digits the same whatever the device locale.
        message.id = String.format(Locale.US, "%.0f", response.fields.get("id"));

        // The remaining fields are optional. Absent ones leave the BankMessage defaults, and
        // present ones are converted with toString().
        Object subject = response.fields.get("subject");
        if (subject != null) message.subject = subject.toString();

        Object content = response.fields.get("message");
        if (content != null) message.content = content.toString();

        Object date = response.fields.get("dateCreated");
        if (date != null) message.createDate = date.toString();

        return message;
    }
}
