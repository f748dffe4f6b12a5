// Stand-in for the bank's push server (reached through ru.infosysco.push.PushApiClient), not
// available outside the bank: registered devices and their queued messages, kept in memory.
package ru.infosysco.push;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.interfaces.ECPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

import javax.crypto.KeyAgreement;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import ru.infosysco.push.dto.IsRegisteredResponse;
import ru.infosysco.push.dto.RegisterDeviceV3Response;

/**
 * Registration: the device sends its EC public key; the server answers with its own, both sides
 * run ECDH and derive the push key with HKDF (RFC 5869, HMAC-SHA256, no salt, info
 * "PUSH registration", 32 bytes). The device id is the SHA-1 hex of that key. The device is
 * confirmed by signing a challenge with HMAC-SHA1 keyed by the key's hex. Only confirmed and
 * enabled devices get messages and count as registered.
 */
public final class PushServer {

    private static final Map<Context, PushServer> SERVERS = new WeakHashMap<>();
    private static final String KEY_INFO = "PUSH registration";
    private static final int KEY_LENGTH = 32;

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Device> devices = new LinkedHashMap<>();
    private long messageSequence;
    /** Messages for phones that had no active device, by phone without "+". */
    private final Map<String, List<Message>> held = new LinkedHashMap<>();

    /**
     * The push server of the application that context belongs to; each application gets its own.
     */
    public static PushServer of(Context context) {
        Context application = context.getApplicationContext();
        synchronized (SERVERS) {
            PushServer server = SERVERS.get(application);
            if (server == null) {
                server = new PushServer();
                SERVERS.put(application, server);
            }
            return server;
        }
    }

    private PushServer() {
    }

    /**
     * Registers a device that is not confirmed yet. A device registered before with the same
     * install id is replaced. The application id and device name are not used by this server.
     */
    public synchronized RegisterDeviceV3Response registerDevice(String phone, String pushToken, String deviceType,
            String apiToken, String installId, String appId, String clientPublicKeyHex, String deviceName) {
        byte[] pushKey;
        PublicKey serverPublic;
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("EC");
            ECPublicKey clientKey = (ECPublicKey) keyFactory.generatePublic(
                    new X509EncodedKeySpec(PushApiUtils.hexStringToByteArray(clientPublicKeyHex)));
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            generator.initialize(clientKey.getParams(), random);
            KeyPair serverKeys = generator.generateKeyPair();
            KeyAgreement agreement = KeyAgreement.getInstance("ECDH");
            agreement.init(serverKeys.getPrivate());
            agreement.doPhase(clientKey, true);
            pushKey = hkdf(agreement.generateSecret());
            serverPublic = serverKeys.getPublic();
        } catch (Exception e) {
            throw new PushServerException("Неверный ключ устройства", e);
        }
        devices.values().removeIf(device -> installId != null && installId.equals(device.installId));

        Device device = new Device();
        device.phone = normalizePhone(phone);
        device.pushToken = pushToken;
        device.deviceType = deviceType;
        device.apiToken = apiToken;
        device.installId = installId;
        device.keyHex = PushApiUtils.bytesToHex(pushKey);
        device.deviceId = PushApiUtils.sha1(pushKey);
        devices.put(device.deviceId, device);

