package ru.fenrivex.physical;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ServiceInfo;
import android.content.pm.Signature;

import androidx.core.content.ContextCompat;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.UUID;

/**
 * The host's part of Google Play services, which a phone has and Robolectric lacks: the Play
 * services and Play Store packages signed by Google, the push token Firebase got from Play
 * services' token service (kept where Firebase keeps it), and the delivery of a push as Play
 * services delivers it (a broadcast to Firebase's receiver, which starts the app's messaging
 * service).
 */
public final class PlayServicesHost {

    /** The push token Play services gave this phone. */
    public static final String TOKEN = "host-token-" + UUID.randomUUID();

    private PlayServicesHost() {
    }

    /** Installs Play services and the Play Store and gives Firebase the phone's push token; returns it. */
    public static String install() {
        try {
            Signature google = new Signature(googleCertificate());
            for (String name : new String[]{"com.google.android.gms", "com.android.vending"}) {
                PackageInfo info = new PackageInfo();
                info.packageName = name;
                info.versionCode = GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE;
                info.signatures = new Signature[]{google};
                info.applicationInfo = new ApplicationInfo();
                info.applicationInfo.packageName = name;
                info.applicationInfo.enabled = true;
                info.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
                shadowOf(AppRunner.app().getPackageManager()).installPackage(info);
            }
            // Firebase's token store (FirebaseMessaging's Store): "<subtype>|T|<sender id>|*", the
            // store Firebase reads, with the file (in the context Firebase was set up with) that
            // tells it the store was not restored from a backup.
            Context firebase = FirebaseApp.getInstance().getApplicationContext();
            File noBackup = new File(ContextCompat.getNoBackupFilesDir(firebase), "com.google.android.gms.appid-no-backup");
            noBackup.getParentFile().mkdirs();
            noBackup.createNewFile();
            String sender = AppRunner.app().getString(R.string.gcm_defaultSenderId);
            String version = String.valueOf(AppRunner.app().getPackageManager()
                    .getPackageInfo(AppRunner.app().getPackageName(), 0).versionCode);
            String token = new JSONObject().put("token", TOKEN).put("appVersion", version)
                    .put("timestamp", System.currentTimeMillis()).toString();
            firebasePreferences().edit().putString("|T|" + sender + "|*", token).commit();
            // Firebase hands the stored token out, as it does on the phone.
            Task<String> handed = FirebaseMessaging.getInstance().getToken();
            AppRunner.until(handed::isComplete);
            if (!handed.isSuccessful() || !TOKEN.equals(handed.getResult())) {
                throw new AssertionError("Firebase gives no push token: " + handed.getException());
            }
            return TOKEN;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Delivers a push with the data as Play services does and runs the messaging service that
     * Firebase's receiver starts for it.
     */
    public static void deliver(Map<String, String> data) {
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .setPackage(AppRunner.app().getPackageName())
                .addFlags(Intent.FLAG_RECEIVER_FOREGROUND)
                .putExtra("google.message_id", "0:" + UUID.randomUUID())
                .putExtra("from", AppRunner.app().getString(R.string.gcm_defaultSenderId));
        for (Map.Entry<String, String> entry : data.entrySet()) push.putExtra(entry.getKey(), entry.getValue());
        AppRunner.app().sendBroadcast(push);
        Intent[] start = new Intent[1];
        AppRunner.until(() -> start[0] != null || (start[0] = messagingEvent()) != null);
        if (start[0] == null) throw new AssertionError("Firebase started no messaging service");
        try {
            // The system resolves the service by the intent's action in the app's package.
            ServiceInfo service = AppRunner.app().getPackageManager().resolveService(start[0], 0).serviceInfo;
            Class<? extends Service> type = Class.forName(service.name).asSubclass(Service.class);
            Robolectric.buildService(type, start[0]).create().startCommand(0, 1);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The app's messaging service start that Firebase asked for, passing over other service starts. */
    private static Intent messagingEvent() {
        for (Intent next; (next = shadowOf(AppRunner.app()).getNextStartedService()) != null; ) {
            if ("com.google.firebase.MESSAGING_EVENT".equals(next.getAction())) return next;
        }
        return null;
    }

    /**
     * Firebase's preferences ("com.google.android.gms.appid": push token, topic operations). Firebase
     * and its token store outlive a test's application in the JVM: the store Firebase reads, once
     * it has one.
     */
    public static SharedPreferences firebasePreferences() throws ReflectiveOperationException {
        Field held = FirebaseMessaging.class.getDeclaredField("store");
        held.setAccessible(true);
        Object store = held.get(null);
        if (store == null) {
            return FirebaseApp.getInstance().getApplicationContext().getSharedPreferences("com.google.android.gms.appid", 0);
        }
        Field preferences = store.getClass().getDeclaredField("store");
        preferences.setAccessible(true);
        return (SharedPreferences) preferences.get(store);
    }

    /** Google's certificate, as Play services' client library knows it. */
    private static byte[] googleCertificate() throws Exception {
        Field known = Class.forName("com.google.android.gms.common.zzm").getDeclaredField("zza");
        known.setAccessible(true);
        Object first = Array.get(known.get(null), 0);
        Method bytes = Class.forName("com.google.android.gms.common.zzj").getDeclaredMethod("zzf");
        bytes.setAccessible(true);
        return (byte[]) bytes.invoke(first);
    }
}
