/*
 * Runs the shared part of a bank login: subclasses authenticate and pass the server response
 * through processData, which records the password-change and pending flags and picks the current
 * customer. loginFinalStep then activates the session, switches the server-side customer if one
 * was chosen locally, and loads parameters, the Samsung banner flag and push registration in
 * parallel before telling the view that login succeeded. State between these steps lives in the
 * atomic fields. loginCancel resets that state and is the error path through abortOnError.
 */
package ru.fenrivex.physical.ui.login.base;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.api.Config;
import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.api.SessionController;
import ru.fenrivex.physical.api.params.IbankEcommerceAllowedOperation;
import ru.fenrivex.physical.api.params.IbankGisgmpQrUinfields;
import ru.fenrivex.physical.api.params.IbankPaymentOnCorporateEnabled;
import ru.fenrivex.physical.api.params.IbankPushTypeMapping;
import ru.fenrivex.physical.api.params.IbankSamsungCardReferral;
import ru.fenrivex.physical.api.params.IbankSamsungCardUrl;
import ru.fenrivex.physical.api.params.IbankVlTransferByPhoneEnabled;
import ru.fenrivex.physical.gcm.GcmClient;
import ru.fenrivex.physical.ui.base.Presenter;
import ru.fenrivex.physical.utils.Store;
import ru.infosysco.push.PushApiClient;
import ru.infosysco.push.dto.IsRegisteredResponse;
import ru.isfront.api.IsFrontApi;
import ru.isfront.api.http.IsFrontLoginResponse;
import ru.isfront.api.model.Customer;
import ru.isfront.api.model.DeviceParam;
import ru.isfront.api.params.IsFrontParams;
import ru.isfront.apijson.JsonApi;
import ru.isfront.apijson.http.JsonSuccessResponse;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import spike.i.I;

import timber.log.Timber;

public abstract class AbstractLoginPresenter<T extends LoginInterface> extends Presenter<T> {

	protected final IsFrontApi api;
	protected final Store store;
	protected final GcmClient gcmClient;
	protected final Config config;
	protected final Session session;
	protected final SessionController sessionController;

	/**
	 * Customer id to push to the server in loginFinalStep; 0 means no switch is needed.
	 */
	protected final AtomicLong currentCustomerId = new AtomicLong();
	/**
	 * Ready-made error action for subscribers; it resets login state through loginCancel.
	 */
	protected final Action1<Throwable> abortOnError = new AbortOnError();

	protected final AtomicBoolean passwordChangeRequired = new AtomicBoolean();
	/**
	 * Set from the login response's pending flag and cleared by loginCancel.
	 */
	protected final AtomicBoolean customerPending = new AtomicBoolean();
	protected final IsFrontParams isFrontParams;
	protected final JsonApi jsonApi;
	private final PushApiClient pushApiClient;

	public AbstractLoginPresenter(IsFrontApi api, Store store,
								  GcmClient gcmClient, Session session,
								  Config config, SessionController sessionController,
								  IsFrontParams params, JsonApi jsonApi, PushApiClient pushApiClient) {

		this.api = api;
		this.store = store;
		this.gcmClient = gcmClient;
		this.config = config;
		this.session = session;
		this.sessionController = sessionController;
		this.isFrontParams = params;
		this.jsonApi = jsonApi;
		this.pushApiClient = pushApiClient;
	}