        RegisterDeviceV3Response response = new RegisterDeviceV3Response();
        response.serverPublicKey = PushApiUtils.bytesToHex(serverPublic.getEncoded());
        return response;
    }

    /**
     * A new random challenge for the device; it replaces any earlier one.
     */
    public synchronized String challenge(String deviceId) {
        Device device = device(deviceId);
        byte[] bytes = new byte[20];
        random.nextBytes(bytes);
        device.challenge = PushApiUtils.bytesToHex(bytes);
        return device.challenge;
    }

    /**
     * Confirms the device when sign is the HMAC-SHA1 of its last challenge and apiToken is the one
     * it registered with. The challenge can be used once.
     */
    public synchronized void confirm(String sign, String deviceId, String apiToken) {
        Device device = device(deviceId);
        String challenge = device.challenge;
        device.challenge = null;
        if (challenge == null) throw new PushServerException("Запросите код подтверждения");
        if (apiToken == null || !apiToken.equals(device.apiToken)) {
            throw new PushServerException("Неверный токен");
        }
        if (!PushApiUtils.hmacSha1(challenge, device.keyHex).equalsIgnoreCase(sign)) {
            throw new PushServerException("Неверная подпись");
        }
        device.confirmed = true;
        device.enabled = true;
        List<Message> waiting = held.remove(device.phone);
        if (waiting != null) device.inbox.addAll(waiting);
    }

    /**
     * Whether a confirmed, enabled device has this push token and device type. The application id
     * is not compared.
     */
    public synchronized IsRegisteredResponse isRegistered(String appId, String pushToken, String deviceType) {
        IsRegisteredResponse response = new IsRegisteredResponse();
        for (Device device : devices.values()) {
            if (device.active() && device.pushToken != null && device.pushToken.equals(pushToken)
                    && (deviceType == null || deviceType.equals(device.deviceType))) {
                response.registered = true;
            }
        }
        return response;
    }

    /**
     * The messages queued for the device since its last fetch, oldest first.
     */
    public synchronized List<Message> takeMessages(String deviceId) {
        Device device = device(deviceId);
        if (!device.active()) throw new PushServerException("Устройство не зарегистрировано");
        List<Message> messages = new ArrayList<>(device.inbox);
        device.inbox.clear();
        return messages;
    }

    /**
     * Queues message for every active device of phone ("+" optional); with none, it is held for
     * the phone's next confirmed device. The message gets the next sequence number as message id
     * and, when it has none (a one-time code keeps the code's number), as message number, and the
     * current time when it has none. Returns how many devices it was queued for.
     */
    public synchronized int queueMessage(String phone, Message message) {
        long sequence = ++messageSequence;
        if (message.messageNumber == 0) message.messageNumber = sequence;
        if (message.messageId == 0) message.messageId = sequence;
        if (message.time == null) {
            message.time = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ROOT).format(new Date());
        }
        int count = 0;
        String normalized = normalizePhone(phone);
        for (Device device : devices.values()) {
            if (device.active() && normalized.equals(device.phone)) {
                device.inbox.add(message);
                count++;
            }
        }
        if (count == 0) held.computeIfAbsent(normalized, p -> new ArrayList<>()).add(message);
        return count;
    }

    /**
     * Disables every device of phone ("+" optional); returns how many were enabled.
     */
    public synchronized int disableAll(String phone) {
        int count = 0;
        String normalized = normalizePhone(phone);
        for (Device device : devices.values()) {
            if (device.enabled && normalized.equals(device.phone)) {
                device.enabled = false;
                device.inbox.clear();
                count++;
            }
        }
        return count;
    }

    private Device device(String deviceId) {
        Device device = deviceId == null ? null : devices.get(deviceId);
        if (device == null) throw new PushServerException("Устройство не найдено");
        return device;
    }

    private static String normalizePhone(String phone) {
        return phone == null ? "" : phone.replace("+", "");
    }

    /** HKDF-SHA256 (RFC 5869) with an all-zero salt. */
    private static byte[] hkdf(byte[] secret) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(new byte[32], "HmacSHA256"));
        byte[] pseudoRandomKey = mac.doFinal(secret);
        mac.init(new SecretKeySpec(pseudoRandomKey, "HmacSHA256"));
        byte[] info = KEY_INFO.getBytes(StandardCharsets.UTF_8);
        byte[] out = new byte[KEY_LENGTH];
        byte[] block = new byte[0];
        int filled = 0;
        for (int counter = 1; filled < KEY_LENGTH; counter++) {
            mac.update(block);
            mac.update(info);
            mac.update((byte) counter);
            block = mac.doFinal();
            int length = Math.min(block.length, KEY_LENGTH - filled);
            System.arraycopy(block, 0, out, filled, length);
            filled += length;
        }
        return out;
    }

    private static final class Device {
        String deviceId;
        String phone;
        String pushToken;
        String deviceType;
        String apiToken;
        String installId;
        String keyHex;
        String challenge;
        boolean confirmed;
        boolean enabled;
        final List<Message> inbox = new ArrayList<>();

        boolean active() {
            return confirmed && enabled;
        }
    }

    /**
     * A request the push server refuses; the message is for the user.
     */
    public static final class PushServerException extends RuntimeException {
        PushServerException(String message) {
            super(message);
        }

        PushServerException(String message, Throwable cause) {
            super(message, cause);
        }
    }
}
