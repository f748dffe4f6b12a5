/*
 * Shows the settings list and runs the action for each row. SettingsPresenter holds the state
 * (PIN, fingerprint and push flags, demo user), and SettingsActivityRouter opens the next screens.
 * onCreate injects and attaches the presenter, binds views, builds the list and, on first creation
 * only, runs the action named by the id extra. selectAction either opens a confirmation dialog
 * that changes a flag or navigates. Enrollment, push registration, the permission request and push
 * disabling report back through callbacks that rebuild the list or close the screen.
 */
package ru.fenrivex.physical.ui.main.settings;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.base.ToolbarActivity;

import spike.views.Singletoast;

@SuppressWarnings("WeakerAccess")
public class SettingsActivity extends ToolbarActivity {

    /**
     * Row ids used as Section values and as the id extra; ID_NONE means no row is preselected when
     * the screen opens.
     */
    public static final int
            ID_NONE = -1,
            ID_PIN = 0,
            ID_CREDENTIALS = 1,
            ID_SECURITY = 2,
            ID_NOTIFICATIONS = 3,
            ID_TARIFFS = 4,
            ID_FINGERPRINT = 5,
            ID_SBP = 6,
            ID_PUSH = 7;
    /**
     * Request codes the router passes to startActivityForResult and onActivityResult matches: 23
     * for fingerprint enrollment and 24 for push registration.
     */
    public static final int REQUEST_CODE_ENROLL_FP = 23;
    public static final int REQUEST_CODE_PUSH_REGISTRATION = 24;
    /**
     * Used only with requestPermissions and matched in onRequestPermissionsResult, so it stays
     * private.
     */
    private static final int REQUEST_CODE_PUSH_PERMISSIONS = 101;

    private static final String EXTRA_ID = "id";

    /**
     * Source-only int constraint checked by lint; it lists every row id except ID_NONE.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ID_PIN, ID_CREDENTIALS, ID_SECURITY, ID_NOTIFICATIONS, ID_TARIFFS, ID_FINGERPRINT, ID_SBP, ID_PUSH})
    private @interface Section {
    }

    @Inject
    SettingsPresenter presenter;
    @BindView(R.id.list)
    RecyclerView list;

    private final SettingsActivityRouter router = new SettingsActivityRouter(this);

    /**
     * Opens the screen without preselecting a row.
     */
    public static Intent getStartIntent(Context ctx) {
        return getStartIntent(ctx, ID_NONE);
    }

    /**
     * The id is stored as an extra and read back in onCreate, where it triggers that row's action
     * as if the row had been tapped.
     */
    public static Intent getStartIntent(Context ctx, @Section int id) {
        Intent i = new Intent(ctx, SettingsActivity.class);
        i.putExtra(EXTRA_ID, id);
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection and attach come before setupList, which already asks the presenter for demo
        // and push state.
        App.injector().inject(this);
        presenter.attach(this);
        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);

