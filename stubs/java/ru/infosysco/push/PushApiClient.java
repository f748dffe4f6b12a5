// Stand-in for the bank's push-server client library (ru.infosysco.push), not available outside
// the bank: every call is answered by the in-process PushServer of the application.
package ru.infosysco.push;

import android.content.Context;

import java.util.List;

import ru.infosysco.push.dto.IsRegisteredResponse;
import ru.infosysco.push.dto.RegisterDeviceV3Response;

import rx.Single;

/**
 * Calls run when subscribed; a refused request ends in PushServer.PushServerException.
 */
public class PushApiClient {

    public enum DeviceType {
        ANDROID
    }

    private final PushServer server;

    public PushApiClient(Context context) {
        this.server = PushServer.of(context);
    }

    /**
     * Starts a registration: phone without "+", the messaging token, DeviceType as a string, the
     * bank session token, the install id, the application id, the hex of the device's X.509 EC
     * public key and an optional device name.
     */
    public Single<RegisterDeviceV3Response> registerDeviceV3(String phone, String pushToken, String deviceType,
            String apiToken, String installId, String appId, String publicKeyHex, String deviceName) {
        return Single.fromCallable(() -> server.registerDevice(phone, pushToken, deviceType, apiToken,
                installId, appId, publicKeyHex, deviceName));
    }

    public Single<String> getChallenge(String deviceId) {
        return Single.fromCallable(() -> server.challenge(deviceId));
    }

    /**
     * sign is PushApiUtils.hmacSha1(challenge, hex of the push key). Emits true once confirmed.
     */
    public Single<Boolean> confirmRegister(String sign, String deviceId, String apiToken) {
        return Single.fromCallable(() -> {
            server.confirm(sign, deviceId, apiToken);
            return true;
        });
    }

    public Single<IsRegisteredResponse> isRegistered(String appId, String pushToken, String deviceType) {
        return Single.fromCallable(() -> server.isRegistered(appId, pushToken, deviceType));
    }

    /**
     * The messages that arrived for the device since the last call.
     */
    public Single<List<Message>> getMessages(String deviceId) {
        return Single.fromCallable(() -> server.takeMessages(deviceId));
    }
}
