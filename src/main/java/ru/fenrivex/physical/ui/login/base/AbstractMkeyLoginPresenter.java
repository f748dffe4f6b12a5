/*
 * Logs in with a mobile key. It creates a server session carrying a hash of the key, fetches a
 * challenge, signs the challenge with the raw key, and sends the signature. MkeyLoginSub then uses
 * the resulting authRequired flag to either ask the view for a code or run the final login step.
 */
package ru.fenrivex.physical.ui.login.base;

import java.util.Locale;

import ru.fenrivex.physical.api.Config;
import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.api.SessionController;
import ru.fenrivex.physical.gcm.GcmClient;
import ru.fenrivex.physical.utils.Store;
import ru.infosysco.push.PushApiClient;
import ru.isfront.api.IsFrontApi;
import ru.isfront.api.IsFrontApiUtils;
import ru.isfront.api.http.CreateIsFrontSessionRequest;
import ru.isfront.api.http.IsFrontLoginRequest;
import ru.isfront.api.params.IsFrontParams;
import ru.isfront.apijson.JsonApi;

import rx.Observable;

public abstract class AbstractMkeyLoginPresenter <T extends LoginMkeyInterface> extends AbstractLoginPresenter<T> {
	protected AbstractMkeyLoginPresenter(IsFrontApi api, Store store, GcmClient gcmClient,
										 Session session, Config config, SessionController sessionController,
										 IsFrontParams params, JsonApi jsonApi, PushApiClient pushApiClient) {
		super(api, store, gcmClient, session, config, sessionController, params, jsonApi, pushApiClient);
	}

	protected Observable<Boolean> performLogin(final byte[] key, final String signMethod) {
		// Uppercased with the root locale, so the hex hash does not change with the device
		// language.
		final String mkeyHash = IsFrontApiUtils.sha256(key).toUpperCase(Locale.ROOT);

		// Steps run strictly in order: token, session creation, challenge request, signed login,
		// then processData on the result.
		return getToken()
				.map(token -> new LoginData(
						new CreateIsFrontSessionRequest.Builder()
								.setLogin(store.getLastUserName())
								.setAppId(config.getAppId())
								.setInstallId(store.getInstallId())
								.setMkeyHash(mkeyHash)
								.setToken(token)
								.setSignMethod(signMethod)
								.setApplicationId(config.getPushAppId())
								.setDeviceParams(getDeviceParams())
								.build(),
						key
				))
				.flatMap(data -> api.createIsFrontSession(data.request)
				.flatMap(response -> {
					session.setDeviceInfo(response.deviceInfo);
					session.setLogin(store.getLastUserName());
					// The hash is stored only after the server has accepted the session request.
					store.setMkeyHash(mkeyHash);
					return api.preIsfrontLogin(signMethod, mkeyHash);
				})
				.flatMap(response -> {
					String signature = IsFrontApiUtils.generateMobileKeySignature(response.success.challenge, data.key, null);
					final IsFrontLoginRequest request = new IsFrontLoginRequest();
					request.signature = new IsFrontLoginRequest.SignatureIsFrontLogin(signMethod, signature);
					return api.isFrontLogin(request);
				}))
				.doOnError(ignore -> loginCancel())
				.flatMap(processData())
				.compose(toMainThread());
	}

	public class MkeyLoginSub extends PmSub<Boolean> {
		protected MkeyLoginSub() {
			super();
		}

		@Override
		protected void callOnNext(T view, Boolean required) {
			// true means the server wants an extra confirmation code; false finishes the login
			// immediately.
			if (required) {
				view.onRequestCode();
			} else {
				view.addSubscription(loginFinalStep());
			}
		}
	}

	/**
	 * Carries the built request and the raw key together through the flatMap chain.
	 */
	private static final class LoginData {
		final CreateIsFrontSessionRequest request;
		final byte[] key;

		LoginData(CreateIsFrontSessionRequest request, byte[] key) {
			this.request = request;
			this.key = key;
		}
	}
}
