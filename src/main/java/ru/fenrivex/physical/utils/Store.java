/*
 * Keeps the app's small persistent settings in one private SharedPreferences file and manages
 * on-disk data beside it: cache subfolders, a JSON cache-metadata file and serialized cipher
 * bundles for PIN and fingerprint login. Most keys are fixed strings, and some are made per user
 * or per banner by formatting a name or id into a pattern. The cipher read and write methods
 * return lazy RxJava Observables that touch the file only once subscribed, on the IO scheduler,
 * while cipher deletion runs on a new thread. Turning PIN, fingerprint or push off also wipes the
 * matching cipher file or push key, and purgeAll empties caches, files and preferences together.
 */
package ru.fenrivex.physical.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import ru.fenrivex.physical.ui.ntfs.register.NtfsStore;
import ru.isfront.crypto.CipherBundle;

import rx.Observable;
import rx.schedulers.Schedulers;

import spike.utils.device.DeviceIdBuilder;

import timber.log.Timber;

/**
 * Declared abstract, so an instance comes only from a subclass.
 */
public abstract class Store implements NtfsStore {


    /**
     * Returned by getVersionCode when no code has been stored, including after purgeAll clears the
     * preferences.
     */
    public static final int VERSION_CODE_UNKNOWN = -1;

    private static final String NAME = "prefs";
    private static final String VERSION_CODE = "version_code";
    private static final String LAST_USER_NAME = "last_user_name";
    private static final String LAST_USER_FOREIGN = "last_user_foreign";
    /**
     * Formatted with Locale.ROOT so the key stays the same under any device locale; user name
     * "user1" gives "show_pin_alert@user1".
     */
    private static final String SHOW_PIN_ALERT_FORMAT = "show_pin_alert@%s";
    private static final String PRODUCTS_HEADERS_FLAGS = "products_state_flags";
    private static final String PAYMENTS_HEADERS_FLAGS = "payments_state_flags";
    /**
     * bannerId 42 gives "customer_known_banners@42", whose value is the set of banner texts
     * already recorded for that id.
     */
    private static final String CUSTOMER_KNOWN_BANNERS_FORMAT = "customer_known_banners@%d";
    private static final String DEVICE_ID = "device_id";
    private static final String DEVICE_TOKEN = "device_token";
    private static final String BANK_PAYMENT_TEMPLATES_HASH = "bank_payment_templates_hash";
    private static final String CUSTOMER_PAYMENT_TEMPLATES_HASH = "customer_payment_templates_hash";
    private static final String PUSH_SERVICE_ENABLED = "push_service_enabled";

    private static final String PIN_ATTEMPTS_COUNT = "pin_attempts_count";
    private static final String MKEY_HASH = "pin_key_hex";
    private static final String PIN_AUTH_ENABLED = "pin_auth_enabled";
    private static final String FP_AUTH_ENABLED = "fp_auth_enabled";

    private static final String PUSH_KEY_HEX = "push_key_hex";
    private static final String PUSH_KEY_HASH = "push_key_hash";

    private static final String INSTALL_ID = "install_id";

    private static final String LAZY_MODE = "lazy_mode";

    private static final String DIR_CUSTOMER_PAYMENT_TEMPLATES_CACHE = "customer_templates";
    private static final String DIR_BANK_PAYMENT_TEMPLATES_CACHE = "bank_templates";
    private static final String DIR_MESSAGE_ATTACHMENTS_CACHE = "message_attachments";
    private static final String DIR_PHOTODESK = "photodesk";
    private static final String DIR_PICASSO_CACHE = "picasso";
    private static final String FILE_CACHE_METADATA = "cache_metadata";

    private static final String FILE_PIN_CIPHER = "pin_cipher.data";
    private static final String FILE_FP_CIPHER = "fp_cipher.data";

    /**
     * Writes go through apply(), so a new value is visible to later reads at once while the disk
     * write happens asynchronously.
     */
    private final SharedPreferences prefs;
    /**
     * Used only to turn CacheMetadata into and out of JSON.
     */
    private final Gson gson;

    protected final Context context;

    public Store(Context context) {
        prefs = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        this.context = context;
        gson = new Gson();
    }