        setupList();
        @Section int id = getIntent().getIntExtra(EXTRA_ID, ID_NONE);
        // A null savedInstanceState limits the preselected action to the first creation, so
        // recreating the activity does not open the dialog or screen a second time.
        if (savedInstanceState == null && id != ID_NONE) {
            selectAction(id);
        }
    }

    /**
     * Rebuilds the whole adapter from current state on each call, which is how the push row's
     * label changes. Example: a non-demo user with push off, on a device with enrolled
     * fingerprints, sees seven rows: push-enable, PIN, fingerprint, credentials, security,
     * notifications and SBP. A demo user sees only the last three.
     */
    private void setupList() {
        List<Item> items = new ArrayList<>();

        if (!presenter.isDemoUser()) {

            // Both branches add the same ID_PUSH row; only the label shows whether push is
            // currently on.
            if(presenter.isPushServiceEnabled()) {
                items.add(new Item(ID_PUSH, R.string.settings_item_push_disable, R.drawable.ic_settings_pin));
            } else {
                items.add(new Item(ID_PUSH, R.string.settings_item_push_enable, R.drawable.ic_settings_pin));
            }

            items.add(new Item(ID_PIN, R.string.settings_item_pin, R.drawable.ic_settings_pin));

            // FingerprintManager exists only from API 23. The row appears only when the hardware
            // is present and at least one fingerprint is enrolled.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                FingerprintManager fpManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
                if (fpManager != null && fpManager.isHardwareDetected() && fpManager.hasEnrolledFingerprints()) {
                    items.add(new Item(ID_FINGERPRINT, R.string.settings_item_fp, R.drawable.ic_settings_fingerprint));
                }
            }

            items.add(new Item(ID_CREDENTIALS, R.string.settings_item_credentials, R.drawable.ic_settings_credentials));
        }
        items.add(new Item(ID_SECURITY, R.string.settings_item_security, R.drawable.ic_settings_security));
        items.add(new Item(ID_NOTIFICATIONS, R.string.settings_item_notifications, R.drawable.ic_settings_notifications));
        items.add(new Item(ID_SBP, R.string.settings_item_sbp, R.drawable.ic_sbp_settings));


        Adapter adapter = new Adapter(this, items);
        // Taps go through the same selectAction as the preselected id, so both paths behave alike.
        adapter.setListener((item, position) -> selectAction(item.id));
        list.setAdapter(adapter);
    }

    /**
     * Ids without a case here, such as ID_NONE, do nothing.
     */
    private void selectAction(@Section int id) {
        switch (id) {
            case ID_PIN:
                // With PIN login on, the row offers to turn it off after confirmation; with it
                // off, the row starts enrollment instead.
                if (presenter.isPinAuthEnabled()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Pervomay_AlertDialog);
                    builder.setTitle(R.string.settings_item_pin);
                    builder.setMessage(R.string.settings_pin_message);
                    builder.setPositiveButton(R.string.settings_pin_btn_off, (dialog, which) -> {
                        presenter.setPinAuthEnabled(false);
                        Singletoast.show(SettingsActivity.this, R.string.settings_pin_toast_off);
                    });
                    builder.setNegativeButton(R.string.cancel, null);
                    showDialog(builder);
                } else {
                    router.showPinEnrollScreen();
                }
                break;
            case ID_CREDENTIALS:
                router.showChangeCredentialsScreen();
                break;
            case ID_SECURITY:
                router.showUserNtfsScreen();
                break;
            case ID_NOTIFICATIONS:
                router.showCustomerNtfsScreen();
                break;
            case ID_TARIFFS:
                router.showTariffs();
                break;
            case ID_FINGERPRINT:
                // Works like the PIN case, except that enrollment is started for a result so
                // onActivityResult can react to REQUEST_CODE_ENROLL_FP.
                if (presenter.isFpAuthEnabled()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Pervomay_AlertDialog);
                    builder.setTitle(R.string.settings_item_fp);
                    builder.setMessage(R.string.settings_fp_message);
                    builder.setPositiveButton(R.string.settings_fp_btn_off, (dialog, which) -> {
                        presenter.setFpAuthEnabled(false);
                        Singletoast.show(SettingsActivity.this, R.string.settings_fp_toast_off);
                    });
                    builder.setNegativeButton(R.string.cancel, null);
                    showDialog(builder);
                } else {
                    router.showFingerprintActivity();
                }
                break;
            case ID_SBP:
                router.showSbp();
                break;
            case ID_PUSH:
                @StringRes int title, text;
                // The dialog texts follow the state at the moment of the tap; the positive button
                // checks the state again when it is pressed.
                if (presenter.isPushServiceEnabled()) {
                    title = R.string.settings_item_push_disable_dialog_title;
                    text = R.string.settings_item_push_disable_dialog_message;
                } else {
                    title = R.string.settings_item_push_enable_dialog_title;
                    text = R.string.settings_item_push_enable_dialog_message;
                }
                showDialog(new AlertDialog.Builder(this, R.style.Pervomay_AlertDialog)
                        .setTitle(title)
                        .setMessage(text)
                        .setPositiveButton(R.string.settings_item_push_dialog_positive, (dialog, which) -> {
                            if(presenter.isPushServiceEnabled()) {
                                // The progress shown here is hidden again in onPushServiceDisabled
                                // or in onError.
                                showProgress();
                                addSubscription(presenter.disablePushService());
                            } else {
                                // Enabling passes through the notification permission check before
                                // registration starts.
                                requestNotificationPermissionApi33();
                            }
                        })
                        .setNegativeButton(R.string.settings_item_push_dialog_negative, null));
                break;
        }
    }

    /**
     * From API 33, posting notifications needs a runtime permission. If it is not yet granted, the
     * request is made and registration waits for onRequestPermissionsResult. On older versions, or
     * once the permission is granted, registration starts at once.
     */
    private void requestNotificationPermissionApi33() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            int res = checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS);
            if (res != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, REQUEST_CODE_PUSH_PERMISSIONS);
                return;
            }
        }
        router.showPushRegistration();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE_PUSH_PERMISSIONS) {
            // An empty grantResults array, as with a cancelled request, counts as a denial and
            // only shows the toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                router.showPushRegistration();
            } else {
                Toast.makeText(this, "Необходимо разрешить приложению отправку уведомлений", Toast.LENGTH_LONG).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // A successful enrollment stops the session through the presenter and closes settings;
            // any other result code leaves the screen as it is.
            case REQUEST_CODE_ENROLL_FP:
                if (resultCode == RESULT_OK) {
                    presenter.stop();
                    finish();
                }
                break;
            case REQUEST_CODE_PUSH_REGISTRATION:
                // After registration the list is rebuilt, so the push row's label is read again
                // from the presenter.
                if(resultCode == RESULT_OK) {
                    setupList();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Called by the presenter once the disable request answers. The list is rebuilt only on
     * success, and the progress is hidden either way.
     */
    void onPushServiceDisabled(boolean result) {
        if(result) {
           setupList();
        }
        hideProgress();
    }

    @Override
    public void onError(String message) {
        hideProgress();
        super.onError(message);
    }

    /**
     * Adapter over a fixed list of Item rows, with a single listener that receives taps.
     */
    public static class Adapter extends RecyclerView.Adapter<Adapter.ItemViewHolder> {

        private final List<Item> dataset;
        private final LayoutInflater inflater;
        private Listener listener;

        public Adapter(Context context, List<Item> dataset) {
            this.inflater = LayoutInflater.from(context);
            this.dataset = dataset;
        }

        public void setListener(Listener listener) {
            this.listener = listener;
        }

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_setting, parent, false);
            ItemViewHolder holder = new ItemViewHolder(view);
            // The click handler reads the holder's position at tap time instead of capturing it
            // when the holder is created. It skips NO_POSITION, which occurs while the holder has
            // no adapter position.
            view.setOnClickListener(v -> {
                if (listener != null) {
                    int position = holder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        final Item item = dataset.get(position);
                        listener.onItemClick(item, position);
                    }
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
            holder.bind(dataset.get(position));
        }

        @Override
        public int getItemCount() {
            return dataset.size();
        }

        static class ItemViewHolder extends RecyclerView.ViewHolder {

            private final TextView textTitle;

            ItemViewHolder(View itemView) {
                super(itemView);
                textTitle = itemView.findViewById(R.id.text_title);
            }

            /**
             * Sets the title and puts the icon at the start of the text.
             */
            void bind(Item item) {
                textTitle.setText(item.title);
                textTitle.setCompoundDrawablesWithIntrinsicBounds(item.icon, 0, 0, 0);
            }
        }


        public interface Listener {
            void onItemClick(Item item, int position);
        }
    }

    /**
     * Immutable row description: a Section id plus string and drawable resource ids.
     */
    public static class Item {

        @Section
        public final int id;
        @DrawableRes
        public final int icon;
        @StringRes
        public final int title;

        /**
         * The constructor takes title before icon, the reverse of the field order.
         */
        public Item(@Section int id, @StringRes int title, @DrawableRes int icon) {
            this.id = id;
            this.icon = icon;
            this.title = title;
        }
    }

}
