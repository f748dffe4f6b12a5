/*
 * Shows a dialog that offers to register this device for notifications and, when the user
 * confirms, opens the registration screen. Callers use invoke(), which shows the dialog with the
 * fragment manager and theme given to the two-argument constructor. On Android 13 and later, the
 * register button first checks the notification permission. If it is not granted, the button
 * requests it and returns; otherwise it starts the registration activity.
 */
package ru.fenrivex.physical.ui.ntfs.register;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;

import ru.fenrivex.physical.R;

public class NtfsOfferDialog extends AppCompatDialogFragment implements NtfsRegistrationOffer {
    private final FragmentManager fragmentManager;
    private int themeResId = 0;

    /**
     * Leaves the fragment manager null and the theme at 0; with a theme of 0, AlertDialog.Builder
     * resolves the default dialog theme from the context.
     */
    public NtfsOfferDialog() {
        this.fragmentManager = null;
    }

    public NtfsOfferDialog(FragmentManager fragmentManager, @StyleRes int themeResId) {
        this.fragmentManager = fragmentManager;
        this.themeResId = themeResId;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The negative button and cancel listeners are empty, so both only dismiss the dialog.
        return new AlertDialog.Builder(getContext(), themeResId)
                .setTitle(R.string.landing_dialog_ntfs_title)
                .setMessage(R.string.landing_dialog_ntfs_message)
                .setPositiveButton(R.string.ntfs_devices_btn_register, (dialog, which) ->
                        requestNotificationPermissionApi33())
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                })
                .setOnCancelListener(dialog -> {
                })
                .create();
    }

    private void requestNotificationPermissionApi33() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (requireActivity().checkSelfPermission(android.Manifest.permission.POST_NOTIFICATIONS) !=
                    PackageManager.PERMISSION_GRANTED) {
                // 101 is the request code of the notification permission request
                ActivityCompat.requestPermissions(requireActivity(),
                        new String[]{android.Manifest.permission.POST_NOTIFICATIONS},
                        101);
                // Returns without starting registration; the result for request code 101 is
                // delivered to the hosting activity, not to this dialog.
                return;
            }
        }

        // Reached below Android 13, or when the notification permission is already granted.
        launchNtfsReg();
    }

    private void launchNtfsReg() {
        Intent startIntent = NtfsRegistrationActivity.getStartIntent(getContext());
        getContext().startActivity(startIntent);
    }

    @Override
    public void invoke() {
        // A null tag means the shown fragment cannot later be found by tag.
        show(fragmentManager, null);
    }
}