    public void setVersionCode(int code) {
        prefs.edit().putInt(VERSION_CODE, code).apply();
    }

    public int getVersionCode() {
        return prefs.getInt(VERSION_CODE, VERSION_CODE_UNKNOWN);
    }

    public void setDeviceToken(String token) {
        prefs.edit().putString(DEVICE_TOKEN, token).apply();
    }

    public String getDeviceToken() {
        return prefs.getString(DEVICE_TOKEN, null);
    }

    public void setShowPinAlert(String userName, boolean value) {
        final String key = String.format(Locale.ROOT, SHOW_PIN_ALERT_FORMAT, userName);
        prefs.edit().putBoolean(key, value).apply();
    }

    /**
     * Defaults to true for a user never set, but always yields false once PIN auth is enabled,
     * whatever is stored for the user.
     */
    public boolean showPinAlert(String userName) {
        final String key = String.format(Locale.ROOT, SHOW_PIN_ALERT_FORMAT, userName);
        return !isPinAuthEnabled() && prefs.getBoolean(key, true);
    }

    public void saveUserName(String userName, boolean foreign) {
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putString(LAST_USER_NAME, userName);
        editor.putBoolean(LAST_USER_FOREIGN, foreign);
        editor.apply();
    }

    public String getLastUserName() {
        return prefs.getString(LAST_USER_NAME, null);
    }

    public boolean isLastUserForeign() {
        return prefs.getBoolean(LAST_USER_FOREIGN, false);
    }

    public void setProductHeadersFlags(int flags) {
        prefs.edit().putInt(PRODUCTS_HEADERS_FLAGS, flags).apply();
    }

    public int getProductHeadersFlags(int defaultValue) {
        return prefs.getInt(PRODUCTS_HEADERS_FLAGS, defaultValue);
    }

    public void setPaymentsHeaderFlags(int flags) {
        prefs.edit().putInt(PAYMENTS_HEADERS_FLAGS, flags).apply();
    }

    public int getPaymentsHeaderFlags(int defaultValue) {
        return prefs.getInt(PAYMENTS_HEADERS_FLAGS, defaultValue);
    }

    public void addCustomerKnownBanner(long bannerId, String bannerText) {
        // Returns early for a text already present, so repeated calls cause no write.
        Set<String> banners = getCustomerKnownBanners(bannerId);
        if (banners.contains(bannerText))
            return;
        // The set returned by getStringSet must not be modified in place, so a copy is changed and
        // stored back under the same key.
        banners = new HashSet<>(banners);
        banners.add(bannerText);
        final String key = String.format(Locale.ROOT, CUSTOMER_KNOWN_BANNERS_FORMAT, bannerId);
        prefs.edit().putStringSet(key, banners).apply();
    }

    public Set<String> getCustomerKnownBanners(long bannerId) {
        final String key = String.format(Locale.ROOT, CUSTOMER_KNOWN_BANNERS_FORMAT, bannerId);
        return prefs.getStringSet(key, Collections.<String>emptySet());
    }

    /**
     * Computed at most once per preferences lifetime: the first result is stored and returned on
     * every later call until the preferences are cleared.
     */
    public String getDeviceId() {
        String deviceId = prefs.getString(DEVICE_ID, null);
        if (deviceId != null) {
            return deviceId;
        } else {
            String calculatedDeviceId = new DeviceIdBuilder(context)
                    .androidId()
                    .firstAvailable()
                    .toString();
            prefs.edit().putString(DEVICE_ID, calculatedDeviceId).apply();
            return calculatedDeviceId;
        }
    }

    @Override
    public void setPushServiceEnabled(boolean value) {
        prefs.edit().putBoolean(PUSH_SERVICE_ENABLED, value).apply();
        // Disabling push also removes the stored push key hex and hash; enabling leaves them as
        // they are.
        if (!value) {
            clearPushKey();
        }
    }

    private void clearPushKey() {
        // Putting null for a key removes it, so later getters fall back to their null default.
        prefs.edit().putString(PUSH_KEY_HASH, null).apply();
        prefs.edit().putString(PUSH_KEY_HEX, null).apply();
    }

    @Override
    public boolean isPushServiceEnabled() {
        return prefs.getBoolean(PUSH_SERVICE_ENABLED, false);
    }