	/**
	 * The session is made active and the JSON API gets the same session id before any request
	 * below is sent. The view's onLoginSuccess runs once all three loaders have emitted at least
	 * one value; their values are discarded.
	 */
	public Subscription loginFinalStep() {
		if (!session.isDemoUser()) {
			// Demo logins are not remembered as the last user name.
			store.saveUserName(session.getLogin(), session.isForeignUser());
		}
		session.setActive(true);
		App.core().getJsonApi().setSessionId(api.getSessionId());
		sessionController.start();
		return changeCurrentCustomer()
				.flatMap(ignored ->
						Observable.combineLatest(
								loadParams(),
								loadSamsung(),
								checkIsRegistered(),
								(params, samsungEnabled, registered) -> null
						)
				)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new PmSub<Object>() {
					@Override
					protected void callOnNext(T view, Object object) {
						view.onLoginSuccess();
					}
				});
	}

	/**
	 * Clears the session and every flag so that a later login starts from the initial state.
	 */
	public void loginCancel() {
		session.clearData();
		passwordChangeRequired.set(false);
		customerPending.set(false);
		currentCustomerId.set(0);
	}

	public boolean isPasswordChangeRequired() {
		return passwordChangeRequired.get();
	}

	/**
	 * Loads each parameter class through isFrontParams and emits a single list after all loads
	 * complete; flatMap does not keep the array order.
	 */
	public Observable<?> loadParams() {
		return Observable.from(new Class[]{
				IbankEcommerceAllowedOperation.class,
				IbankPaymentOnCorporateEnabled.class,
				IbankVlTransferByPhoneEnabled.class,
				IbankGisgmpQrUinfields.class,
				IbankSamsungCardReferral.class,
				IbankSamsungCardUrl.class,
				IbankPushTypeMapping.class
		}).map(c -> c).flatMap(isFrontParams::getOrLoad)
				.toList();
	}

	private Observable<?> loadSamsung() {
		return jsonApi
				.samsungBannerEnabled()
				.toObservable()
				.onErrorReturn(e -> {
					reportError(e);
					return new JsonSuccessResponse();
				})
				.map(JsonSuccessResponse::isSuccessful)
				.doOnNext(session::setSamsungReferralEnabled);
	}

	private Observable<?> checkIsRegistered() {
		// Demo users and devices with push turned off skip the check and emit false.
		if (session.isDemoUser() || !store.isPushServiceEnabled()) {
			return Observable.just(false);
		}

		// A missing token or a failed registration query becomes null and is not an error; the
		// chain then emits true without changing settings.
		return gcmClient.getToken()
				.onErrorReturn(e -> null)
				.flatMap(token -> {
					if (token == null) {
						return Observable.<IsRegisteredResponse>just(null);
					}

					return pushApiClient
							.isRegistered("BankVlPrivatePush", token, gcmClient.getDeviceType())
							.toObservable()
							.onErrorReturn(e -> null);
				})
				.map(response -> {
					// the server no longer knows this device, so push is switched off locally
					if (response != null && !response.registered) {
						store.setPushServiceEnabled(false);
					}
					return true;
				});
	}

	private Observable<?> changeCurrentCustomer() {
		// Reads and clears the pending id in one step, so a repeated final step does not switch
		// the customer again.
		long customerId = currentCustomerId.getAndSet(0);
		if (customerId == 0) {
			return Observable.just(0);
		}
		return api.setCurrentCustomer(customerId, false);
	}

	/**
	 * A cached device token wins. Otherwise the push token is fetched, and if that fails the
	 * device id is used instead; whichever value results is cached, so later calls return it
	 * without asking the push client.
	 */
	protected Observable<String> getToken() {
		if (store.getDeviceToken() != null) {
			return Observable.just(store.getDeviceToken());
		}
		return gcmClient.getToken()
				.onErrorReturn(e -> {
					Timber.e(e);
					return null;
				})
				.map(token -> token == null ? store.getDeviceId() : token)
				.doOnNext(store::setDeviceToken);
	}

	protected List<DeviceParam> getDeviceParams() {
		return Arrays.asList(
				new DeviceParam("os_type", "android"),
				new DeviceParam("device_id", store.getDeviceId()),
				new DeviceParam("po_version", "1.22.0-2-ge303076-802")
		);
	}

	protected Func1<IsFrontLoginResponse, Observable<Boolean>> processData() {
		return response -> {
			// When the response has no passwordChange block, the previous flag value is kept.
			if (response.passwordChange != null) {
				passwordChangeRequired.set(response.passwordChange.required);
			}
			customerPending.set(response.pending);
			return processCustomers(response.customers.list, response.customers.current, response.authRequired);
		};
	}

	/**
	 * Emits the authRequired flag for the caller, or false for foreign users, who keep the
	 * unfiltered customer list.
	 */
	protected Observable<Boolean> processCustomers(List<Customer> all, final long currentId, final boolean authRequired) {
		if (session.isForeignUser()) {
			session.customers().unsafeSet(all, currentId);
			return Observable.just(false);
		}
		I<Customer> customers = filterCustomers(all);
		// Falls back to customers.first() when no filtered customer has currentId. Example: the
		// server says current is 5, and the filtered list holds 7 and 9, so current becomes 7.
		final Customer current = customers.maybi()
				.first(customer -> customer.id == currentId)
				.orReturn(customers.first());
		// A null customer fails the stream with LoginRejectedException.
		if (current == null) {
			return Observable.error(new LoginRejectedException());
		}
		if (current.id != currentId) {
			// Remembers the locally chosen id (7 in the example above) so that loginFinalStep
			// makes it current on the server.
			currentCustomerId.set(current.id);
		}
		session.customers().unsafeSet(customers.toList(), current.id);
		return Observable.just(authRequired);
	}

	private I<Customer> filterCustomers(List<Customer> all) {
		// Keeps a customer only when its type occurs within the string "physical".
		return I.of(all).filter(customer -> "physical".contains(customer.type));
	}

	public static class LoginRejectedException extends Exception {
		protected LoginRejectedException() {
		}
	}

	private final class AbortOnError implements Action1<Throwable> {
		@Override
		public void call(Throwable t) {
			loginCancel();
		}
	}

}