    public void saveBankPaymentTemplatesHash(String hash) {
        prefs.edit().putString(BANK_PAYMENT_TEMPLATES_HASH, hash).apply();
    }

    public void saveCustomerPaymentTemplatesHash(String hash) {
        prefs.edit().putString(CUSTOMER_PAYMENT_TEMPLATES_HASH, hash).apply();
    }

    public String getBankPaymentTemplatesHash() {
        return prefs.getString(BANK_PAYMENT_TEMPLATES_HASH, null);
    }

    public String getCustomerPaymentTemplatesHash() {
        return prefs.getString(CUSTOMER_PAYMENT_TEMPLATES_HASH, null);
    }

    @Override
    public void setPushKeyHex(String keyHex) {
        prefs.edit().putString(PUSH_KEY_HEX, keyHex).apply();
    }

    @Override
    public void setPushKeyHash(String keyHash) {
        prefs.edit().putString(PUSH_KEY_HASH, keyHash).apply();
    }

    @Override
    public String getPushKeyHex() {
        return prefs.getString(PUSH_KEY_HEX, null);
    }

    @Override
    public String getPushKeyHash() {
        return prefs.getString(PUSH_KEY_HASH, null);
    }

    public void setPinAttemptsCount(int count) {
        prefs.edit().putInt(PIN_ATTEMPTS_COUNT, count).apply();
    }

    public void setMkeyHash(String mkey) {
        prefs.edit().putString(MKEY_HASH, mkey).apply();
    }


    public String getMkeyHash() {
        return prefs.getString(MKEY_HASH, null);
    }

    public int getPinAttemptsCount() {
        return prefs.getInt(PIN_ATTEMPTS_COUNT, 0);
    }

    public void setLazyMode(boolean enabled) {
        prefs.edit().putBoolean(LAZY_MODE, enabled).apply();
    }

    public File getCacheDir() {
        return context.getCacheDir();
    }

    public File getFilesDir() {
        return context.getFilesDir();
    }

    /**
     * A random UUID made on first use and kept until the preferences are cleared, after which a
     * new id is generated.
     */
    @Override
    public String getInstallId() {
        String id = prefs.getString(INSTALL_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(INSTALL_ID, id).apply();
        }
        return id;
    }

    /**
     * Each of these folder getters creates its folder on demand through getDir, so callers can
     * write into the result right away.
     */
    public File getBankTemplatesCacheDir() {
        final File baseDir = getCacheDir();
        return getDir(baseDir, DIR_BANK_PAYMENT_TEMPLATES_CACHE);
    }

    public File getCustomerTemplatesCacheDir() {
        final File baseDir = getCacheDir();
        return getDir(baseDir, DIR_CUSTOMER_PAYMENT_TEMPLATES_CACHE);
    }

    public File getAttachmentsCacheDir() {
        final File baseDir = getCacheDir();
        return getDir(baseDir, DIR_MESSAGE_ATTACHMENTS_CACHE);
    }

    /**
     * Placed under the files dir, not the cache dir, so the system does not reclaim it as cache;
     * purgeAll still empties it.
     */
    public File getPhotodeskDir() {
        final File baseDir = getFilesDir();
        return getDir(baseDir, DIR_PHOTODESK);
    }

    public File getPicassoCacheDir() {
        final File baseDir = getCacheDir();
        return getDir(baseDir, DIR_PICASSO_CACHE);
    }

    /**
     * Overwrites the whole metadata file with the JSON of meta; an IOException is rethrown
     * unchecked, so callers see a RuntimeException.
     */
    public void saveCacheMetadata(CacheMetadata meta) {
        try {
            final File file = new File(getCacheDir(), FILE_CACHE_METADATA);
            final String json = gson.toJson(meta);
            final FileWriter w = new FileWriter(file);
            try {
                w.write(json);
                w.flush();
            } finally {
                w.close();
            }
        } catch (IOException e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /**
     * Falls back to a new empty CacheMetadata when the file is missing, reading fails with an
     * IOException, or Gson returns null for an empty file.
     */
    public CacheMetadata getCacheMetadata() {
        final File file = new File(getCacheDir(), FILE_CACHE_METADATA);
        if (file.exists()) {
            try {
                final FileReader reader = new FileReader(file);
                try {
                    CacheMetadata metadata = gson.fromJson(reader, CacheMetadata.class);
                    if (metadata != null) {
                        return metadata;
                    }
                } finally {
                    reader.close();
                }
            } catch (IOException e) {
                Timber.e(e, "getCacheMetadata:");
            }
        }
        return new CacheMetadata();
    }

    /**
     * Both enabling and disabling reset the PIN attempt counter to 0; disabling also deletes the
     * stored PIN cipher file.
     */
    public void setPinAuthEnabled(boolean enabled) {
        prefs.edit().putBoolean(PIN_AUTH_ENABLED, enabled).apply();
        setPinAttemptsCount(0);
        if (!enabled) {
            purgePinCipher();
        }
    }

    public boolean isPinAuthEnabled() {
        return prefs.getBoolean(PIN_AUTH_ENABLED, false);
    }

    /**
     * Nothing is written until the returned Observable is subscribed; it emits true when the
     * bundle has been written.
     */
    public Observable<Boolean> savePinCipher(CipherBundle bundle) {
        return saveCipher(FILE_PIN_CIPHER, bundle);
    }

    public Observable<CipherBundle> readPinCipher() {
        return readCipher(FILE_PIN_CIPHER);
    }

    public void purgePinCipher() {
        purgeCipher(FILE_PIN_CIPHER);
    }

    /**
     * Unlike the PIN setter, this leaves the PIN attempt counter untouched; disabling deletes the
     * fingerprint cipher file.
     */
    public void setFpAuthEnabled(boolean enabled) {
        prefs.edit().putBoolean(FP_AUTH_ENABLED, enabled).apply();
        if (!enabled) {
            purgeFpCipher();
        }
    }

    public boolean isFpAuthEnabled() {
        return prefs.getBoolean(FP_AUTH_ENABLED, false);
    }

    public Observable<Boolean> saveFpCipher(CipherBundle bundle) {
        return saveCipher(FILE_FP_CIPHER, bundle);
    }

    public Observable<CipherBundle> readFpCipher() {
        return readCipher(FILE_FP_CIPHER);
    }

    public void purgeFpCipher() {
        purgeCipher(FILE_FP_CIPHER);
    }

    /**
     * Both cipher files live in the app's files dir, not the cache dir.
     */
    private Observable<Boolean> saveCipher(String fileName, CipherBundle bundle) {
        final File file = new File(context.getFilesDir(), fileName);
        return writeCipherBundle(bundle, file);
    }

    private Observable<CipherBundle> readCipher(String fileName) {
        final File file = new File(context.getFilesDir(), fileName);
        return readCipherBundle(file);
    }

    /**
     * Returns before the file is gone; the deletion runs on a separate thread and any failure
     * there is only logged.
     */
    private void purgeCipher(String fileName) {
        final File file = new File(context.getFilesDir(), fileName);
        new Thread(new DeleteFileRunnable(file)).start();
    }

    /**
     * Emits the bundle read from the file on the IO scheduler; a missing or unreadable file
     * reaches the subscriber as an error.
     */
    private static Observable<CipherBundle> readCipherBundle(final File file) {
        return Observable.<CipherBundle>fromCallable(() -> {
            final ObjectInputStream ois = new ObjectInputStream(new FileInputStream(file));
            try {
                // Read order must match the write order in writeCipherBundle: salt, then data,
                // then iv.
                final byte[] salt = (byte[]) ois.readObject();
                final byte[] data = (byte[]) ois.readObject();
                final byte[] iv = (byte[]) ois.readObject();
                ois.close(); // it's OK
                return new CipherBundle(salt, data, iv);
            } finally {
                ois.close();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Writes salt, data and iv as three serialized byte arrays, replacing any earlier file; errors
     * and completion are logged with the bundle's hash code in hex.
     */
    private static Observable<Boolean> writeCipherBundle(final CipherBundle bundle, final File file) {
        return Observable.<Boolean>fromCallable(() -> {
            final ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(file));
            try {
                // This order is the file format that readCipherBundle depends on.
                oos.writeObject(bundle.salt);
                oos.writeObject(bundle.data);
                oos.writeObject(bundle.iv);
                oos.close(); // it's OK
            } finally {
                oos.close();
            }
            return true;
        })
                .doOnError(err -> Timber.d(err, "Error saving bundle: %s", Integer.toHexString(bundle.hashCode())))
                .doOnCompleted(() -> Timber.d("Saved bundle: %s", Integer.toHexString(bundle.hashCode())))
                .subscribeOn(Schedulers.io());
    }

    /**
     * Moves per-user settings from fromName to toName: copies the PIN-alert flag, makes toName the
     * last user keeping the current foreign flag, then drops the old flag key.
     */
    public void migrateData(String fromName, String toName) {
        // Copies the effective value, so with PIN auth enabled toName receives false.
        setShowPinAlert(toName, showPinAlert(fromName));
        saveUserName(toName, isLastUserForeign());
        final String key = String.format(Locale.ROOT, SHOW_PIN_ALERT_FORMAT, fromName);
        prefs.edit().remove(key).apply();
    }

    /**
     * Callers share this instance; anything they write bypasses the key constants above and is
     * wiped by purgeAll.
     */
    public SharedPreferences getSharedPreferences() {
        return prefs;
    }

    /**
     * Empties the contents of the cache and files dirs, which also removes the fingerprint cipher
     * file, then clears every preference key, so install id, device id and version code start
     * over.
     */
    public void purgeAll() {
        purgePinCipher();
        deleteDir(getCacheDir());
        deleteDir(getFilesDir());
        prefs.edit().clear().apply();
        Timber.d("purgeAll: shared preferences cleared");
    }

    /**
     * mkdir creates only the last path element, so base must already exist; an existing folder is
     * returned as is.
     */
    private File getDir(File base, String dirName) {
        final File file = new File(base, dirName);
        if (!file.exists() && !file.mkdir()) {
            throw new IllegalStateException("Cannot create '" + file + "'");
        }
        return file;
    }

    /**
     * Deletes everything inside dir but keeps dir itself; a null or missing dir is only logged.
     */
    private void deleteDir(File dir) {
        if (dir != null && dir.exists()) {
            final File[] children = dir.listFiles();
            if (children != null && children.length > 0) {
                Timber.d("purgeAll: clear '%s'...", dir);
                for (File child : children) {
                    delete(child);
                }
            }
        } else {
            Timber.i("purgeAll: '%s' does not exist", dir);
        }
    }

    /**
     * Depth-first: children go first because File.delete fails on a non-empty directory; a failed
     * delete is logged and the walk continues.
     */
    private void delete(File file) {
        if (file != null && file.exists()) {
            final File[] children = file.listFiles();
            if (children != null && children.length > 0) {
                for (File child : children) {
                    delete(child);
                }
            }
            if (!file.delete()) {
                Timber.e("Cannot delete: '%s'", file);
            }
        }
    }

    public boolean isLazyMode() {
        return false;
    }

    /**
     * Deletes only a regular file; a directory or a missing path is left alone, and any exception
     * is logged instead of thrown.
     */
    private static class DeleteFileRunnable implements Runnable {

        private final File file;

        DeleteFileRunnable(File file) {
            this.file = file;
        }

        @Override
        public void run() {
            try {
                if (file.exists() && !file.isDirectory()) {
                    if (file.delete()) {
                        Timber.d("deleted file: %s", file);
                    }
                }
            } catch (Exception e) {
                Timber.e(e, "run: ");
            }
        }

    }

    /**
     * Serialized with short JSON names: a map under "p" from provider name to Provider, each
     * holding a string map under "m".
     */
    public static class CacheMetadata {

        @SerializedName("p")
        private Map<String, Provider> providers = new HashMap<>();

        /**
         * Creates and registers an empty Provider on first lookup, so the result is never null and
         * changes to it become part of this metadata.
         */
        public Provider get(String providerName) {
            Provider p = providers.get(providerName);
            if (p == null) {
                p = new Provider();
                providers.put(providerName, p);
            }
            return p;
        }

        public static class Provider {

            @SerializedName("m")
            private Map<String, String> map = new HashMap<>();

            /**
             * Returns the live map; edits are kept only after saveCacheMetadata writes the
             * enclosing metadata.
             */
            public Map<String, String> map() {
                return map;
            }

        }

    }

}
